/*
 * Wraps the view model's sleep start as a no-argument function object.
 */
package com.cs.bd.bdMediation.feature.debug

class SleepDataStartAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.startSleep()
    }
}
