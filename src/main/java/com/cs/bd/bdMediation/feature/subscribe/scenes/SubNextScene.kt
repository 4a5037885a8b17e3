/*
 * Decides whether a follow-up discount scene should be shown after this subscription scene, and
 * works out the discount it offers. isShowNext first checks that a next scene id exists and that
 * AB test 1693 has that scene open. It then takes the first sub id of each scene and passes both
 * to calculateDiscount. That method resolves a Google Play price for each id through
 * GPBillingProxy and stores the result of PriceInfoUtils.calculateDiscount in discount, which
 * nextDiscount exposes.
 */
package com.cs.bd.bdMediation.feature.subscribe.scenes

import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceInfo
import com.cs.bd.bdMediation.feature.subscribe.utils.PriceInfoUtils
import com.cs.bd.bdMediation.global.utils.LogUtils

import java.util.Locale

open class SubNextScene(sceneId: String, styleId: Long, customParams: String) :
    CommonScene(sceneId, styleId, customParams) {

    //中文默认10%，其他为0
    private var discount: Float =
        if (Locale.getDefault().language == "zh") 10f else 0f

    /**
     * The result is false on the early exits. Otherwise it is whatever calculateDiscount returns,
     * and that call also updates discount as a side effect.
     */
    override fun isShowNext(gpBillingProxy: GPBillingProxy): Boolean {
        if (subNextSceneId.isEmpty()) {
            return false
        }
        val ab1693Handler = ABManager.getABHandler(1693) as AB1693Handler
        if (!ab1693Handler.isSceneOpen(subNextSceneId)) {
            LogUtils.d(
                "SimpleSubscribe_Route",
                "折扣场景未开启，场景【${sceneId}】不出折扣场景【${subNextSceneId}】"
            )
            return false
        }

        //获取主ID
        val currSceneMainId = ab1693Handler.getSubIds(this.sceneId)[0]
        val discountSceneMainId = ab1693Handler.getSubIds(subNextSceneId)[0]
        return calculateDiscount(
            gpBillingProxy,
            subNextSceneId,
            currSceneMainId,
            discountSceneMainId
        )
    }

    /**
     * 计算折扣
     * @return 是否成功
     */
    private fun calculateDiscount(
        gpBillingProxy: GPBillingProxy,
        discountSceneId: String,
        mainSubId: String,
        discountSceneMainId: String,
    ): Boolean {

        // The product phase is taken first and is replaced by the free-trial phase only when the
        // trial's priceAmountMicros is positive. For example, a product phase of 9990000 micros
        // with a trial of 0 keeps the product phase.
        val mainPrice =
            run {
                var price: PriceInfo? = null
                //首先判断商品是否在谷歌已上架
                val firstPrice = gpBillingProxy.getProductPhase(mainSubId)
                if (firstPrice != null) {
                    price = PriceInfo.createPriceInfo(firstPrice, mainSubId)
                }
                //再判断试用价格
                val trialPrice = gpBillingProxy.getFreeTrailPhase(mainSubId)?.let {
                    PriceInfo.createPriceInfo(it, mainSubId)
                }
                // This parses as (trialPrice?.priceAmountMicros ?: 0) > 0, so a missing trial
                // counts as zero.
                if (trialPrice?.priceAmountMicros ?: 0 > 0) {
                    price = trialPrice
                }
                price
            }

        if (mainPrice == null) {
            //无法展示的则不计算折扣
            LogUtils.w(
                "SimpleSubscribe_Route",
                "拿不到场景【$sceneId】主id【$mainSubId】的价格信息，不显示折扣场景【$discountSceneId】"
            )
            return false
        }
        //折扣价
        val discountMainPrice = run {
            var price: PriceInfo? = null
            //先判断试用价格
            val trialPrice = gpBillingProxy.getFreeTrailPhase(discountSceneMainId)?.let {
                PriceInfo.createPriceInfo(it, discountSceneMainId)
            }
            //判断是否在谷歌已上架
            val productPrice = gpBillingProxy.getProductPhase(discountSceneMainId)?.let {
                PriceInfo.createPriceInfo(it, discountSceneMainId)
            }
            if (trialPrice?.priceAmountMicros ?: 0 > 0) {
                price = trialPrice
            } else {
                price = productPrice
            }
            price
        }

        if (discountMainPrice == null) {
            //无法展示的则不计算折扣
            LogUtils.w(
                "SimpleSubscribe_Route",
                "拿不到折扣场景【$discountSceneId】主id【$discountSceneMainId】的价格信息，不显示折扣场景"
            )
            return false
        }

        // This runs only when both prices resolved. On any false return, discount keeps its
        // earlier value, at first 10 for Chinese locales and 0 otherwise.
        discount = PriceInfoUtils.calculateDiscount(mainPrice, discountMainPrice)
        return true
    }

    /**
     * Callers see the locale default until an isShowNext call has reached the assignment in
     * calculateDiscount.
     */
    override val nextDiscount: Float
        get() = discount
}
