/*
 * When invoked, launches the subscribe scene named by the text field state, calling
 * SubscribeRoute.launchSubscribe in a coroutine of the given scope. It then logs the scene text
 * and the returned result under the tag DebugTAG.
 */
package com.cs.bd.bdMediation.feature.debug

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.global.utils.LogUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 订阅启动动作
 */
private class SubscribeLaunchAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val textValue: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // The scene name is taken from the state when the coroutine runs, not when this action
            // was built.
            val result = SubscribeRoute.launchSubscribe(context, textValue.value.text)
            // The text is read again here, after launchSubscribe returns.
            LogUtils.d("DebugTAG", "订阅场景${textValue.value.text}订阅结果,$result")
        }
    }
}
