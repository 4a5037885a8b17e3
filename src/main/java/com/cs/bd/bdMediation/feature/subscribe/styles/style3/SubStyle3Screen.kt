/*
 * Shows subscription page style 3 by reusing the style 1 layout, fed by a Hilt view model, the
 * billing proxy and an auto-pausing countdown. On first composition it starts listening for view
 * model effects, initialises the view model with the proxy and scene, then starts the countdown.
 * Every exit goes through onClose: null after a purchase or successful restore, UserCancel after a
 * cancelled purchase, and BtnClose when the countdown runs out.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style3

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.cs.bd.bdMediation.app.AppConfig
import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.data.model.subPage.SubStyleEffect
import com.cs.bd.bdMediation.feature.subscribe.styles.style1.SubStyle1Root
import com.cs.bd.bdMediation.global.widgets.rememberAutoPauseCountDownState
import app.resources.StringResources
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** 用户订阅页样式3 */
@Composable
fun SubStyle3Screen(
    gpBillingProxy: GPBillingProxy,
    sceneId: String,
    onClose: (NoPurchaseReason?) -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val viewModel = hiltViewModel<SubStyle3ViewModel>()
    val uiStyle by viewModel.states.collectAsState()
    val initState by viewModel.initState
    val subUiState by viewModel.subUIState.collectAsState()
    // When the timer runs out, the page closes with the BtnClose reason.
    val countdownTimerState = rememberAutoPauseCountDownState(
        onFinished = { onClose(NoPurchaseReason.BtnClose) }
    )

    LaunchedEffect(Unit) {
        // The collector runs in the LaunchedEffect scope, so it stops when the screen leaves
        // composition.
        viewModel.effects.onEach {
            when (it) {
                is SubStyleEffect.UserCancel -> {
                    // AB test 1693 decides per scene whether the countdown stops first; either way
                    // the page then closes with UserCancel.
                    if ((ABManager.getABHandler(1693) as AB1693Handler).closeOnPurchaseCancel(sceneId)) {
                        countdownTimerState.cancelCountdown()
                    }
                    onClose(NoPurchaseReason.UserCancel)
                }

                is SubStyleEffect.Purchased -> {
                    onClose(null)
                }
            }
        }.launchIn(this)
        viewModel.init(gpBillingProxy, sceneId)
        countdownTimerState.startCountdown(
            if (AppConfig.isDebug() && AppConfig.isTestServer()) 30000L else 3600000L * 3
        )
    }

    val payText = stringResource(StringResources.sl_pay_docu_4)
    SubStyle1Root(
        state = uiStyle,
        initState = initState,
        control = subUiState,
        discountDesc = payText,
        countdownTimerState = countdownTimerState,
        onChangePrice = viewModel::changePrice,
        onPurchase = {
            coroutineScope.launch {
                // The hosting context must be an Activity for this cast and the billing flow.
                viewModel.launchPurchase(context as Activity, gpBillingProxy)
            }
        },
        onRestore = {
            coroutineScope.launch {
                // The page closes only when restore reports true; otherwise it stays open.
                if (gpBillingProxy.restorePurchase(context as Activity)) {
                    onClose(null)
                }
            }
        },
        onClose = {
            countdownTimerState.cancelCountdown()
            onClose(it)
        }
    )
}
