/*
 * Saves the user's acceptance of the agreement and broadcasts it within the process to code
 * waiting for it.
 */
package com.cs.bd.bdMediation.app

import com.cs.bd.bdMediation.global.utils.StoreUtils
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object UserAgreementManager {
    const val KEY_IS_USER_AGREEMENT_AGREED: String = "key_is_user_agreement_agreed"

    /* ⚠️ MutableSharedFlow: 用于内部管理，确保只有 AgreementManager 自己能修改。
         SharedFlow: 对外暴露的只读接口，防止外部修改。
         replay = 1: 实现了“粘性事件”，保证了新的订阅者立即获得最新的协议状态。
         replay = 1 和 onBufferOverflow = BufferOverflow.DROP_OLDEST:
         配合确保了 tryEmit 总能成功
    */
    private val _agreementFlow = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val agreementFlow = _agreementFlow as SharedFlow<Boolean>

    /**
     * Read from storage each time, so it stays true across restarts, whereas the flow only carries
     * values emitted in this process.
     */
    val isAgreed: Boolean
        get() = StoreUtils.getBoolean(KEY_IS_USER_AGREEMENT_AGREED, false)

    fun agree() {
        // Storing before emitting means a collector that checks isAgreed when it receives the
        // event already sees true.
        StoreUtils.put(KEY_IS_USER_AGREEMENT_AGREED, true)
        _agreementFlow.tryEmit(true)
    }

}
