/*
 * Loading indicator: a 40dp icon that spins without end through infiniteRotate, centred in a Box
 * that by default spans the full width and is 88dp tall.
 */
package com.cs.bd.bdMediation.global.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.DrawableIds
import com.cs.bd.bdMediation.global.ext.infiniteRotate

@Composable
fun InfiniteRotateLoading(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .height(88.dp),
) {
    // A caller's modifier replaces the default completely, so it must add its own width and
    // height.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // contentDescription is null, so accessibility services treat the spinner as decorative.
        Image(
            modifier = Modifier
                .size(40.dp)
                .infiniteRotate(),
            painter = painterResource(DrawableIds.ic_loading),
            contentDescription = null,
        )
    }
}
