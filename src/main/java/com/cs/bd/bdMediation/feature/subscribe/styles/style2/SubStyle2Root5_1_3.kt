/*
 * Renders, as one composable page, the image in imgList at the given index.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

class SubStyle2Root5_1_3(private val imgList: List<Int>) : @Composable (Int) -> Unit {
    @Composable
    override fun invoke(index: Int) {
        // The index must lie in 0 until imgList.size, or the list access throws; FillWidth scales
        // the image to the width left after 32 dp of padding on each side, keeping its aspect
        // ratio.
        Image(
            painter = painterResource(imgList[index]),
            contentDescription = null,
            Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}
