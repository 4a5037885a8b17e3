package com.cs.bd.bdMediation.core.business.subscribe

/**
 * 订阅流程结果
 */
sealed interface SubscribeRouteResult {
    /**
     * 未购买及其原因
     */
    data class NoPurchase(val reason: NoPurchaseReason): SubscribeRouteResult

    /**
     * 已购买
     */
    data object Purchased: SubscribeRouteResult

    /**
     * 场景关闭
     */
    data object SceneClose: SubscribeRouteResult
}
