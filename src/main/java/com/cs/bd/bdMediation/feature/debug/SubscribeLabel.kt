/*
 * Shows the label for launching a subscribe scene, with the current text of the passed field state
 * appended.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * 订阅标签组件
 */
@Composable
private fun RowScope.SubscribeLabel(textValue: MutableState<TextFieldValue>) {
    // Reading textValue.value here makes the label recompose whenever that text changes.
    Text(text = "拉起订阅场景${textValue.value.text}")
}
