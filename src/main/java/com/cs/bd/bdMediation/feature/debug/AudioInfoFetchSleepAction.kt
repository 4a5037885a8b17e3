/*
 * Wraps the view model's sleep audio info fetch as a no-argument function object.
 */
package com.cs.bd.bdMediation.feature.debug

class AudioInfoFetchSleepAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.fetchSleepAudioInfo()
    }
}
