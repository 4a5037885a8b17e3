/*
 * Wraps the view model's sleep time update as a no-argument function object.
 */
package com.cs.bd.bdMediation.feature.debug

class SleepDataUpdateSleepTimeAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.updateASleepTime()
    }
}
