/*
 * Reports subscription statistics. It sends af purchase events through AFStatistic, building
 * revenue and currency from a Play Billing ProductDetails. It sends per-site scene show and paid
 * events through AFStatistic.upload48FirstEvent. It also sends an order record to the server
 * through MetaApp103Statistic.
 */
package com.cs.bd.bdMediation.core.business.statistic

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase as PricingInfo
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.core.business.subscribe.utils.BillingProductUtils
import java.util.regex.Pattern

object SubscribeStatistic {

    private const val EVENT_SUB_SCENE_PAID_SUCCESS = "sub_scene_paid_success"
    private const val EVENT_SUB_SCENE_SHOW = "sub_scene_show"

    private const val AF_PURCHASE = "af_purchase"
    private const val AF_SUBSCRIBE_TRY = "af_trial_purchase"
    private const val AF_SUBSCRIBE_NOTRY = "af_notrial_purchase"

    fun uploadAfEvent(
        subId: String, orderId: String, isFreeTrial: Boolean,
        skuDetails: ProductDetails
    ) {
        // The price comes from BillingProductUtils.getPricing and is converted from micros with
        // toCent. When there is no pricing phase the result is null, which gives "0.0" revenue and
        // an empty currency below.
        val currencyAmount = BillingProductUtils.getPricing(skuDetails)?.let { it: PricingInfo ->
            BillingProductUtils.toCent(it.priceAmountMicros)
        }
        val currencyCode = BillingProductUtils.getPricing(skuDetails)?.priceCurrencyCode
        val map = HashMap<String, String>()
        map["af_revenue"] = (currencyAmount ?: 0f).toString()
        map["af_currency"] = currencyCode ?: ""
        map["af_content_id"] = subId
        map["af_content_type"] = "sub"
        map["af_order_id"] = orderId

        // 上传af_purchase事件
        AFStatistic.afLogEvent(AF_PURCHASE, emptyMap())
        // 按是否试用上传订阅事件
        if (isFreeTrial) {
            AFStatistic.afLogEvent(AF_SUBSCRIBE_TRY, map)
        } else {
            AFStatistic.afLogEvent(AF_SUBSCRIBE_NOTRY, map)
        }
    }

    fun uploadScenePurchasedIn48h(subSite: String) {
        subScenePurchasedIn48h(subSite)
    }

    fun uploadSceneShowIn48h(subSite: String) {
        subSceneShowIn48h(subSite)
    }

    private fun getSubscribePrice(subscribePrice: String?): String {
        var price = "0"
        if (subscribePrice != null) {
            val regex = "\\d.*"
            val pattern = Pattern.compile(regex)
            val priceStr = "0"
            val matcher = pattern.matcher(priceStr)
            if (matcher.find()) {
                price = matcher.group()
            }
        }
        return price
    }

    private fun subScenePurchasedIn48h(subSite: String) {
        // For subSite "home" the event key is "sub_scene_paid_success_home" and the AFStatistic
        // key is "key_sub_scene_paid_success_home", so each site is tracked separately.
        val key = "${EVENT_SUB_SCENE_PAID_SUCCESS}_$subSite"
        val keyAf = "key_$key"
        AFStatistic.upload48FirstEvent(keyAf, key)
    }

    private fun subSceneShowIn48h(subSite: String) {
        val key = "${EVENT_SUB_SCENE_SHOW}_$subSite"
        val keyAf = "key_$key"
        AFStatistic.upload48FirstEvent(keyAf, key)
    }

    /* 上报订阅订单统计 */
    fun upSubOrderToServer(
        result: String,
        orderId: String,
        token: String,
        productId: String

    ) {
        // Order fields go into the generic 103 slots: result in sender, orderId in tabCategory,
        // token in position and productId in associatedObj, under funId 1572 and entrance 5203.
        MetaApp103Statistic.upload(
            MediationApp.getInstance(), Statistic103Params(
                funId = 1572,
                sender = result,
                operationCode = "up_order",
                entrance = "5203",
                tabCategory = orderId,
                position = token,
                associatedObj = productId
            )
        )
    }
}
