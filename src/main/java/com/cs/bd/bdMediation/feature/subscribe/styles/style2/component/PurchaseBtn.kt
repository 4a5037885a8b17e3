package com.cs.bd.bdMediation.feature.subscribe.styles.style2.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF

@Composable
fun PurchaseBtn(modifier: Modifier = Modifier, btnStr: String, onPurchase: () -> Unit) {
    // The horizontal padding comes before debouncedClickable and background, so the 24 dp side
    // margins neither respond to taps nor get filled; the clickable and colored area is the same
    // strip, at least 36 dp tall.
    Box(
        modifier = modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .heightIn(min = 36.dp)
            .debouncedClickable(onClick = onPurchase)
            .background(Color_FF4F6CFF)
            .padding(vertical = 18.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(btnStr, color = Color.White, fontSize = 20.sp)
    }
}
