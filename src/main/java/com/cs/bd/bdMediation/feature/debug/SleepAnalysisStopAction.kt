/*
 * Marks recording as inactive in shared Compose state and then stops recording through the view
 * model.
 */
package com.cs.bd.bdMediation.feature.debug

import android.content.Context
import androidx.compose.runtime.MutableState

class SleepAnalysisStopAction(
    private val viewModel: DebugViewModel,
    private val context: Context,
    private val isRecording: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared before stopRecord runs, so it reads false even if that call throws.
        isRecording.value = false
        viewModel.stopRecord(context)
    }
}
