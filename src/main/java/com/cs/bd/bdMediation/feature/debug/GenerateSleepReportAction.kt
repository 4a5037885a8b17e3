/*
 * Exposes generateSleepReport on the view model as a callable no-argument action.
 */
package com.cs.bd.bdMediation.feature.debug

/**
 * 生成睡眠报告动作
 */
private class GenerateSleepReportAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.generateSleepReport()
    }
}
