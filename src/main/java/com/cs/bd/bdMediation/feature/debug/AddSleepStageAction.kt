/*
 * Exposes the view model's addSleepStage as a no-argument function object.
 */
package com.cs.bd.bdMediation.feature.debug

/**
 * 添加睡眠阶段动作
 */
private class AddSleepStageAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.addSleepStage()
    }
}
