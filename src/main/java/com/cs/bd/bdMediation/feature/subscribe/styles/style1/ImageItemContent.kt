/*
 * Draws one image chosen by index from a list of drawable resource ids, inset 32 dp on each side
 * and scaled to fill the width.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal class ImageItemContent(
    private val imgList: List<Int>,
) {
    @Composable
    operator fun invoke(index: Int) {
        Image(
            painter = painterResource(imgList[index]),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 32.dp, vertical = 0.dp)
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
    }
}
