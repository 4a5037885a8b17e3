/*
 * Builds the subscription page's price cards for every product id that AB1693Handler lists for a
 * scene. invoke resolves each id's base and free-trial phases through GPBillingProxy into
 * PriceInfo objects. It hands them to buildStyleStyle1PriceInfo, which picks the shown price, its
 * per-day or per-year rate, the price type and the original-price text. Any id without base price
 * info makes the whole call return Failure with the default list.
 */
package com.cs.bd.bdMediation.domain.subscribe

import android.content.Context

import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceCycle
import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceInfo
import com.cs.bd.bdMediation.core.business.subscribe.utils.BillingProductUtils
import com.cs.bd.bdMediation.data.model.subPage.BillingInitState
import com.cs.bd.bdMediation.feature.subscribe.utils.PriceInfoUtils
import com.cs.bd.bdMediation.global.utils.LogUtils

import app.resources.StringResources

/**
 * 设置默认样式的订阅商品信息
 */
class SetupSubStyle1UseCase(private val context: Context) {

    companion object {
        private const val TAG = "SimpleSubscribe_Route_SubStyle1"

        /**
         * 构造商品信息
         */
        internal fun buildStyleStyle1PriceInfo(
            context: Context,
            subId: String,
            priceInfo: PriceInfo,
            introductoryPriceInfo: PriceInfo?
        ): SubStyle1PriceInfo {
            // 如果有优惠，part1、part2 使用优惠，part3 是原价
            val productInfo = if (
                introductoryPriceInfo == null ||
                introductoryPriceInfo.priceAmountMicros <= 0
            ) priceInfo else introductoryPriceInfo

            // 天/周/月周期统一按天换算，其余保持原周期
            val targetCycle = when (productInfo.cycle) {
                PriceCycle.Day, PriceCycle.Week, PriceCycle.Month -> PriceCycle.Day
                else -> productInfo.cycle
            }
            // productInfo is the paid offer when its micros are above 0, otherwise the base price,
            // so a free or negative offer never sets the headline price. Day, Week and Month all
            // map to Day: a one-week offer is shown per day, while a Year product keeps Year.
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

            // Only a Year target uses the yearly unit. Day, and any other cycle kept from
            // productInfo, get the daily unit string.
            val cycleStr = when (targetCycle) {
                // 年周期使用年单位，其余使用天单位
                PriceCycle.Year -> context.getString(StringResources.sl_pay_id_unit_2)
                else -> context.getString(StringResources.sl_pay_id_unit_1)
            }

            // Example: offer micros 0 gives 0, offer micros 990000 gives 1, and no offer or
            // negative offer micros gives 2. Type 0 compares with 0L, so a null offer cannot match
            // it.
            val priceType = when {
                // 第二种：试用期 X 天
                introductoryPriceInfo?.priceAmountMicros == 0L -> 0
                // 第一种：限时优惠 XX
                introductoryPriceInfo != null && introductoryPriceInfo.priceAmountMicros > 0L -> 1
                // 第三种：普通价格
                else -> 2
            }

            // Only type 1 shows the offer price above the regular price. Types 0 and 2 show the
            // base price and cycle alone, even during a free trial.
            val disCount: String = when {
                // 有优惠价：优惠价 + 原价
                introductoryPriceInfo != null && introductoryPriceInfo.priceAmountMicros > 0L -> {
                    val time1 = context.getString(
                        StringResources.sl_pay_id_dis_1,
                        introductoryPriceInfo.formattedPrice,
                    )
                    val time2 = context.getString(
                        StringResources.sl_pay_wanliu_disc_2,
                        priceInfo.getFormattedPriceAndCycleStr(context)
                    )
                    "$time1\n$time2"
                }
                // 普通价格展示原价及周期
                else -> priceInfo.getFormattedPriceAndCycleStr(context)
            }

            // 免费试用时展示试用天数文案
            val bottomContent: String = when (priceType) {
                // Only a free trial gets a bottom line, with the trial length taken from
                // periodInt. The ?: 0 fallback satisfies the nullable type, since type 0 already
                // implies an offer exists.
                0 -> {
                    // 第二种：试用期 X 天
                    context.getString(
                        StringResources.sl_pay_idtop_1,
                        introductoryPriceInfo?.periodInt ?: 0
                    )
                }
                else -> ""
            }

            return SubStyle1PriceInfo(
                subId = subId,
                priceStr = targetCyclePriceStr,
                cycleStr = cycleStr,
                originPriceAndCycle = disCount,
                priceType = priceType,
                discountDesc = bottomContent
            )
        }
    }

    operator fun invoke(
        gpBillingProxy: GPBillingProxy,
        sceneId: String,
    ): SubStyle1SetupResult {
        val subIds = (ABManager.getABHandler<AB1693Handler>(1693))
            .getSubIds(sceneId)

        // An empty id list skips this loop and yields Success with an empty price list.
        val subPriceInfos = subIds.map { subId ->
            val productGPInfo = gpBillingProxy.getProductPhase(subId)

            // 构造产品信息
            val productInfo = productGPInfo?.let {
                PriceInfo.createPriceInfo(it, subId, false)
            }
            if (productInfo == null) {
                LogUtils.d(TAG, "获取【$subId】商品信息失败")
                // This return leaves invoke itself, not just the lambda, because map is inline.
                // The first id without base price info discards every card already built.
                return SubStyle1SetupResult(
                    initState = BillingInitState.Failure,
                    priceInfos = SubStyle1SetupResult.defaultPriceList
                )
            }

            val introGPInfo = gpBillingProxy.getFreeTrailPhase(subId)

            // 构造试用期信息
            val introductoryPriceInfo = introGPInfo?.let {
                PriceInfo.createPriceInfo(it, subId, true)
            }

            val styleStyle1PriceInfo = buildStyleStyle1PriceInfo(
                context,
                subId,
                productInfo,
                introductoryPriceInfo,
            )

            // Sets discountDesc to the trial-days text only for priceType 0 and to an empty string
            // otherwise. This is the same rule buildStyleStyle1PriceInfo applies to its
            // bottomContent.
            val typeIdTopContent = if (styleStyle1PriceInfo.priceType == 0) {
                context.getString(
                    StringResources.sl_pay_idtop_1,
                    introductoryPriceInfo?.periodInt ?: 0
                )
            } else {
                ""
            }

            return@map styleStyle1PriceInfo.copy(discountDesc = typeIdTopContent)
        }

        return SubStyle1SetupResult(
            initState = BillingInitState.Success,
            priceInfos = subPriceInfos
        )
    }
}
