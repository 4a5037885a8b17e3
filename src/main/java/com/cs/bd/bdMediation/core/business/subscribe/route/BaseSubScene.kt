/*
 * Default scene behavior keyed by sceneId. The open and retain switches and the subscription ids
 * come from the AB 1693 handler. Launching goes to the style that SubSceneHelper resolves for a
 * style id. Subclasses override the open members to change flags, discounts, next-scene support or
 * extra ids.
 */
package com.cs.bd.bdMediation.core.business.subscribe.route

import android.content.Context
import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy

open class BaseSubScene(
    val sceneId: String,
    val styleId: Long,
    val customParams: String
) {
    /** 是否开启 */
    open fun isOpen(): Boolean {
        val isOpen = ABManager.getABHandler<AB1693Handler>(1693).isSceneOpen(sceneId)
        return isOpen
    }

    /** 是否开启召回
     * @param gpBillingProxy google订阅模块
     */
    open fun isRetainOpen(gpBillingProxy: GPBillingProxy): Boolean {
        // gpBillingProxy is not read here, so the result depends only on sceneId.
        val isOpen = ABManager.getABHandler<AB1693Handler>(1693).isRetainOpen(sceneId)
        return isOpen
    }

    /**
     * 获取召回力度
     */
    open val retainSubDiscount: Float
        get() = 75F

    /**
     * 是否支持下一个触发场景
     */
    open fun isShowNext(gpBillingProxy: GPBillingProxy): Boolean {
        // The base scene returns false whatever the billing proxy's state.
        return false
    }

    /**
     * 下一个场景的折扣
     */
    open val nextDiscount: Float
        get() = 75f

    /**
     * 启动
     */
    open fun launch(context: Context, sceneId: String, styleId: Long, customParams: String) {
        // The styleId and customParams parameters are used, not the constructor properties with
        // the same names, and sceneId is passed on to the style unchanged.
        val iSubscribeScene = SubSceneHelper.getStyle(styleId)
        iSubscribeScene.launch(context, sceneId, customParams)
    }

    /**
     * 场景支持的订阅项 - 获取订阅信息时使用(由ab提供)
     */
    open fun providerSubIds(): List<String> {
        val ab1693Handler = ABManager.getABHandler<AB1693Handler>(1693)
        val subIds = ArrayList<String>()
        //1693档位
        subIds.addAll(ab1693Handler.getSubIds(sceneId))
        //召回档位
        val retainIds = ab1693Handler.getRetainIds(sceneId)
        // Retain ids are appended after the regular ids, so regular [a] with retain [b] gives [a,
        // b], and duplicates are kept.
        if (retainIds.isNotEmpty()) {
            subIds.addAll(retainIds)
        }
        return subIds
    }

    /**
     * 其他的额外场景订阅项
     */
    open fun provideAdditionalSubIds(): List<String> {
        return emptyList()
    }

}
