/*
 * Builds the subscription-page price rows for a scene under the experiment handler with ID 1693,
 * along with an optional discount label. invoke gets the scene's subscription IDs and reads each
 * one's regular pricing phase and optional free-trial phase from the billing proxy. It shapes each
 * row with SetupSubStyle1UseCase.buildStyleStyle1PriceInfo and then fills in discountDesc through
 * calculateDiscount. A missing regular phase or PriceInfo on any ID ends the whole build with
 * Failure and the default list. The discount label applies only to the first row of scene "2" and
 * is measured against the first product of scene "1".
 */
package com.cs.bd.bdMediation.domain.subscribe

import android.content.Context

import app.resources.StringResources

import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceCycle
import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceInfo
import com.cs.bd.bdMediation.data.model.subPage.BillingInitState
import com.cs.bd.bdMediation.feature.subscribe.utils.PriceInfoUtils
import com.cs.bd.bdMediation.global.utils.LogUtils

import com.android.billingclient.api.ProductDetails.PricingPhase as PricingInfo

/**
 * AB 1693
 * 订阅页初始化数据
 */
class SetupSubStyle3UseCase(private val context: Context) {


    /**
     * Returns Success with one row per subscription ID, in the handler's order. An empty ID list
     * gives Success with an empty list.
     */
    operator fun invoke(
        gpBillingProxy: GPBillingProxy,
        sceneId: String
    ): SubStyle1SetupResult {
        val abHandler = ABManager.getABHandler(
            1693
        ) as AB1693Handler
        val subIds = abHandler.getSubIds(sceneId)

        // 构建显示的订阅信息列表
        var index = 0
        val displayPriceInfos = subIds.map {
            val productPricingInfo = gpBillingProxy.getProductPhase(it) ?: run {
                LogUtils.d(TAG, "获取【$it】商品信息失败")
                // Because map is inline, return@invoke leaves invoke itself, not just the lambda,
                // so rows already built are dropped.
                return@invoke SubStyle1SetupResult(
                    BillingInitState.Failure,
                    SubStyle1SetupResult.defaultPriceList
                )
            }
            val subPriceInfo =
                PriceInfo.createPriceInfo(productPricingInfo, it) ?: run {
                    LogUtils.d(TAG, "获取【$it】商品信息失败")
                    return@invoke SubStyle1SetupResult(
                        BillingInitState.Failure,
                        SubStyle1SetupResult.defaultPriceList
                    )
                }
            // A free trial is optional, and a null phase simply leaves freeTrailInfo null.
            val freeTrailPricingInfo = gpBillingProxy
                .getFreeTrailPhase(it)
            val freeTrailInfo = freeTrailPricingInfo?.let { info ->
                PriceInfo.createPriceInfo(info, it, true)
            }
            // The position is captured before the increment, so the first row gets 0.
            val curIndex = index
            ++index
            val styleItem = SetupSubStyle1UseCase.buildStyleStyle1PriceInfo(
                context, it,
                subPriceInfo, freeTrailInfo
            )
            // copy keeps every field from the shared builder and replaces only discountDesc.
            val item = styleItem.copy(
                discountDesc = calculateDiscount(
                    sceneId, curIndex, abHandler,
                    gpBillingProxy, subPriceInfo, freeTrailInfo
                )
            )
            item
        }
        return SubStyle1SetupResult(
            BillingInitState.Success,
            displayPriceInfos
        )
    }

