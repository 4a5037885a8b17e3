/*
 * Builds the retain dialog's text and price data for one product id from the Play billing proxy.
 * It reads the base product phase and the free-trial phase and turns each into a PriceInfo. It
 * then picks one of three wordings: free trial, paid introductory offer, or the plain price
 * re-expressed on a target cycle. When the base product yields no PriceInfo, it returns a Failure
 * result built from PriceInfo.defaultPrice instead.
 */
package com.cs.bd.bdMediation.domain.subscribe

import android.content.Context

import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceInfo
import com.cs.bd.bdMediation.core.business.subscribe.utils.BillingProductUtils
import com.cs.bd.bdMediation.data.model.subPage.BillingInitState
import com.cs.bd.bdMediation.data.model.subPage.RetainStyle1SetupResult
import com.cs.bd.bdMediation.feature.subscribe.utils.PriceInfoUtils
import com.cs.bd.bdMediation.feature.subscribe.utils.SubUtils
import com.cs.bd.bdMediation.global.utils.LogUtils

import app.resources.StringResources

/**
 * 设置默认样式的挽留弹窗
 */
class SetupRetainStyle1UseCase(
    private val context: Context
) {
    private val tag = "RetainStyle"

    operator fun invoke(
        gpBillingProxy: GPBillingProxy,
        retainId: String,
    ): RetainStyle1SetupResult {

        val productGPInfo = gpBillingProxy.getProductPhase(retainId)
        // The trial phase is fetched before the base product is checked, so it is queried even
        // when the call ends on the Failure path.
        val introGPInfo = gpBillingProxy.getFreeTrailPhase(retainId)

        // 构造产品信息
        val productInfo = productGPInfo?.let {
            PriceInfo.createPriceInfo(it, retainId, false)
        }
        // A missing base price is the only failure case. A missing trial phase just means there is
        // no offer, and the code falls to the plain-price branch.
        if (productInfo == null) {
            LogUtils.e(tag, "初始化失败，获取不到[$retainId]对应的价格信息")
            val defaultPriceInfo = PriceInfo.defaultPrice
            return RetainStyle1SetupResult(
                initState = BillingInitState.Failure,
                priceDesc = context.getString(
                    StringResources.sl_pay_wanliu_notry_1,
                    defaultPriceInfo.formattedPrice,
                    BillingProductUtils.getCycleStr(context, defaultPriceInfo.cycle)
                ),
                priceInfo = defaultPriceInfo
            )
        }

        // 构造试用期信息
        val introductoryPriceInfo = introGPInfo?.let {
            PriceInfo.createPriceInfo(it, retainId, true)
        }

        // 构造内容
        val topContent: String
        // Holds the introductory price in micros, or 0 when there is no offer. It is passed as the
        // last constructor argument of the result.
        val elapsedDay: Long = introductoryPriceInfo?.priceAmountMicros ?: 0L
        when {
            // Null-safe compare: a null offer gives null, not 0L, so it falls through. A match
            // also smart-casts introductoryPriceInfo to non-null for periodDay.
            introductoryPriceInfo?.priceAmountMicros == 0L -> {
                // 免费试用
                val top = context.getString(
                    StringResources.sl_pay_wanliu_try_1,
                    introductoryPriceInfo.periodDay
                )
                val bottom = context.getString(
                    StringResources.sl_pay_wanliu_disc_2,
                    productInfo.getFormattedPriceAndCycleStr(context)
                )
                topContent = "$top ,\n $bottom"
            }
            // Reached only for an offer whose price is not zero, e.g. 990000 micros. The offer is
            // shown as its cycle and formattedPrice, followed by the regular price and cycle.
            introductoryPriceInfo != null -> {
                // 特殊优惠
                val top = context.getString(
                    StringResources.sl_pay_wanliu_disc_1,
                    BillingProductUtils.getCycleStr(context, introductoryPriceInfo.cycle),
                    introductoryPriceInfo.formattedPrice
                )
                val bottom = context.getString(
                    StringResources.sl_pay_wanliu_disc_2,
                    productInfo.getFormattedPriceAndCycleStr(context)
                )
                topContent = "$top,\n $bottom"
            }
            else -> {
                // No offer: the product price is converted to one unit of the cycle chosen by
                // SubUtils.getTargetCycle. The converted micros are then put into the product's
                // formattedPrice for display.
                val targetCycle = SubUtils.getTargetCycle(productInfo)
                val price = PriceInfoUtils.convertTargetCyclePrice(
                    1,
                    targetCycle,
                    productInfo.periodInt,
                    productInfo.cycle,
                    productInfo.priceAmountMicros
                )
                val targetCyclePriceStr = BillingProductUtils.replaceFormattedPrice(
                    formattedPrice = productInfo.formattedPrice,
                    priceAmountMicros = price
                )
                // 普通挽留
                val top = context.getString(
                    StringResources.sl_pay_wanliu_notry_1,
                    targetCyclePriceStr,
                    BillingProductUtils.getCycleStr(context, targetCycle)
                )
                val bottom = context.getString(
                    StringResources.sl_pay_wanliu_notry_2,
                    productInfo.getFormattedPriceAndCycleStr(context)
                )
                topContent = "$top,\n $bottom"
            }
        }
        // 是否有优惠
        val font: Boolean = introductoryPriceInfo != null
        // font is true for both the free-trial and the paid-offer branches. The arguments are
        // positional: state, text, font, product info, elapsedDay.
        return RetainStyle1SetupResult(
            BillingInitState.Success,
            topContent,
            font,
            productInfo,
            elapsedDay
        )
    }
}
