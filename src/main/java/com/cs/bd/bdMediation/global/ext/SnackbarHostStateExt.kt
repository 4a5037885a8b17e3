/*
 * Shows a snackbar for a custom number of milliseconds: it is shown as Indefinite, and its
 * coroutine is cancelled once the delay ends.
 */
package com.cs.bd.bdMediation.global.ext

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private var snackBarJob: Job? = null

fun SnackbarHostState.showSnackbarWithCustomDuration(
    message: String,
    actionLabel: String? = null,
    duration: Long = 4_000
) {
    MainScope().launch {
        // A newer call first ends the snackbar that is still showing.
        snackBarJob?.cancel()
        snackBarJob = launch {
            showSnackbar(
                message,
                actionLabel,
                false,
                SnackbarDuration.Indefinite
            )
        }
        // The receiver is this call's own job, so after the duration (4000 ms by default) only
        // that job is cancelled.
        snackBarJob.run {
            delay(duration)
            this?.cancel()
        }
    }
}
