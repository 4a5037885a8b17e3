/*
 * Subscription scene that first plays an intro animation and, once it finishes, shows the shared
 * content from CommonScene. It also adds extra subscription ids taken from experiment 1693.
 */
package com.cs.bd.bdMediation.feature.subscribe.scenes.scene2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue

import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.feature.subscribe.scenes.CommonScene
import com.cs.bd.bdMediation.feature.subscribe.scenes.scene1.Style4Intro

/**
 * 订阅场景Style4
 */
class SubScene2(sceneId: String, styleId: Long, customParams: String) : CommonScene(sceneId, styleId, customParams) {

    // Compose content
    @Composable
    override fun StyleContainer(gpBillingProxy: GPBillingProxy, onClose: (NoPurchaseReason?) -> Unit) {
        // rememberSaveable keeps the flag across configuration changes, so the intro is not
        // replayed once it has finished.
        var isShowAnim by rememberSaveable { mutableStateOf(true) }
        if (!isShowAnim) {
            // The two checks exclude each other, so only the intro or the shared content is
            // composed.
            super.StyleContainer(gpBillingProxy, onClose)
        }
        if (isShowAnim) {
            Style4Intro {
                // Clearing the flag recomposes this function, which swaps the intro for the shared
                // content.
                isShowAnim = false
            }
        }
    }

    /**
     * 根据实验提供额外订阅id
     */
    override fun provideAdditionalSubIds(): List<String> {
        // The cast throws if the handler registered under 1693 is not an AB1693Handler.
        val ab1693Handler = ABManager.getABHandler(1693) as AB1693Handler
        val extraSubIds = mutableListOf<String>()
        // The ids returned for key "1" are copied into a new list, which is then returned.
        val list1693Sub = ab1693Handler.getSubIds("1")
        extraSubIds.addAll(list1693Sub)
        return extraSubIds
    }
}
