/*
 * Wraps the view model's white noise card refresh as a no-argument function object.
 */
package com.cs.bd.bdMediation.feature.debug

class AudioInfoRefreshWhiteNoiseAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refreshWhiteNoiseCardDetails()
    }
}
