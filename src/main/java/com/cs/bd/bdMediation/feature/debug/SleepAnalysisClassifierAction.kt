/*
 * Runs the view model's audio classifier with a stored Context, packaged as a no-argument function
 * object.
 */
package com.cs.bd.bdMediation.feature.debug

import android.content.Context

class SleepAnalysisClassifierAction(
    private val viewModel: DebugViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The Context is the one captured at construction, not looked up at call time.
        viewModel.audioClassifier(context)
    }
}
