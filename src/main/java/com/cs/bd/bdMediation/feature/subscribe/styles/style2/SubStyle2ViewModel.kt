/*
 * Drives the second subscription page style: it waits for billing setup, loads two subscription
 * products, builds the price texts for the selected one and starts the purchase. init waits on the
 * billing proxy, then either emits Purchased or fills priceInfos through initPurchaseInfo and
 * starts collecting UI control for the scene. priceInfos holds one (trial-or-fallback, regular)
 * pair per product, and selectedIndex picks which pair setupPriceDesc renders and launchPurchase
 * buys. onChangeSelectedPrice cycles the index and re-renders. launchPurchase retries billing
 * setup first when the stored state is Failure.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.SubPageInitResult
import com.cs.bd.bdMediation.core.business.subscribe.SubPagePurchasedResult
import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceCycle
import com.cs.bd.bdMediation.core.business.subscribe.bean.PriceInfo
import com.cs.bd.bdMediation.core.business.subscribe.utils.BillingProductUtils
import com.cs.bd.bdMediation.data.model.subPage.BillingInitState
import com.cs.bd.bdMediation.data.model.subPage.SubStyleEffect
import com.cs.bd.bdMediation.domain.subscribe.SubUIControlUseCase
import com.cs.bd.bdMediation.feature.subscribe.utils.PriceInfoUtils
import com.cs.bd.bdMediation.feature.subscribe.utils.SubUtils
import com.cs.bd.bdMediation.global.ext.toStringExcludeZero
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.core.base.UiEffect
import app.resources.StringResources.sl_pay_pagetwo_disc_1_left
import app.resources.StringResources.sl_pay_pagetwo_notry_1_left
import app.resources.StringResources.sl_pay_pagetwo_notry_1_right
import app.resources.StringResources.sl_pay_pagetwo_notry_2_left
import app.resources.StringResources.sl_pay_pagetwo_try_1_left
import app.resources.StringResources.sl_pay_pagetwo_try_1_right
import app.resources.StringResources.sl_pay_pagetwo_try_2_left
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 订阅页样式2的ViewModel
 */
