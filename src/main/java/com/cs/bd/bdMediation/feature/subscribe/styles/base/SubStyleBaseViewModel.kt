/*
 * Base view model for subscription page styles: it waits for billing setup, hands product loading
 * to subclasses, and runs purchases, reporting the outcome as one-shot effects. init stores the
 * scene id, waits for the billing proxy, then either emits Purchased and stops or calls
 * initPurchaseInfo and starts collecting UI control data for that scene. launchPurchase first
 * retries setup when initState is Failure, then starts the purchase. initState is Compose state
 * changed only through setInitState, while subUIState is a StateFlow fed by the use case.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.base

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.base.UiState
import com.cs.bd.bdMediation.core.base.setState
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.SubPageInitResult
import com.cs.bd.bdMediation.core.business.subscribe.SubPagePurchasedResult
import com.cs.bd.bdMediation.data.model.subPage.BillingInitState
import com.cs.bd.bdMediation.data.model.subPage.SubStyleUIControl
import com.cs.bd.bdMediation.data.model.subPage.SubStyleEffect
import com.cs.bd.bdMediation.domain.subscribe.SubUIControlUseCase
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.core.base.UiEffect
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class SubStyleBaseViewModel<States : UiState>(
    initialState: States,
    private val subUIControlUseCase: SubUIControlUseCase,
    private val tag: String = "SimpleSubscribe_Route_SubStyle"
) : MviSEViewModel<States, UiEffect>(initialState) {
    /**
     * setSubUIControl reads this when it is called, so init assigns it before anything else.
     */
    var mSceneId = ""

    private var _initState: MutableState<BillingInitState> = mutableStateOf(
        BillingInitState.DoingInit)
    val initState: State<BillingInitState> = _initState

    private val _subUIState: MutableStateFlow<SubStyleUIControl> =
        MutableStateFlow(SubStyleUIControl())
    val subUIState: StateFlow<SubStyleUIControl> = _subUIState


    /**
     * Collection runs in viewModelScope and ends when the view model is cleared; each init that
     * gets past the Purchased check adds another collector.
     */
    private fun setSubUIControl() {
        subUIControlUseCase(mSceneId).onEach { ui ->
            _subUIState.setState { ui }
        }.launchIn(viewModelScope)
    }

    suspend fun init(gpBillingProxy: GPBillingProxy, sceneId: String) {
        mSceneId = sceneId
        //检测商品信息是否加载完成
        val initResult = gpBillingProxy.waitInitResult()
        if (initResult == SubPageInitResult.Purchased) {
            //用户已订阅，直接结束
            sendEffect(SubStyleEffect.Purchased)
            return
        }
        initPurchaseInfo(gpBillingProxy)
        setSubUIControl()
    }

    /**
     * Subclasses load product details here; it runs after init and again after a successful retry
     * in launchPurchase.
     */
    abstract fun initPurchaseInfo(gpBillingProxy: GPBillingProxy)

    suspend fun launchPurchase(
        activity: Activity,
        gpBillingProxy: GPBillingProxy,
        buildProductInfo: () -> Pair<String, Boolean>
    ) {
        // Only Failure triggers a retry; DoingInit or any other state goes straight to the
        // purchase.
        if (_initState.value == BillingInitState.Failure) {
            //初始化失败，尝试重新加载商品信息
            LogUtils.w(tag, "尝试重新加载商品信息")
            setInitState(BillingInitState.DoingInit)
            val initResult = gpBillingProxy.retryInit(activity)
            if (initResult == SubPageInitResult.Purchased) {
                //用户已订阅，直接结束
                sendEffect(SubStyleEffect.Purchased)
                return
            }
            initPurchaseInfo(gpBillingProxy)
        }
        // Evaluated after any retry, so it runs after initPurchaseInfo; the pair holds the product
        // id and whether it is a subscription.
        val (productId, isSub) = buildProductInfo.invoke()
        val purchaseResult =
            gpBillingProxy.launchPurchase(
                activity,
                productId,
                isSub
            )
        if (purchaseResult is SubPagePurchasedResult.Success || purchaseResult is SubPagePurchasedResult.Purchased) {
            //用户已订阅，直接结束
            sendEffect(SubStyleEffect.Purchased)
        } else {
            // Every other result, failures included, is reported as UserCancel.
            sendEffect(SubStyleEffect.UserCancel)
        }
    }

    fun setInitState(newState: BillingInitState) {
        _initState.value = newState
    }
}
