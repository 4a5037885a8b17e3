/*
 * Wraps the view model's test download as a no-argument function object.
 */
package com.cs.bd.bdMediation.feature.debug

class DebugScreenTestDownloadAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.testDownload()
    }
}
