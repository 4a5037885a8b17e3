/*
 * Builds the body of a ConstraintLayout for the first subscription style as an object that can be
 * called like a composable lambda. On each composition it marks the content as changed, resets the
 * shared scope, and constrains a pager banner and a footer column. It then hands the scope, the
 * start and end states and the channel to a remembered side effect. The footer puts the pager
 * indicator above a black rounded panel. The panel holds a title, an optional countdown, the price
 * choices, a description, the purchase button, a policy row and a closing note.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.cs.bd.bdMediation.data.model.subPage.SubStyleUIControl
import com.cs.bd.bdMediation.feature.subscribe.styles.style1.component.CountDownTimer
import com.cs.bd.bdMediation.feature.subscribe.styles.style1.component.PurchaseBtn
import com.cs.bd.bdMediation.feature.subscribe.styles.style2.component.BottomPolicy
import com.cs.bd.bdMediation.global.widgets.Banner
import com.cs.bd.bdMediation.global.widgets.CountdownTimerState
import com.cs.bd.bdMediation.global.widgets.Indicator

import resources.StringRes

import kotlinx.coroutines.channels.Channel

class SubStyle1RootConstraintContent(
    val contentTracker: MutableState<Unit>,
    val compositionSource: Ref<CompositionSource>,
    val scope: ConstraintLayoutScope,
    val channel: Channel<Any>,
    val start: MutableState<Any>,
    val end: MutableState<Any>,
    private val pagerState: PagerState,
    private val imgList: List<Int>,
    private val countdownTimerState: CountdownTimerState?,
    private val subStyle1State: SubStyle1State,
    private val subStyleUIControl: SubStyleUIControl,
    private val onChangePrice: (String) -> Unit,
    private val discountDesc: String,
    private val onPurchase: () -> Unit,
    private val onRestore: () -> Unit,
) {
    /**
     * Because of operator invoke, an instance can be called as content() wherever a composable
     * lambda is expected.
     */
    @Composable
    operator fun invoke() {
        // Notify the layout that the content was recomposed
        contentTracker.value = Unit
        // Only the first composition moves the source from Unknown to Content; any other value
        // already set is left untouched.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Clears the refs made in the previous pass, so createRefs below starts fresh instead of
        // piling up references on every recomposition.
        scope.reset()
        with(scope) {
            // Destructuring gives exactly two refs, one for the banner and one for the footer.
            val (banner, footer) = createRefs()
            // The banner advances itself with interval 2000 and shares pagerState with the
            // footer's Indicator, so both always show the same page.
            Banner(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(top = 19.dp)
                    .fillMaxWidth()
                    .constrainAs(ref = banner, constrainBlock = SubStyle1RootBannerConstraints),
                pagerState = pagerState,
                interval = 2000,
                content = SubStyle1RootBannerContent(imgList)
            )
            // systemBarsPadding keeps the footer clear of both the status bar and the navigation
            // bar, while the banner pads only for the status bar.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .systemBarsPadding()
                    .constrainAs(ref = footer, constrainBlock = SubStyle1RootFooterConstraints),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Indicator(pagerState = pagerState, content = SubStyle1RootIndicatorContent)
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = Color.Black,
                            shape = RoundedCornerShape(topStart = 36.dp, topEnd = 36.dp)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth().padding(top = 32.dp, bottom = 20.dp),
                        text = stringResource(StringRes.sl_pay_docu_1),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    // With no countdown state, the timer row is left out entirely and the price
                    // choices follow the title directly.
                    if (countdownTimerState != null) {
                        CountDownTimer(countdownTimerState)
                    }

                    // The description below reads subStyle1State.selectedPrice, so its text
                    // follows whichever price the state currently holds as selected.
                    PriceInfos(
                        state = subStyle1State,
                        uiControl = subStyleUIControl,
                        onChangePrice = onChangePrice
                    )

                    // A non-empty discountDesc always wins. Otherwise priceType 0 picks
                    // sl_pay_docu_2, and any other type formats sl_pay_docu_3 with
                    // originPriceAndCycle after turning its line breaks into ", ", so "A\nB" is
                    // shown as "A, B".
                    val descText = if (discountDesc.isNotEmpty()) {
                        discountDesc
                    } else if (subStyle1State.selectedPrice.priceType == 0) {
                        stringResource(StringRes.sl_pay_docu_2)
                    } else {
                        stringResource(
                            StringRes.sl_pay_docu_3,
                            subStyle1State.selectedPrice.originPriceAndCycle.replace(
                                oldValue = "\n",
                                newValue = ", "
                            )
                        )
                    }

                    // Its alpha comes from subStyleUIControl.priceOptacity rather than a fixed
                    // value, unlike the closing note below, which is fixed at 0.6f.
                    Text(
                        modifier = Modifier.padding(horizontal = 36.dp, vertical = 12.dp),
                        text = descText,
                        color = Color.White.copy(alpha = subStyleUIControl.priceOptacity),
                        fontSize = 12.sp
                    )

                    PurchaseBtn(
                        modifier = Modifier,
                        text = stringResource(StringRes.sl_pay_wanliu_3),
                        onClick = onPurchase
                    )

                    BottomPolicy(
                        modifier = Modifier.padding(vertical = 8.dp),
                        textStyle = TextStyle(color = Color.White, fontSize = 10.sp),
                        onRestore = onRestore
                    )

                    // The two padding calls add up: 8 dp on top, 20 dp at the bottom and 20 dp on
                    // each side.
                    Text(
                        modifier = Modifier
                            .padding(top = 8.dp, bottom = 20.dp).padding(horizontal = 20.dp)
                            .fillMaxWidth(),
                        text = stringResource(StringRes.sl_pay_docu_5),
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // Keyed on this scope and the channel, the side-effect object is rebuilt only when
            // either changes, and SideEffect runs it after every successful composition.
            SideEffect(remember(this, channel) {
                SubStyle1RootSideEffect(this, start, end, channel)
            })
        }
    }
}
