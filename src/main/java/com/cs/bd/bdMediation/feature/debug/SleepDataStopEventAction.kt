/*
 * Wraps the view model's sleep event stop as a no-argument function object.
 */
package com.cs.bd.bdMediation.feature.debug

class SleepDataStopEventAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.stopSleepEvent()
    }
}
