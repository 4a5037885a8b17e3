/*
 * Builds the children of a constraint layout for the second subscription style: a top bar, a paged
 * banner of chart images with a page indicator, and a bottom column with a trial switch, price
 * lines, a purchase button, a statement and a policy row. Which labels and switch state appear
 * depends on fields of style. User actions leave only through the onClose, onPurchase, onRestore
 * and onChangeSelectedPrice callbacks. Each composition writes contentTracker, so a measure policy
 * that reads the same state, such as SubStyle2ConstraintMeasurePolicy, measures again after each
 * composition.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet

import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.feature.subscribe.styles.style2.component.BottomPolicy
import com.cs.bd.bdMediation.feature.subscribe.styles.style2.component.PurchaseBtn
import com.cs.bd.bdMediation.feature.subscribe.styles.style2.component.TopBar
import com.cs.bd.bdMediation.global.widgets.Banner
import com.cs.bd.bdMediation.global.widgets.Indicator
import com.cs.bd.bdMediation.global.widgets.SwitchButton
import com.cs.bd.bdMediation.ui.theme.Color_334F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FF0F0F0F
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF

import app.resources.DrawableIds
import app.resources.StringResources

import kotlinx.coroutines.channels.Channel

/**
 * Implements a composable function type, so an instance can be passed directly wherever a
 * composable content lambda is expected.
 */
class SubStyle2ConstraintContent(
    private val contentTracker : MutableState<Unit>,
    private val compositionSource : Ref<CompositionSource>,
    private val scope : ConstraintLayoutScope,
    private val channel : Channel<ConstraintSet>,
    private val start : MutableState<ConstraintSet?>,
    private val end : MutableState<ConstraintSet?>,
    private val style: SubStyle2Style,
    private val onClose: (NoPurchaseReason?) -> Unit,
    private val onPurchase: () -> Unit,
    private val onRestore: () -> Unit,
    private val onChangeSelectedPrice: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // This write happens on every composition, even when nothing else changed, so any measure
        // pass that read contentTracker is invalidated and sees the newly emitted children.
        contentTracker.value = Unit
        // Only an Unknown source is changed to Content; a source that is already set is left as it
        // is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // This must run before createRefs, so each composition creates its refs from a cleared
        // scope rather than adding to refs left by the last pass.
        scope.reset()
        with(scope) {
            // The three refs are destructured in order: top bar, banner, bottom column; the
            // banner's constraint is built from the top bar ref.
            val (createdTopBar,createdBanner,createdButtonAndPolicy) = createRefs()
            TopBar(
                Modifier
                    .constrainAs(createdTopBar, topBarConstraint),
                style.subStyleUIControl,
                onClose
            )
            // One drawable per banner page; the same list gives both the page count and the page
            // content.
            val paperBg = listOf(DrawableIds.sub_chart_1,DrawableIds.sub_chart_2,DrawableIds.sub_chart_3,DrawableIds.sub_chart_4,DrawableIds.sub_chart_5)
            // This one pager state is passed to both Banner and Indicator, so the indicator
            // follows the banner's current page.
            val pagerState = rememberPagerState(pageCount = pagerPageCount(paperBg))
            // The banner constraint is remembered with createdTopBar as key, so it is rebuilt only
            // when that ref changes.
            Banner(
                Modifier
                    .fillMaxWidth()
                    .constrainAs(createdBanner, remember(createdTopBar) { bannerConstraint(createdTopBar) }),
                pagerState,
                2000L,
                content = bannerContent(paperBg),
            )
            Column(
                Modifier
                    .fillMaxWidth()
                    .constrainAs(createdButtonAndPolicy, bottomConstraint),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The indicator is centered on top of the full-width 40dp background image, with
                // 24dp of space below the pair.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp),
                    contentAlignment = Alignment.Center
                ){
                    Image(painterResource(DrawableIds.bg_sub_banner_indicator),null,Modifier
                        .fillMaxWidth()
                        .height(40.dp))
                    Indicator(Modifier, pagerState, content = indicatorLambda)
                }
                // Modifier order sets the layout: the 24dp horizontal padding comes before
                // background, so the rounded pill is inset 24dp on each side; the 14dp vertical
                // and 20dp horizontal padding come after it and space the text and switch inside
                // the pill.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .background(Color_334F6CFF, RoundedCornerShape(44.dp))
                        .padding(vertical = 14.dp)
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    // isFreeTrial chooses between two labels; the same flag also chooses the
                    // purchase button label further down.
                    Text(
                        stringResource(id = if (style.isFreeTrial)StringResources.sl_pay_button_3 else StringResources.sl_pay_button_2),
                        color = Color.White,
                        fontSize = 16.sp,
                    )
                    // The checked value is read from style.isSelectedFree on each composition, and
                    // a toggle is reported through onChangeSelectedPrice without passing the new
                    // value.
                    SwitchButton(
                        Modifier.size(48.dp,28.dp),
                        style.isSelectedFree,
                        onColor = Color.White,
                        onThumbColor = Color_FF4F6CFF,
                        offThumbColor = Color_FF0F0F0F,
                        onCheckedChange = onChangeSelectedPrice
                    )
                }
                PriceDesc1(
                    style.firstLeft,
                    style.firstRightDiscount,
                    style.firstRight,
                )
                PriceDesc2(
                    style.subStyleUIControl,
                    style.secondLeft,
                    style.secondRight,
                )
                PurchaseBtn(
                    text = stringResource(id = if (style.isFreeTrial)StringResources.sl_pay_button_1 else StringResources.sl_pay_wanliu_3),
                    onPurchase = onPurchase,
                )
                // The statement's alpha comes from the same priceOptacity control value that
                // style.subStyleUIControl carries.
                Text(
                    stringResource(id = StringResources.sl_pay_statement),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp, bottom = 24.dp),
                    color = Color.White.copy(alpha = style.subStyleUIControl.priceOptacity),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
                // Only the restore callback reaches the policy row; purchase and close are wired
                // elsewhere in this layout.
                BottomPolicy(
                    onRestore = onRestore
                )
            }
            // The effect lambda is remembered with scope and channel as keys, so it is built once
            // for each pair; SideEffect then runs it after every successful composition, passing
            // start, end and channel to subStyleSideEffect.
            SideEffect(remember(scope,channel){
                subStyleSideEffect(
                    scope,
                    start, end,
                    channel,
                )
            })
        }
    }
}
