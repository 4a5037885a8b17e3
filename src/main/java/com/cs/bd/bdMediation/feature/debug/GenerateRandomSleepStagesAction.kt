/*
 * Exposes generateRandomSleepStages on the view model as a callable no-argument action.
 */
package com.cs.bd.bdMediation.feature.debug

/**
 * 生成随机睡眠阶段数据动作
 */
private class GenerateRandomSleepStagesAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.generateRandomSleepStages()
    }
}
