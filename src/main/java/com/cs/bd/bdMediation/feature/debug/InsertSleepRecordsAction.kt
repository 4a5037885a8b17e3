/*
 * Exposes the view model's insertSleepRecordsFromJanuaryFirstToToday as a callable no-argument
 * action.
 */
package com.cs.bd.bdMediation.feature.debug

/**
 * 插入睡眠记录动作
 */
private class InsertSleepRecordsAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.insertSleepRecordsFromJanuaryFirstToToday()
    }
}
