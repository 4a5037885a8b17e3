/*
 * Runs a two-stage retain dialog for a subscription flow. The first stage reuses RetainStyle1Root
 * with an 8-second countdown. When the user cancels or closes, checkShowDiscount asks the Hilt
 * view model whether a discount applies; if it does, the dialog stays open instead of closing.
 * DiscountAnimation then plays a PAG overlay while the state's flag is set, and its end starts the
 * second stage. Entry into and exit from each stage are reported to GPBillingProxy.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle2

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import app.resources.StringResources
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.data.model.subPage.SubStyleEffect
import com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle1.RetainStyle1Root
import com.cs.bd.bdMediation.global.utils.DeviceInfoUtils
import com.cs.bd.bdMediation.global.utils.modifyText
import com.cs.bd.bdMediation.global.widgets.rememberAutoPauseCountDownState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import org.libpag.PAGScaleMode
import org.libpag.PAGView

@Composable
fun RetainStyle2Dialog(
    gpBillingProxy: GPBillingProxy,
    sceneId: String,
    onClose: (noPurchaseReason: NoPurchaseReason?) -> Unit
) {
    val model = hiltViewModel<RetainStyle2ViewModel>()
    val state by model.states.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val countdownTimerState = rememberAutoPauseCountDownState(1000) {}
    // Saved across configuration changes and read when the dialog is disposed, so the close report
    // names the stage reached: 2 once the discount animation has finished, otherwise 1.
    var isShowDiscount by rememberSaveable {
        mutableStateOf(false)
    }

    // Keyed on Unit, so stage 1 is reported once when the dialog enters composition, and the close
    // is reported once when it leaves.
    DisposableEffect(key1 = Unit, effect = {
        gpBillingProxy.showRetainDialog(2, 1)
        onDispose {
            // The delegated state is read at disposal time, so it reflects the latest value of
            // isShowDiscount rather than the value when the effect started.
            gpBillingProxy.closeRetainDialog(if (isShowDiscount) 2 else 1)
        }
    })

    // The collector is launched in this effect's scope, so it is cancelled when the dialog leaves
    // composition.
    LaunchedEffect(key1 = Unit,block = {
        model.effects.onEach {
            when (it) {
                is SubStyleEffect.UserCancel -> {
                    // Without a discount the dialog closes with UserCancel. With one, only the
                    // countdown is cancelled and the dialog stays open.
                    checkShowDiscount(model, gpBillingProxy, onClose = {
                        onClose(NoPurchaseReason.UserCancel)
                    }) {
                        countdownTimerState.cancelCountdown()
                    }
                }

                is SubStyleEffect.Purchased -> {
                    // A null reason tells the caller that the purchase went through.
                    onClose(null)
                }
            }
        }.launchIn(this)

        model.init(gpBillingProxy, sceneId)
    })

    // A separate one-shot effect, so the first-stage countdown starts once on entry and is not
    // restarted on recomposition.
    LaunchedEffect(key1 = Unit, block = {
        countdownTimerState.startCountdown(8_000)
    })

    //界面一
    RetainStyle1Root(countdownState = countdownTimerState, state = state.dialogState,
        onPurchase = {
            scope.launch {
                // The composition context is cast to Activity, which throws if the dialog is
                // hosted outside an Activity. The purchase call runs in the remembered scope, so
                // it is cancelled with the dialog.
                model.launchPurchase(context as Activity, gpBillingProxy)
            }
        }, onClose = {
            checkShowDiscount(model, gpBillingProxy, onClose = {
                onClose(it)
            }) {
                // The reason supplied by RetainStyle1Root is forwarded only when no discount
                // applies; otherwise the close is suppressed.
                countdownTimerState.cancelCountdown()
            }
        })

    //动画
    DiscountAnimation(state.isShowDiscountAnimation, state.discount, state.isDiscountFreeTrial) {
        // Runs when the animation ends. It loads the discount purchase info, restarts the 8-second
        // countdown for stage 2, reports stage 2 and marks it so disposal reports 2.
        model.initDiscountPurchaseInfo(gpBillingProxy)
        countdownTimerState.startCountdown(8_000)
        gpBillingProxy.showRetainDialog(2, 2)
        isShowDiscount = true
    }
}

/**
 * While isShow is true, shows a full-screen black overlay playing a PAG file whose text layers are
 * filled from resources and the discount arguments. Because the AndroidView factory runs once,
 * those texts are fixed when the view is created.
 */
@Composable
private fun DiscountAnimation(
    isShow: Boolean,
    discount: String,
    isDiscountFreeTrial: Boolean,
    onPagFinish: () -> Unit
) {
    if (isShow) {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
            contentAlignment = Alignment.Center,
            content = {
                AndroidView(factory = {
                    PAGView(it).apply {
                        scaleMode = PAGScaleMode.Zoom
                        // The !! throws if the asset cannot be loaded.
                        val pagFile = PAGFile.Load(
                            it.assets,
                            "pag/subscribe/ic_giftmotion_5.pag"
                        )!!.apply {
                            modifyText(0) {
                                text = context.getString(StringResources.sl_pay_cartoon_3)
                            }
                            modifyText(1) {
                                text = context.getString(StringResources.sl_pay_cartoon_2)
                            }
                            modifyText(2) {
                                text = context.getString(StringResources.sl_pay_cartoon_1)
                            }
                            modifyText(3) {
                                text = discount
                            }
                            // Layer 4 is blanked only for a paid discount shown in Chinese, for
                            // example isDiscountFreeTrial = false and isLanguageCN() = true. In
                            // every other case the file's own text is kept.
                            if (isDiscountFreeTrial.not() && DeviceInfoUtils.isLanguageCN()) {
                                modifyText(4) {
                                    text = ""
                                }
                            }
                            // A free-trial discount uses sl_pay_cartoon_disc_2 and a paid one uses
                            // sl_pay_cartoon_disc_1.
                            modifyText(5) {
                                text = context.getString(
                                    if (isDiscountFreeTrial) {
                                        StringResources.sl_pay_cartoon_disc_2
                                    } else {
                                        StringResources.sl_pay_cartoon_disc_1
                                    }
                                )
                            }
                        }
                        composition = pagFile
                        addListener(object : PAGView.PAGViewListener {
                            override fun onAnimationStart(pagView: PAGView?) {

                            }

                            // The view is stopped before the callback so that stage 2 starts from
                            // a halted animation.
                            override fun onAnimationEnd(pagView: PAGView?) {
                                this@apply.stop()
                                onPagFinish()
                            }

                            override fun onAnimationCancel(pagView: PAGView?) {
                            }

                            override fun onAnimationRepeat(pagView: PAGView?) {
                            }

                            override fun onAnimationUpdate(pagView: PAGView?) {
                            }

                        })
                        // Playback starts after the listener is attached, so the end event is not
                        // missed.
                        play()
                    }
                }, modifier = Modifier.fillMaxWidth())
            })
    }
}

/**
 * Calls model.showDiscount and, for each call, invokes exactly one callback: onClose when it
 * returns false, onShowDiscount when it returns true.
 */
private fun checkShowDiscount(
    model: RetainStyle2ViewModel,
    gpBillingProxy: GPBillingProxy,
    onClose: () -> Unit,
    onShowDiscount: () -> Unit
) {
    if (model.showDiscount(gpBillingProxy).not()) {
        onClose()
    } else {
        onShowDiscount()
    }
}
