/*
 * Defines two reusable Compose UI pieces as mutable lambda properties of a singleton object;
 * neither takes parameters or reads state, so each draws the same layout wherever it is invoked.
 * The first dims its entire parent with half-transparent black and centers a 48dp icon over it;
 * the second is a lazy-grid item body that centers a RotateLoading spinner inside a full-width,
 * fixed-height box.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cs.bd.bdMediation.global.widgets.RotateLoading
import app.resources.DrawableIds

/* Composable lambdas shared by the ringtone page. */
object ComposableSingletonsRingtonePage {
    // Dimmed full-screen overlay with a centered "chosen" mark.
    internal var lambda_1: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            // The null content description leaves this icon unlabeled for accessibility services.
            Image(
                painter = painterResource(DrawableIds.ic_choose),
                contentDescription = null,
                modifier = Modifier.size(48.dp)
            )
        }
    }

    // Grid item showing a loading spinner.
    internal var lambda_2: @Composable LazyGridItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().height(88.dp),
            contentAlignment = Alignment.Center
        ) {
            // Centered in the 88dp-tall box, the 40dp spinner leaves (88 - 40) / 2 = 24dp above
            // and below.
            RotateLoading(Modifier.size(40.dp))
        }
    }
}
