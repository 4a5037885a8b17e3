/*
 * Draws a tappable action button made of a 40dp image inside a faint translucent white pill, with
 * a white 14sp label centred beneath it. The caller supplies the label text, the icon as a
 * drawable resource id, and the click handler, and the whole button is one touch target.
 */
package com.cs.bd.bdMediation.feature.whiteNoise.player.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun BottomFuncBtn(modifier: Modifier = Modifier, name: String, icon: Int, onClick: () -> Unit = {}) {
    // Clickable is attached to the caller's modifier on the outer column, so taps on the pill or
    // the label both fire onClick; the default onClick does nothing.
    Column(
        modifier = modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // Background is applied before padding, so the pill covers the padded area: 40dp icon plus
        // 40dp per side and 10dp top and bottom gives a 120x60dp pill, fully rounded at the ends.
        Box(
            modifier = Modifier
                .background(
                    Color.White.copy(alpha = 0.05f),
                    RoundedCornerShape(36.dp)
                )
                .padding(horizontal = 40.dp, vertical = 10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // A null contentDescription leaves the image unannounced by accessibility services, so
            // the label below carries the meaning.
            Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(40.dp))
        }

        Text(text = name, modifier = Modifier.padding(top = 8.dp), fontSize = 14.sp, color = Color.White)
    }
}
