/*
 * Exposes updateSleepEventDecibel on the view model as a callable no-argument action.
 */
package com.cs.bd.bdMediation.feature.debug

/**
 * 更新睡眠事件分贝动作
 */
private class UpdateSleepEventDecibelAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.updateSleepEventDecibel()
    }
}
