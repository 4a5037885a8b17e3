package com.cs.bd.bdMediation.core.business.subscribe

import com.android.billingclient.api.Purchase

/**
 * 订阅页购买结果
 */
sealed interface SubPagePurchasedResult {
    /**
     * 购买失败及其响应码
     */
    data class Failure(val responseCode: Int): SubPagePurchasedResult

    /**
     * 根本没有可用的商品信息
     */
    data object NoSkuDetail: SubPagePurchasedResult

    /**
     * 购买成功
     */
    data class Success(val purchase: Purchase): SubPagePurchasedResult

    /**
     * 已购买
     */
    data object Purchased: SubPagePurchasedResult
}
