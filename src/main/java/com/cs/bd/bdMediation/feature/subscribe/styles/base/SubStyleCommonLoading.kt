/*
 * Provides two full-screen loading indicators for subscription screens. One is a lambda that draws
 * a rotating spinner over a 60% black scrim. The other is a composable that shows a centered
 * progress indicator on a transparent surface.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cs.bd.bdMediation.data.model.subPage.BillingInitState
import com.cs.bd.bdMediation.global.widgets.RotateLoading

/**
 * 订阅界面通用的全屏loading
 */
val subStyleCommonLoadingLambda: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f)),
        contentAlignment = Alignment.Center
    ) {
        // The spinner is fixed at 60dp and sits centered on the dimmed scrim.
        RotateLoading(modifier = Modifier.size(60.dp))
    }
}

@Composable
internal fun SubStyleCommonLoading(initState: BillingInitState) {
    // Any state other than DoingInit renders nothing, so the indicator goes away as soon as
    // initialisation leaves that state.
    if (initState == BillingInitState.DoingInit) {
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
