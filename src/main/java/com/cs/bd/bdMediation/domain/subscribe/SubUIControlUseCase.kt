/*
 * Emits, as a cold flow, the close-button visibility and the price and close opacities for a
 * scene. It reads either the retain variants or the normal variants of each setting from the
 * handler with ID 1693. The close button turns visible after closeDelay seconds.
 */
package com.cs.bd.bdMediation.domain.subscribe

import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.data.model.subPage.SubStyleUIControl

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SubUIControlUseCase {
    /**
     * isRetain picks the retain variant of all three settings together.
     */
    operator fun invoke(sceneId: String, isRetain: Boolean = false): Flow<SubStyleUIControl> = flow {
        val abHandler = ABManager.getABHandler(
            1693
        ) as AB1693Handler
        val closeDelay = if (isRetain) {
            abHandler.retainCloseDelay(sceneId)
        } else {
            abHandler.closeDelay(sceneId)
        }
        val closeOpacity = if (isRetain) {
            abHandler.retainCloseOptacity(sceneId)
        } else {
            abHandler.closeOptacity(sceneId)
        }
        val priceOpacity = if (isRetain) {
            abHandler.retainPriceOptacity(sceneId)
        } else {
            abHandler.priceOptacity(sceneId)
        }
        val initialState = SubStyleUIControl(
            priceOptacity = priceOpacity,
            isShowClose = closeDelay <= 0,
            closeOptacity = closeOpacity
        )
        // The first state shows the close button only when there is no positive delay.
        emit(initialState)
        // With no delay, the second emission equals the first, so collectors see the same state
        // twice.
        if (closeDelay <= 0L) {
            emit(initialState.copy(isShowClose = true))
        } else {
            // closeDelay is in seconds, so 3 waits 3000 ms. If collection is cancelled during the
            // wait, the visible-close state is never emitted.
            delay(closeDelay * 1000)
            emit(initialState.copy(isShowClose = true))
        }
    }
}
