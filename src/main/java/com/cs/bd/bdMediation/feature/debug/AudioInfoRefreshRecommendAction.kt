/*
 * Wraps the view model's recommendation card refresh as a no-argument function object.
 */
package com.cs.bd.bdMediation.feature.debug

class AudioInfoRefreshRecommendAction(private val viewModel: DebugViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refreshWNRecommendCardDetails()
    }
}
