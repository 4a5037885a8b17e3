/*
 * Runs a retention subscription screen. init waits for billing setup and emits Purchased if the
 * user already owns a subscription; otherwise it loads the first retain product from A/B test 1693
 * and streams UI control settings into state. launchPurchase retries setup after a failed init,
 * then buys the cached product and reports Purchased or UserCancel. The price and trial fields are
 * filled by initPurchaseInfo, so init must run before launchPurchase.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle1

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
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.core.base.UiEffect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RetainStyle1ViewModel(
    private val subUIControlUseCase: SubUIControlUseCase,
    private val setupRetainStyle1UseCase: SetupRetainStyle1UseCase,
) : MviSEViewModel<RetainStyle1State, UiEffect>(
    RetainStyle1State()
) {

    private val tag = "SimpleSubscribe_SubStyle"

    /**
     * Set by init; used both to look up retain ids and to request UI controls.
     */
    private var mSceneId: String = ""

    /**
     * If initPurchaseInfo never succeeds, launchPurchase buys this default price's subId.
     */
    private var mPriceInfo: PriceInfo = PriceInfo.defaultPrice

    private var mUseFreeTrial = false

    private fun initPurchaseInfo(gpBillingProxy: GPBillingProxy) {
        // A/B test 1693 provides the retain product ids for the scene
        val retainId =
            (ABManager.getABHandler(1693) as AB1693Handler)
                .getRetainIds(mSceneId).ifEmpty {
                    LogUtils.e(tag, "挽留商品id为空，不做任何操作")
                    // Leaves price, trial flag and state unchanged; init still continues to
                    // setSubUIControl.
                    return
                }[0]

        val rResult = setupRetainStyle1UseCase.invoke(gpBillingProxy, retainId)

        mPriceInfo = rResult.priceInfo
        mUseFreeTrial = rResult.isFreeTrial

        // The badge shows only for a zero-cost trial, while mUseFreeTrial keeps the raw flag: a
        // trial at 990000 micros shows no badge but still requests the trial.
        setState {
            copy(
                initState = rResult.initState,
                priceDesc = rResult.priceDesc,
                isFreeTrial = rResult.isFreeTrial && rResult.freeTrialPriceAmountMicros == 0L
            )
        }
    }

    private fun setSubUIControl() {
        // Collected in viewModelScope, so each init call adds another collector.
        subUIControlUseCase.invoke(mSceneId, true)
            .onEach { subUIControl ->
                setState {
                    copy(subStyleUIControl = subUIControl)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * 基础的初始化操作，从这里开始
     */
    suspend fun init(
        gpBillingProxy: GPBillingProxy,
        sceneId: String,
    ) {
        mSceneId = sceneId
        val purchased = gpBillingProxy.waitInitResult()
        if (purchased == SubPageInitResult.Purchased) {
            sendEffect(SubStyleEffect.Purchased)
            return
        }

        initPurchaseInfo(gpBillingProxy)

        setSubUIControl()
    }

    suspend fun launchPurchase(
        activity: Activity,
        gpBillingProxy: GPBillingProxy,
    ) {
        // Only a Failure state triggers a retry, after which initPurchaseInfo refreshes the price.
        if (states.value.initState == BillingInitState.Failure) {
            LogUtils.w(tag, "尝试重新加载商品信息")
            val result = gpBillingProxy.retryInit(activity)
            if (result == SubPageInitResult.Purchased) {
                sendEffect(SubStyleEffect.Purchased)
                return
            }

            initPurchaseInfo(gpBillingProxy)
        }

        // Any other result, errors included, is reported as UserCancel.
        when (gpBillingProxy.launchPurchase(activity, mPriceInfo.subId, mUseFreeTrial)) {
            is SubPagePurchasedResult.Success,
            is SubPagePurchasedResult.Purchased,
            -> sendEffect(SubStyleEffect.Purchased)
            else -> sendEffect(SubStyleEffect.UserCancel)
        }
    }
}
