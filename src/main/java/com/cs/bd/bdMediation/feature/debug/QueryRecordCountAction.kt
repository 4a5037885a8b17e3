/*
 * Exposes queryRecordCountInRange on the view model as a callable no-argument action.
 */
package com.cs.bd.bdMediation.feature.debug

/**
 * 查询记录数量动作
 */
private class QueryRecordCountAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.queryRecordCountInRange()
    }
}
