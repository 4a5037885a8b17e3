/*
 * Exposes queryTodaySleepRecord on the view model as a callable no-argument action.
 */
package com.cs.bd.bdMediation.feature.debug

/**
 * 查询今日睡眠记录动作
 */
private class QueryTodaySleepRecordAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.queryTodaySleepRecord()
    }
}
