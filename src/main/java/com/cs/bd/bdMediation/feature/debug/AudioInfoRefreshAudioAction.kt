/*
 * Wraps the view model's audio card refresh as a no-argument function object.
 */
package com.cs.bd.bdMediation.feature.debug

class AudioInfoRefreshAudioAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refreshAudioCardDetails()
    }
}
