package com.cs.bd.bdMediation.global.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape

/**
 * 为 Modifier 添加阴影
 *
 * @param shadow 要应用的阴影效果
 * @param shape 要应用阴影的形状
 *
 * @return 附加了阴影效果的新 Modifier
 */
fun Modifier.shadow(
    shadow: Shadow,
    shape: Shape = RectangleShape,
) = this.then(ShadowModifier(shadow, shape))
