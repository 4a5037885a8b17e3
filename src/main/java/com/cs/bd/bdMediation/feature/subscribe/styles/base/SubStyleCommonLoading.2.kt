package com.cs.bd.bdMediation.feature.subscribe.styles.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.cs.bd.bdMediation.data.model.subPage.BillingInitState

@Composable
internal fun SubStyleCommonLoading(initState: BillingInitState) {
    // Shown only while init or a retry is in progress. Every other state draws nothing.
    if (initState == BillingInitState.DoingInit) {
        // The transparent full-size surface keeps the page visible behind the centered spinner.
        androidx.compose.material.Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Transparent
        ) {
            Box(contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }
    }
}
