/*
 * Shows a dark, square-cornered modal bottom sheet while show is true. The sheet is either a fixed
 * height or full screen, and can be pushed below the status bar. The content receives a modifier
 * to apply and a close lambda. That lambda animates the sheet away and then calls the same
 * onDismiss used for scrim or swipe dismissal.
 */
package com.cs.bd.bdMediation.global.widgets

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp

import com.cs.bd.bdMediation.ui.theme.Color_FF1A1A1A

import kotlinx.coroutines.launch

/**
 * @param show 是否展示
 * @param topPadding 距离顶部状态栏的间距
 * @param sheetHeightDp 非全屏时的底部拉起高度
 * @param onDismiss 弹窗dismiss时回调
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomModalBottomSheet(
    sheetHeightDp: Dp = Dp.Unspecified,
    topPadding: Dp = Dp.Unspecified,
    show: Boolean,
    onDismiss: () -> Unit,
    content: @Composable (Modifier, () -> Unit) -> Unit,
) {
    // skipPartiallyExpanded leaves only the expanded and hidden states, so expand() opens the
    // sheet fully.
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val coroutineScope = rememberCoroutineScope()
    // Dp.Unspecified holds NaN, so omitting sheetHeightDp gives fillMaxSize; 300.dp gives a
    // 300dp-high sheet.
    val bottomSheetModifier: Modifier =
        if (!sheetHeightDp.value.isNaN()) {
            // 非全屏
            Modifier.height(sheetHeightDp)
        } else {
            Modifier.fillMaxSize()
        }
    val windowModifier: Modifier =
        if (!topPadding.value.isNaN()) {
            // 避免全屏覆盖到状态栏
            Modifier
                .statusBarsPadding()
                .padding(top = topPadding)
        } else {
            Modifier
        }
    // This is keyed on show, so expansion re-runs every time show becomes true.
    LaunchedEffect(show) {
        if (show) {
            coroutineScope.launch {
                bottomSheetState.expand()
            }
        }
    }
    // With show false, the sheet leaves composition entirely.
    if (!show) return
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = windowModifier,
        sheetState = bottomSheetState,
        shape = RectangleShape,
        containerColor = Color_FF1A1A1A,
        contentColor = Color.White,
        scrimColor = Color.Black.copy(alpha = 0.6f),
    ) {
        content(bottomSheetModifier) {
            coroutineScope.launch {
                bottomSheetState.hide()
            }.invokeOnCompletion {
                // Calls onDismiss only once the hide has actually left the sheet invisible.
                if (!bottomSheetState.isVisible) {
                    onDismiss()
                }
            }
        }
    }
}
