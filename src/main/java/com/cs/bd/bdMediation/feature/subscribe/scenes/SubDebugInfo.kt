/*
 * Shows a debug-only column of red bold labels with the subscription scene, its style id and the
 * configured subscription ids. Outside debug builds it draws nothing.
 */
package com.cs.bd.bdMediation.feature.subscribe.scenes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cs.bd.bdMediation.app.AppConfig

@Composable
fun SubDebugInfo(subSite: String, styleId: String, subIds: List<String>) {
    // When AppConfig.isDebug() is false, the composable emits no UI at all, so it can stay in
    // release screens with no visible effect.
    if (AppConfig.isDebug()) {
        val debugTextStyle = TextStyle(
            color = Color.Red,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 150.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = "当前场景:$subSite", style = debugTextStyle)
            Text(text = "样式:$styleId", style = debugTextStyle)
            // subIds is put into the string with the list's toString, so it prints like [a, b].
            Text(text = "ab配置的价格:$subIds", style = debugTextStyle)
        }
    }
}
