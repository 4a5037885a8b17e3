/*
 * Exposes the view model's stopSleep as a no-argument function object.
 */
package com.cs.bd.bdMediation.feature.debug

/**
 * 停止睡眠动作
 */
private class StopSleepAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.stopSleep()
    }
}
