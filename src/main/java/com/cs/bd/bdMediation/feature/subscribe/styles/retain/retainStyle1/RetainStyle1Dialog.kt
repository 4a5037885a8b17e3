/*
 * Shows a subscription retention dialog over a dimmed screen and reports through onClose how it
 * ended. RetainStyle1Dialog gets a Hilt view model and collects its state. It routes the view
 * model's one-shot effects to onClose and brackets the dialog's time in composition with
 * showRetainDialog and closeRetainDialog on the billing proxy. It also starts an eight-second
 * countdown and passes the countdown, the state and a purchase callback to RetainStyle1Root.
 * RetainStyle1Root centers RetainStyle1Content, which draws the image, countdown, price text,
 * purchase button and an optional close button styled by the state's UI control.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle1

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.Center
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color.Companion.Black
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.rememberCoroutineScope
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.data.model.subPage.SubStyleEffect
import com.cs.bd.bdMediation.data.model.subPage.SubStyleUIControl
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.global.ext.collectConflateAsState
import com.cs.bd.bdMediation.global.widgets.rememberAutoPauseCountDownState
import com.cs.bd.bdMediation.global.widgets.rememberCountDownState
import com.cs.bd.bdMediation.global.widgets.CountdownTimerState
import com.cs.bd.bdMediation.global.widgets.dropShadow
import com.cs.bd.bdMediation.ui.theme.Color_8089E6FA
import com.cs.bd.bdMediation.ui.theme.Color_CC040415
import com.cs.bd.bdMediation.ui.theme.Color_FF040415
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FFC9D2FF
import app.resources.DrawableIds
import app.resources.StringResources
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun RetainStyle1Dialog(
    gpBillingProxy: GPBillingProxy,
    sceneId: String,
    onClose: (NoPurchaseReason?) -> Unit,
) {
    // hiltViewModel scopes the view model to the nearest ViewModelStoreOwner, so recomposition
    // reuses the same instance and its state.
    val viewModel = hiltViewModel<RetainStyle1ViewModel>()
    val state by viewModel.states.collectAsState()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Keyed on Unit, this block runs once each time the dialog enters composition. The effect
    // collector is launched into the block's scope, so it is cancelled when the dialog leaves.
    LaunchedEffect(Unit){
        viewModel.effects.onEach {
            // A user cancel closes with NoPurchaseReason.UserCancel. A completed purchase closes
            // with null, meaning there is no reason to report for not buying.
            when(it){
                is SubStyleEffect.UserCancel -> onClose(NoPurchaseReason.UserCancel)
                is SubStyleEffect.Purchased -> onClose(null)
            }
        }.launchIn(this)
        // init gets the same proxy and scene id the dialog received, so the view model and the
        // show/close calls below use one billing proxy.
        viewModel.init(gpBillingProxy, sceneId)
    }

    // Pairing the show call with onDispose means closeRetainDialog runs however the dialog leaves
    // composition: the close button, a cancel effect, a purchase or the host removing it.
    DisposableEffect(Unit) {
        gpBillingProxy.showRetainDialog(1)
        onDispose {
            gpBillingProxy.closeRetainDialog()
        }
    }


    // The finish lambda is empty, so the countdown reaching zero changes nothing here and the
    // dialog stays open.
    val countdownState = rememberAutoPauseCountDownState(1000L) {
    }


    LaunchedEffect(Unit) {
        // Starts the 8000 ms countdown once per entry into composition; CountDownComponent shows
        // its remaining time.
        countdownState.startCountdown(8000L)
    }

    RetainStyle1Root(
        countdownState,
        state,
        onPurchase = {
            coroutineScope.launch {
                // The purchase runs in the composition-scoped coroutine, so it is cancelled if the
                // dialog leaves composition. The hosting context must be an Activity, or the cast
                // throws.
                viewModel.launchPurchase(context as Activity, gpBillingProxy )
            }

        }, onClose
    )
}

/**
 * Relies on every default of RetainStyle1Root, so the preview needs no view model or billing
 * proxy.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewRetainStyle1(){
    RetainStyle1Root()
}

@Composable
private fun RetainStyle1Content(
    countdownTimerState: CountdownTimerState,
    subStyleUIControl: SubStyleUIControl,
    priceDesc: String,
    isFreeTrial: Boolean,
    onClose: (NoPurchaseReason?) -> Unit,
    onPurchase: () -> Unit
) {
    // Reading the flow here means each tick recomposes this content, and the current value is
    // handed to CountDownComponent.
    val remainingTime by countdownTimerState.remainingTime.collectConflateAsState()
    Box(
        Modifier
            .background(
                brush = Brush.verticalGradient(colors = listOf(Color_FFC9D2FF, White)),
                shape = RoundedCornerShape(24.dp)
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // 顶部背景图片
        Image(
            painter = painterResource(id = DrawableIds.ic_image_subscribe_popup_topbg),
            contentDescription = null,
            modifier = Modifier.width(330.dp),
            contentScale = ContentScale.FillWidth
        )

            // Box stacks its children, so this column is drawn over the top image. The 166dp top
            // padding starts the text below the upper part of that image.
            Column(
                modifier =Modifier.padding(top = 166.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CountDownComponent(remainingTime )

                Text(
                    modifier = Modifier
                        .padding(top = 12.dp, bottom = 6.dp)
                        .padding(horizontal = 30.dp),
                    text = stringResource(id = StringResources.sl_pay_wanliu_1),
                    fontWeight = FontWeight.Bold,
                    fontSize = 22.sp, color = Color_CC040415,
                )

                // The price color keeps its RGB but takes its alpha from priceOptacity, so the
                // state can fade this line.
                Text(
                    modifier = Modifier
                        .padding(horizontal = 30.dp),
                    textAlign = TextAlign.Center,
                    text = priceDesc,
                    fontSize = 13.sp,
                    color = Color_FF040415.copy(subStyleUIControl.priceOptacity)
                )

                Text(
                    modifier = Modifier
                        .padding(top = 36.dp, bottom = 10.dp),
                    text = stringResource(id = StringResources.sl_pay_wanliu_2),
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 15.sp,
                    color = Color_FF4F6CFF,
                )

                // Order matters here. The shadow comes before clip, so it is not cut off. The
                // click area comes after clip, so it follows the rounded shape. The background is
                // drawn last, inside the clipped corners.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 35.dp)
                        .padding(bottom = 32.dp)
                        .size(width = 260.dp, height = 56.dp)
                        .dropShadow(
                            shape = RoundedCornerShape(16.dp),
                            color = Color_8089E6FA,
                            radius = 16.dp,
                            offsetY = 5.dp,
                            spread = (-4).dp
                        )
                        .clip(RoundedCornerShape(16.dp))
                        .debouncedClickable { onPurchase() }
                        .background(Color_FF4F6CFF),
                    contentAlignment = Center
                ) {
                    // Free-trial offers get their own button label. Otherwise the retention label
                    // is shown.
                    Text(
                        if (isFreeTrial)
                            stringResource(StringResources.sl_pay_button_1)
                        else stringResource(StringResources.sl_pay_wanliu_3),
                        color = White,
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp,
                    )
                }
            }


        // 关闭按钮
        if (subStyleUIControl.isShowClose) {
            // Declared after the column, so it draws on top at the top-end corner. Its alpha comes
            // from closeOptacity, and a tap reports BtnClose.
            Image(
                modifier = Modifier
                    .padding(top = 12.dp, end = 12.dp)
                    .size(40.dp)
                    .align(Alignment.TopEnd)
                    .debouncedClickable{ onClose(NoPurchaseReason.BtnClose) },
                painter = painterResource(id = DrawableIds.ic_icon_subscribe_popup_popupclose),
                contentDescription = null,
                alpha = subStyleUIControl.closeOptacity
            )
        }
    }
}



/**
 * Each parameter has a default, so the layout can render standalone. The default countdown does
 * nothing when it finishes.
 */
@Composable
fun RetainStyle1Root(
    countdownState: CountdownTimerState = rememberCountDownState {},  // 倒计时状态
    state: RetainStyle1State = RetainStyle1State(),  // 页面状态
    onPurchase: () -> Unit = {},  // 点击购买回调
    onClose: (NoPurchaseReason?) -> Unit = {},  // 点击关闭回调
){
    // A full-screen scrim at 70% black sits behind the centered card.
    Box(
        modifier=Modifier.fillMaxSize()
            .background(Black.copy(alpha = 0.7f)),
        contentAlignment = Center
    ){
        RetainStyle1Content(
            countdownTimerState = countdownState,
            subStyleUIControl = state.subStyleUIControl,
            isFreeTrial = state.isFreeTrial,
            priceDesc = state.priceDesc,
            onClose = onClose,
            onPurchase = onPurchase
        )
    }
}