    /**
     *  获取场景1的折扣，计算当前订阅商品价格相对于场景1订阅商品价格的折扣
     *  注意只设置场景2的订阅按钮底部的折扣标签，且只取场景1的第一项作为参考
     */
    private fun calculateDiscount(
        sceneId: String,
        index: Int,
        abHandler: AB1693Handler,
        gpBillingProxy: GPBillingProxy,
        subPriceInfo: PriceInfo,
        freeTrailInfo: PriceInfo?
    ): String {
        // Every row except the first gets an empty label.
        if (index != 0 /*只需要第一项*/ ) return ""
        // 只有场景2才设置折扣标签
        if (sceneId != "2") {
            LogUtils.d(TAG, "不是场景2，不计算折扣")
            return ""
        }
        LogUtils.d(TAG, "场景2，计算折扣")
        // 从场景1获取所有订阅ID
        val sceneSubIds = abHandler.getSubIds("1")
        if (sceneSubIds.isEmpty()) {
            LogUtils.e(TAG, "获取场景1订阅id失败，不计算折扣")
            return ""
        }
        // 获取场景1的第一项订阅ID
        val sceneFirstSubId = sceneSubIds[0]
        // 获取场景1的第一项订阅信息（包括免费试用和正式阶段）
        // 优先获取免费试用阶段，如果没有则获取正式阶段
        val sceneFreeTrialInfo: PricingInfo? =
            gpBillingProxy
                .getFreeTrailPhase(sceneFirstSubId)
        // Scene 1's trial price is optional, while its regular price below is required.
        val sceneFreeTrialPriceInfo = sceneFreeTrialInfo?.let {
            PriceInfo.createPriceInfo(it, sceneFirstSubId, true)
        }
        val sceneProductInfo: PricingInfo? =
            gpBillingProxy.getProductPhase(sceneFirstSubId)
        val sceneProductPriceInfo = sceneProductInfo?.let {
            PriceInfo.createPriceInfo(it, sceneFirstSubId)
        } ?: run {
            LogUtils.e(TAG, "获取场景1主价格信息失败，不计算折扣")
            return ""
        }
        // 使用免费试用价格和主价格计算折扣
        return calculateDiscountByPriceInfo(
            sceneFreeTrialPriceInfo,
            sceneProductPriceInfo,
            subPriceInfo,
            freeTrailInfo
        )
    }

    /**
     * 使用PriceInfo进行折扣计算
     * 计算公式：折扣 = (当前场景日均价格) / (场景1商品日均价格) × 100
     */
    private fun calculateDiscountByPriceInfo(
        sceneFreeTrialInfo: PriceInfo?,
        sceneProductInfo: PriceInfo,
        currentSubInfo: PriceInfo,
        currentFreeTrialInfo: PriceInfo?
    ): String {
        // 场景1优先使用有价格的免费试用阶段
        val useSceneInfo =
            if (sceneFreeTrialInfo != null && sceneFreeTrialInfo.priceAmountMicros > 0) {
                // A trial wins only if it costs something; a free trial with 0 micros falls back
                // to the regular phase.
                sceneFreeTrialInfo
            } else {
                sceneProductInfo
            }
        LogUtils.d(
            TAG, "场景1使用【${useSceneInfo.formattedPrice}】进行换算"
        )
        // This is scene 1's reference price, converted to a price for one day from its own period
        // count and cycle.
        val sceneProductPrice =
            PriceInfoUtils.convertTargetCyclePrice(
                1,
                PriceCycle.Day, // 转换为天单位
                useSceneInfo.periodInt,
                useSceneInfo.cycle, // year, month, week, day
                useSceneInfo.priceAmountMicros
            )
        // 尝试获取当前场景的免费试用
        val curUseInfo =
            if (currentFreeTrialInfo != null && currentFreeTrialInfo.priceAmountMicros > 0) {
                currentFreeTrialInfo
            } else {
                currentSubInfo
            }
        LogUtils.d(
            TAG, "场景2使用【${curUseInfo.formattedPrice}】进行换算"
        )
        // 计算折扣百分比
        val curDayPrice = PriceInfoUtils.convertTargetCyclePrice(
            1,
            PriceCycle.Day, // 转换为天单位
            curUseInfo.periodInt,
            curUseInfo.cycle, // year, month, week, day
            curUseInfo.priceAmountMicros
        )
        // 折扣比例 = 当前日均价格 / 场景1日均价格 * 100
        val discountPercentage = ((curDayPrice.toDouble() / sceneProductPrice) * 100).toInt()
        // 按字符串资源格式化折扣文案
        val discountDesc =
            context.getString(StringResources.sl_pay_idtop_2, discountPercentage)
        // The integer percentage is inserted into the sl_pay_idtop_2 string resource.
        return discountDesc
    }

    companion object {
        /**
         * This tag is used for every log line in this use case.
         */
        private const val TAG = "SimpleSubscribe_Route_SubStyle3"
    }

}
