/*
 * View model for a retention subscription dialog. init waits for billing setup, takes the first
 * retain product id from the AB1693 handler, loads its price into state through the setup use
 * case, and then follows a UI-control flow. showDiscount runs at most once; it compares the first
 * and second retain products' prices and makes the second product the current one. launchPurchase
 * buys whatever mPriceInfo holds and turns the result into a Purchased or UserCancel effect. init
 * must run first, because it sets the scene id that the id lookups use.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle2

import android.app.Activity

import androidx.lifecycle.viewModelScope

import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.SubPageInitResult
import com.cs.bd.bdMediation.core.business.subscribe.SubPagePurchasedResult
import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceInfo
import com.cs.bd.bdMediation.data.model.subPage.BillingInitState
import com.cs.bd.bdMediation.data.model.subPage.SubStyleEffect
import com.cs.bd.bdMediation.domain.subscribe.SetupRetainStyle1UseCase
import com.cs.bd.bdMediation.domain.subscribe.SubUIControlUseCase
import com.cs.bd.bdMediation.feature.subscribe.utils.PriceInfoUtils
import com.cs.bd.bdMediation.global.ext.toStringExcludeZero
import com.cs.bd.bdMediation.global.utils.DeviceInfoUtils
import com.cs.bd.bdMediation.global.utils.LogUtils

import com.cs.bd.bdMediation.core.base.UiEffect

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RetainStyle2ViewModel(
    private val subUIControlUseCase: SubUIControlUseCase,
    private val setupRetainStyle1UseCase: SetupRetainStyle1UseCase
) : MviSEViewModel<RetainStyle2State, UiEffect>(
    RetainStyle2State()
) {
    private val tag = "SimpleSubscribe_SubStyle"

    private var mSceneId = ""

    /**
     * The product that launchPurchase buys. initPurchaseInfo and showDiscount replace it.
     */
    private var mPriceInfo = PriceInfo.defaultPrice

    private var isShownDiscountUI = false

    /**
     * Stays empty until setupUI finds retain ids. After showDiscount it holds the second id, so
     * initDiscountPurchaseInfo reloads that product.
     */
    private var mCurrentSubId = ""

    private var mUseFreeTrial = false

    /**
     * Copies the use case's price and trial flag into fields and its display data into
     * dialogState.
     */
    private fun initPurchaseInfo(gpBillingProxy: GPBillingProxy) {
        val result = setupRetainStyle1UseCase(gpBillingProxy, mCurrentSubId)
        mPriceInfo = result.priceInfo
        mUseFreeTrial = result.isFreeTrial
        setState {
            it.copy(
                dialogState = it.dialogState.copy(
                    initState = result.initState,
                    priceDesc = result.priceDesc,
                    isFreeTrial = result.isFreeTrial && result.freeTrialPriceAmountMicros == 0L
                )
            )
        }
    }

    /**
     * The threshold depends on the device language. A discount of 30 passes on non-Chinese devices
     * but fails on Chinese ones, where it must be below 10.
     */
    private fun isShowDiscount(discount: Float): Boolean {
        return if (DeviceInfoUtils.isLanguageCN()) discount < 10f
        else discount < 100f
    }

    private fun setSubUIControl() {
        // Collected in viewModelScope, so updates stop when the view model is cleared. Each
        // emission replaces subStyleUIControl in dialogState.
        subUIControlUseCase(mSceneId, true)
            .onEach { control ->
                setState {
                    it.copy(dialogState = it.dialogState.copy(subStyleUIControl = control))
                }
            }
            .launchIn(viewModelScope)
    }

    private fun setupUI(gpBillingProxy: GPBillingProxy) {
        val ids =
            (ABManager.getABHandler<AB1693Handler>(1693))
                .getRetainIds(mSceneId)
        if (ids.isEmpty()) {
            LogUtils.e(tag, "挽留商品id为空，不做任何操作")
            return
        }
        // Only the first id is used for the initial offer. showDiscount later needs a second id.
        mCurrentSubId = ids[0]
        initPurchaseInfo(gpBillingProxy)
    }

    suspend fun init(gpBillingProxy: GPBillingProxy, sceneId: String) {
        mSceneId = sceneId
        // Suspends until billing setup finishes. An already-purchased user gets the Purchased
        // effect and no UI setup.
        val initResult = gpBillingProxy.waitInitResult()
        if (initResult == SubPageInitResult.Purchased) {
            sendEffect(SubStyleEffect.Purchased)
            return
        }
        setupUI(gpBillingProxy)
        setSubUIControl()
    }

    /**
     * 隐藏折扣UI并重新初始化商品信息
     */
    fun initDiscountPurchaseInfo(gpBillingProxy: GPBillingProxy) {
        // Turns the animation off first, then reloads the price for the current id.
        setState {
            it.copy(isShowDiscountAnimation = false)
        }
        initPurchaseInfo(gpBillingProxy)
    }

    suspend fun launchPurchase(activity: Activity, gpBillingProxy: GPBillingProxy) {
        // A failed setup is retried once before buying. A retry that finds an existing purchase
        // ends here without launching a new flow.
        if (states.value.initState == BillingInitState.Failure) {
            LogUtils.w(tag, "尝试重新加载商品信息")
            val retryResult = gpBillingProxy.retryInit(activity)
            if (retryResult == SubPageInitResult.Purchased) {
                sendEffect(SubStyleEffect.Purchased)
                return
            }
            initPurchaseInfo(gpBillingProxy)
        }
        val result = gpBillingProxy.launchPurchase(
            activity,
            mPriceInfo.subId,
            mUseFreeTrial
        )
        // Success and Purchased both count as bought. Any other result is reported as UserCancel.
        if (result is SubPagePurchasedResult.Success || result is SubPagePurchasedResult.Purchased) {
            sendEffect(SubStyleEffect.Purchased)
        } else {
            sendEffect(SubStyleEffect.UserCancel)
        }
    }

    /**
     * 该方法返回值表示是否展示了折扣UI
     */
    fun showDiscount(gpBillingProxy: GPBillingProxy): Boolean {
        // The flag is set before any check, so a call that fails later still blocks every further
        // call.
        if(isShownDiscountUI) {
            LogUtils.d(tag, "已经展示过挽留折扣了，不再展示")
            return false
        }
        isShownDiscountUI = true
        val ids =
            (ABManager.getABHandler<AB1693Handler>(1693))
                .getRetainIds(mSceneId)
        if (ids.size < 2) {
            LogUtils.e(tag, "挽留商品id出错，不做任何操作")
            return false
        }

        // 获取两个订阅id对象
        val subId1 = ids[0]
        val subId2 = ids[1]
        // 通过订阅id获取具体的价格阶段信息
        val pricingPhase1 = gpBillingProxy.getProductPhase(subId1)
        var priceInfo1 = pricingPhase1?.let { PriceInfo.createPriceInfo(it, subId1) }
        val pricingPhase2 = gpBillingProxy.getProductPhase(subId2)
        val priceInfo2 = pricingPhase2?.let { PriceInfo.createPriceInfo(it, subId2) }
        if (priceInfo1 == null || priceInfo2 == null) {
            LogUtils.e(tag, "获取不到商品详情信息")
            return false
        }
        // 获取subId2的free trial phase
        val trialPricingPhase1 = gpBillingProxy.getFreeTrailPhase(subId2)
        val trialPriceInfo2 = trialPricingPhase1?.let {
            PriceInfo.createPriceInfo(it, subId2, true)
        }
        // 获取subId1的free trial phase
        val trialPricingPhase2 = gpBillingProxy.getFreeTrailPhase(subId1)
        val trialPriceInfo4 = trialPricingPhase2?.let {
            PriceInfo.createPriceInfo(it, subId1, true)
        }
        // When the first product has a paid trial phase, that trial price is used as the reference
        // instead of its base price.
        if (
            trialPriceInfo4 != null
            && trialPriceInfo4.priceAmountMicros > 0L
        ) {
            priceInfo1 = trialPriceInfo4
        }
        /**
         * 1. 试用的价格与原价比较价格差异
         * 2. 没有试用的价格比较价格差异
         */
        var discount = 0f
        var showDiscount = false
        var isFree = false
        // No trial on the second product compares the two base prices. A paid trial compares the
        // reference against the trial price. A free trial skips the calculation and always shows
        // 100 with isFree set.
        if (trialPriceInfo2 == null) {
            discount = PriceInfoUtils.calculateDiscount(
                priceInfo = priceInfo1, discountPriceInfo = priceInfo2
            )
            showDiscount = isShowDiscount(discount)
        } else if (trialPriceInfo2.priceAmountMicros > 0L) {
            discount = PriceInfoUtils.calculateDiscount(priceInfo1, trialPriceInfo2)
            // 只有这样的折扣才展示
            showDiscount = isShowDiscount(discount)
        } else {
            showDiscount = true
            discount = 100f
            isFree = true
        }
        setState {
            it.copy(
                isShowDiscountAnimation = showDiscount,
                discount = discount.toStringExcludeZero(),
                isDiscountFreeTrial = isFree
            )
        }
        // The switch happens even when showDiscount is false, so the next purchase buys subId2 at
        // its base price. mUseFreeTrial keeps the value from the last initPurchaseInfo call.
        mCurrentSubId = subId2
        mPriceInfo = priceInfo2
        return showDiscount
    }
}
