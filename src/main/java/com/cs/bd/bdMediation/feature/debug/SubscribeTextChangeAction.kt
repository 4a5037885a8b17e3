/*
 * Copies each new TextFieldValue reported by a text field into the given state, which its readers
 * then observe.
 */
package com.cs.bd.bdMediation.feature.debug

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * 订阅文本变化动作
 */
private class SubscribeTextChangeAction(
    private val textValue: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // The whole value is stored, so selection and composition go along with the text.
        textValue.value = it
    }
}