class SubStyle2ViewModel(
    private val subUIControlUseCase: SubUIControlUseCase
) : MviSEViewModel<SubStyle2Style, UiEffect>(SubStyle2Style()) {

    private val tag = "SimpleSubscribe_SubStyle"
    /**
     * Set by init before initPurchaseInfo and setSubUIControl run, because both read it to pick
     * product ids and UI control.
     */
    private var mSceneId = ""
    /**
     * Starts with two default pairs so that setupPriceDesc and calculateDiscount can index 0 and 1
     * even when loading fails. In each pair, first is the trial phase (or the regular phase when
     * there is no trial) and second is the regular phase.
     */
    private val priceInfos =
        mutableListOf(PriceInfo.defaultPrice to PriceInfo.defaultPrice, PriceInfo.defaultPrice to PriceInfo.defaultPrice)

    /**
     * Index into priceInfos; initPurchaseInfo resets it to 0 and onChangeSelectedPrice wraps it
     * with mod.
     */
    private var selectedIndex = 0

    /**
     * Compares the selected price with the regular price of the other entry. With two entries,
     * index 0 gives idx 1, and index 1 gives (2).mod(2) = 0.
     */
    private fun calculateDiscount(selectedPriceInfo: PriceInfo): Float {
        val idx = (selectedIndex + 1).mod(priceInfos.size)
        val oldPriceInfo = priceInfos[idx].second
        return PriceInfoUtils.calculateDiscount(oldPriceInfo, selectedPriceInfo)
    }

    /**
     * Adds count whole units of cycle to the given date; for example, Week with count 2 adds 14
     * days.
     */
    private fun getFutureDate(cycle: PriceCycle, count: Int, today: LocalDate): LocalDate {
        return when (cycle) {
            PriceCycle.Day -> today.plusDays(count.toLong())
            PriceCycle.Week -> today.plusWeeks(count.toLong())
            PriceCycle.Month -> today.plusMonths(count.toLong())
            PriceCycle.Year -> today.plusYears(count.toLong())
        }
    }

    /**
     * Reads the id list for the scene and uses index 0 as the "new" product and index 1 as the
     * "old" one, so the list needs at least two ids. If either regular phase is missing, the state
     * becomes Failure and the texts are built from whatever priceInfos already holds.
     */
    private fun initPurchaseInfo(gpBillingProxy: GPBillingProxy) {
        // The cast throws ClassCastException if the handler registered for 1693 is not an
        // AB1693Handler.
        val abHandler = ABManager.getABHandler(1693) as AB1693Handler
        val subIds = abHandler.getSubIds(mSceneId)
        val newProductPhase = gpBillingProxy.getProductPhase(subIds[0])
        val oldProductPhase = gpBillingProxy.getProductPhase(subIds[1])
        if (newProductPhase == null || oldProductPhase == null) {
            // 显示本机默认的周期和价格
            LogUtils.d(tag, "初始化失败，显示本机默认的周期和价格")
            setState {
                copy(initState = BillingInitState.Failure)
            }
            setupPriceDesc()
            return
        }
        val newFreeTrialProduct = gpBillingProxy.getFreeTrailPhase(subIds[0])
        val oldFreeTrialProduct = gpBillingProxy.getFreeTrailPhase(subIds[1])
        val newPriceInfo = PriceInfo.createPriceInfo(newProductPhase, subIds[0])
        val newFreeTrialPriceInfo = if (newFreeTrialProduct != null) {
            PriceInfo.createPriceInfo(newFreeTrialProduct, subIds[0], true)
        } else {
            // 没有获取到 free trial 信息时，使用常规价格信息代替
            PriceInfo.createPriceInfo(newProductPhase, subIds[0])
        }
        val oldPriceInfo = PriceInfo.createPriceInfo(oldProductPhase, subIds[0])
        val oldFreeTrialPriceInfo = if (oldFreeTrialProduct != null) {
            PriceInfo.createPriceInfo(oldFreeTrialProduct, subIds[1], true)
        } else {
            // 没有获取到 free trial 信息时，使用常规价格信息代替
            PriceInfo.createPriceInfo(oldProductPhase, subIds[1])
        }
        // Replaces the pairs in place. Adding the new product first makes it index 0, which is the
        // option selected after init.
        priceInfos.apply {
            clear()
            add(newFreeTrialPriceInfo to newPriceInfo)
            add(oldFreeTrialPriceInfo to oldPriceInfo)
        }
        // True only when the new product has a trial phase whose price is zero; a paid intro phase
        // does not count.
        val isSelectedFree = (newFreeTrialProduct != null && newFreeTrialProduct.priceAmountMicros == 0L)
        // Reset before setupPriceDesc so that the texts and isSelectedFree both describe index 0.
        selectedIndex = 0
        setupPriceDesc()
        setState {
            copy(initState = BillingInitState.Success, isSelectedFree = isSelectedFree)
        }
    }

    /**
     * Each emission of the use-case flow replaces subStyleUIControl. Collection lasts as long as
     * viewModelScope.
     */
    private fun setSubUIControl() {
        subUIControlUseCase(sceneId = mSceneId).onEach { ui ->
            setState {
                copy(subStyleUIControl = ui)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Chooses one of three text layouts from the first element of the selected pair: a zero-priced
     * trial, a paid trial phase, or no trial. It then publishes all six fields in one setState.
     */
    private fun setupPriceDesc() {
        val context = MediationApp.instance
        val priceTrialPair = priceInfos[selectedIndex]
        val (priceTrial, price) = priceTrialPair
        val firstLeft: String
        var firstRightDiscount = ""
        val firstRight: String
        val secondLeft: String
        val secondRight: String
        val isFreeTrial: Boolean

        if (priceTrial.isFreeTrial && priceTrial.priceAmountMicros == 0L) {
            isFreeTrial = true
            // 免费试用
            firstLeft = context.getString(sl_pay_pagetwo_notry_1_left)
            firstRightDiscount = context.getString(sl_pay_pagetwo_notry_1_right, priceTrial.periodDay)
            // 以0价格替换格式化价格中的金额
            firstRight = BillingProductUtils.replaceFormattedPrice(price.formattedPrice, 0L)
            val targetCycle = price.cycle
            val targetDuration = price.periodInt
            // The renewal date adds the regular phase's period first and then the trial phase's
            // period. For example, a 1-week regular phase and a 3-day trial give today + 7 + 3
            // days.
            val now = LocalDate.now(ZoneId.systemDefault())
            val targetDate = getFutureDate(targetCycle, targetDuration, now)
            val renewDate = getFutureDate(priceTrial.cycle, priceTrial.periodInt, targetDate)
            // Formats the year, month and day separated by commas, using the device's default
            // locale.
            val formatter = DateTimeFormatter.ofPattern("yyyy,MM,dd", Locale.getDefault())
            secondLeft =
                context.getString(sl_pay_pagetwo_notry_2_left, renewDate.format(formatter))
            secondRight = price.formattedPrice
        } else if (priceTrial.isFreeTrial) {
            isFreeTrial = false
            // 没有免费试用，但有折扣
            firstLeft = context.getString(
                sl_pay_pagetwo_disc_1_left,
                BillingProductUtils.getCycleStr(context, priceTrial.cycle)
            )
            val discount = calculateDiscount(priceTrial)
            firstRightDiscount =
                context.getString(sl_pay_pagetwo_try_1_right, discount.toStringExcludeZero())
            val targetCycle = SubUtils.getTargetCycle(priceTrial)
            val targetCyclePrice = PriceInfoUtils.convertTargetCyclePrice(
                1, targetCycle, priceTrial.periodInt, priceTrial.cycle, priceTrial.priceAmountMicros
            )
            // 当前选中价格/试用
            firstRight = priceTrial.formattedPrice
            // 底部展示的续费价格
            secondLeft = context.getString(
                sl_pay_pagetwo_try_2_left,
                priceTrial.periodInt.toString() + BillingProductUtils.getCycleStr(context, priceTrial.cycle)
            )
            secondRight = price.formattedPrice
        } else {
            isFreeTrial = false
            // 没有免费试用
            val targetCycle = SubUtils.getTargetCycle(priceTrial)
            firstLeft = context.getString(
                sl_pay_pagetwo_try_1_left,
                BillingProductUtils.getCycleStr(context, targetCycle)
            )
            val discount = calculateDiscount(priceTrial)
            // The discount label stays empty unless the computed discount is positive.
            firstRightDiscount = if (discount > 0) {
                context.getString(sl_pay_pagetwo_try_1_right, discount.toStringExcludeZero())
            } else ""
            val targetCyclePrice = PriceInfoUtils.convertTargetCyclePrice(
                1, targetCycle, priceTrial.periodInt, priceTrial.cycle, priceTrial.priceAmountMicros
            )
            // 当前选中价格/试用
            firstRight = BillingProductUtils.replaceFormattedPrice(price.formattedPrice, targetCyclePrice)
            // 底部展示的续费价格
            secondLeft = context.getString(
                sl_pay_pagetwo_try_2_left,
                priceTrial.periodInt.toString() + BillingProductUtils.getCycleStr(context, priceTrial.cycle)
            )
            // With no trial, priceTrial is the regular phase used as a fallback, so this shows the
            // product's own regular price.
            secondRight = priceTrial.formattedPrice
        }

        setState {
            copy(
                firstLeft = firstLeft,
                firstRightDiscount = firstRightDiscount,
                firstRight = firstRight,
                secondLeft = secondLeft,
                secondRight = secondRight,
                isFreeTrial = isFreeTrial
            )
        }
    }

    /**
     * Stores sceneId before anything else. If billing reports that the user has already purchased,
     * only the Purchased effect is sent, and neither prices nor UI control are loaded.
     */
    suspend fun init(gpBillingProxy: GPBillingProxy, sceneId: String) {
        this.mSceneId = sceneId
        val result = gpBillingProxy.waitInitResult()
        if (result == SubPageInitResult.Purchased) {
            sendEffect(SubStyleEffect.Purchased)
            return
        }
        initPurchaseInfo(gpBillingProxy)
        setSubUIControl()
    }

    suspend fun launchPurchase(
        activity: Activity,
        gpBillingProxy: GPBillingProxy
    ) {
        // Shows DoingInit while retryInit runs. Any result other than Purchased reloads the
        // product info before the purchase is launched.
        if (states.value.initState == BillingInitState.Failure) {
            // 尝试重新加载商品信息
            LogUtils.w(tag, "尝试重新加载商品信息")
            setState {
                copy(initState = BillingInitState.DoingInit)
            }
            when (gpBillingProxy.retryInit(activity)) {
                SubPageInitResult.Purchased -> {
                    sendEffect(SubStyleEffect.Purchased)
                    return
                }
                else -> {
                    initPurchaseInfo(gpBillingProxy)
                }
            }
        }
        // Buys the first element of the selected pair, passing its subId and whether it is a trial
        // phase.
        val info = priceInfos[selectedIndex].first
        // Success and Purchased both end the page with Purchased; every other result is reported
        // as UserCancel.
        when (val result = gpBillingProxy.launchPurchase(
            activity,
            info.subId,
            info.isFreeTrial
        )) {
            is SubPagePurchasedResult.Success, is SubPagePurchasedResult.Purchased -> {
                sendEffect(SubStyleEffect.Purchased)
            }
            else -> {
                sendEffect(SubStyleEffect.UserCancel)
            }
        }
    }

    /**
     * Toggles between the two products. isSelectedFree is flipped rather than recomputed from the
     * newly selected pair, then the texts are rebuilt for the new index.
     */
    fun onChangeSelectedPrice() {
        selectedIndex = (selectedIndex + 1).mod(priceInfos.size)
        setState {
            copy(
                isSelectedFree = !isSelectedFree
            )
        }
        setupPriceDesc()
    }
}
