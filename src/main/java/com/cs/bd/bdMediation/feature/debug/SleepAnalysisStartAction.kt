/*
 * Marks recording as active in shared Compose state and then starts recording through the view
 * model.
 */
package com.cs.bd.bdMediation.feature.debug

import android.content.Context
import androidx.compose.runtime.MutableState

class SleepAnalysisStartAction(
    private val viewModel: DebugViewModel,
    private val context: Context,
    private val isRecording: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The flag is set before startRecord runs, so it reads true even if that call throws.
        isRecording.value = true
        viewModel.startRecord(context)
    }
}
