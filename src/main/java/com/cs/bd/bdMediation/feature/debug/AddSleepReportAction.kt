/*
 * Exposes the view model's addSleepReport as a no-argument function object.
 */
package com.cs.bd.bdMediation.feature.debug

/**
 * 添加睡眠报告动作
 */
private class AddSleepReportAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.addSleepReport()
    }
}
