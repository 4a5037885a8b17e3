/*
 * Wraps the view model's download query as a no-argument function object.
 */
package com.cs.bd.bdMediation.feature.debug

class DebugScreenQueryDownloadAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.queryDownload()
    }
}
