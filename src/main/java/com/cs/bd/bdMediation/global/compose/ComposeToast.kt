package com.cs.bd.bdMediation.global.compose

import androidx.annotation.StringRes
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.global.ext.showSnackbarWithCustomDuration
import com.cs.bd.bdMediation.global.widgets.CommonSnackBar
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Process-wide: every CommonToaster collecting at once receives each message, so two hosts show it
 * twice.
 */
object ComposeToast {
    /**
     * 使用 MutableSharedFlow 作为 Toast 消息流。
     * replay = 0 表示新订阅者加入时不会接收旧消息。
     * extraBufferCapacity = 5 允许为已有订阅者缓存最多5条尚未处理的消息。
     * onBufferOverflow = BufferOverflow.SUSPEND 表示当缓冲区满时，emit 会挂起，tryEmit 则返回 false。
     */
    private val _messageFlow = MutableSharedFlow<ToastEffect>(
        replay = 0,
        extraBufferCapacity = 5,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    /**
     * 向模块内部公开一个 SharedFlow 作为 Toast 消息流。
     * 这样 UI 层只能收集，不能直接发射，保证了封装性。
     */
    internal val messageFlow: SharedFlow<ToastEffect> = _messageFlow


    /**
     * 显示一个 Toast 消息。
     * 构建一个 ToastEffect 对象并将其发射到 messageFlow 中。
     * 没有订阅者或缓冲区已满时，消息会被丢弃。
     *
     * @param msg 要显示的消息文本。
     * @param duration 显示时长。
     */
    fun show(msg: String, duration: Long = 3000L) {
        // The tryEmit result is ignored. With no active collector the message is dropped. With
        // collectors and five messages already pending, tryEmit fails and the message is lost
        // without notice.
        _messageFlow.tryEmit(ToastEffect(msg, duration))
    }

    /**
     * Looks up strId through MediationApp.context when called, then uses the text overload.
     */
    fun show(@StringRes strId: Int, duration: Long = 3000L) =
        this.show(MediationApp.context.getString(strId), duration)
}

/**
 * 这是一个根级别的Composable，应该放在你应用的主界面。
 * 它负责连接 ComposeToast 的 Flow 和 Material3 的 Snackbar UI。
 */
@Composable
fun CommonToaster() {
    // SnackbarHostState 是 Snackbar 的状态持有者。
    val state = remember { SnackbarHostState() }
    // 使用 LaunchedEffect 来收集来自 ComposeToast 的消息流。
    // `Unit` 作为 key 确保这段代码块只在 Composable 首次进入组合时执行一次。
    // 可以防止在重组时重新订阅。
    LaunchedEffect(Unit) {
        // Collection is sequential, so the next message is taken only after this call returns.
        // Messages arriving meanwhile wait in the buffer.
        ComposeToast.messageFlow
            .onEach { toastEffect ->
                // 当收到一个新的 ToastEffect 时，显示一个 Snackbar。
                state.showSnackbarWithCustomDuration(toastEffect.msg, duration = toastEffect.duration)
            }
            // 使用 launchIn 在当前的 LaunchedEffect 作用域中启动这个收集流程。
            .launchIn(this)
    }

    // 渲染 SnackbarHost，这是显示 Snackbar 的实际UI。
    SnackbarHost(
        hostState = state,
        snackbar = { data ->
            CommonSnackBar(data.visuals.message)
        }
    )
}
