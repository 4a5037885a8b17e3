/*
 * Renders a subscription paywall. SubStyle1Screen connects a Hilt view model's state, effects and
 * billing calls to SubStyle1Root, which is stateless and draws every visible piece. That includes
 * a background that crossfades in step with an auto-scrolling image carousel, three plan cards,
 * purchase and restore actions, an optional close button and a loading overlay. Taps on plan cards
 * report an index back through onChangePrice. Purchase and restore run in a coroutine scope tied
 * to the composition. PriceInfos shows the price list out of order, as 1, 0, 2, so entry 0 sits in
 * the middle.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style1

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.data.model.subPage.BillingInitState
import com.cs.bd.bdMediation.data.model.subPage.SubStyleUIControl
import com.cs.bd.bdMediation.feature.subscribe.styles.base.SubStyleCommonLoading
import com.cs.bd.bdMediation.feature.subscribe.styles.style1.component.CountDownTimer
import com.cs.bd.bdMediation.feature.subscribe.styles.style1.component.PurchaseBtn
import com.cs.bd.bdMediation.feature.subscribe.styles.style1.component.SubPlanItem
import com.cs.bd.bdMediation.feature.subscribe.styles.style2.component.BottomPolicy
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.global.widgets.Banner
import com.cs.bd.bdMediation.global.widgets.CountdownTimerState
import com.cs.bd.bdMediation.global.widgets.Indicator
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Passes BillingInitState.Success instead of the DoingInit default and leaves every callback as
 * its no-op default.
 */
@Composable
@Preview
private fun PreviewSubStyle1() {
    SubStyle1Root(
        state = SubStyle1State(),
        initState = BillingInitState.Success,
    )
}

@Composable
fun SubStyle1Screen(
    gpBillingProxy: GPBillingProxy,
    sceneId: String,
    onClose: (NoPurchaseReason?) -> Unit,
) {
    // Captured during composition because the purchase and restore calls below take a Context.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val model = hiltViewModel<SubStyle1ViewModel>()
    // Kept as a State object and read through .value when SubStyle1Root is called, so each new
    // emission recomposes the screen.
    val state = model.states.collectAsState()
    val initState = model.initState
    val subUIState by model.subUIState.collectAsState()
    // Keyed on Unit, so this runs once each time the screen enters composition. The effect
    // collector is a child of this effect's scope and is cancelled when the screen leaves.
    LaunchedEffect(Unit) {
        model.effects.onEach { event ->
            handleSubStyleEffect(event, onClose)
        }.launchIn(this)

        // Called once per composition entry, after the effect collector has been launched.
        model.init(gpBillingProxy, sceneId)
    }
    SubStyle1Root(
        state = state.value,
        initState = initState.value,
        control = subUIState,
        onChangePrice = {
            model.changePrice(it)
        },
        onPurchase = {
            coroutineScope.launch {
                // The coroutine comes from rememberCoroutineScope, so an unfinished purchase call
                // is cancelled if the screen leaves composition.
                model.launchPurchaseFromScreen(context, gpBillingProxy)
            }
        },
        onRestore = {
            coroutineScope.launch {
                // onClose is handed to the restore handler, so the restore flow can close the
                // screen itself.
                restorePurchaseFromScreen(gpBillingProxy, context, onClose)
            }
        },
        onClose = onClose,
    )
}

/**
 * Needs the price list to be either empty or at least three entries long. A list of one or two
 * entries fails on the list[1] or list[2] lookup.
 */
@Composable
internal fun PriceInfos(
    state: SubStyle1State,
    control: SubStyleUIControl,
    onChangePrice: (Int) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(
            space = 7.dp,
            alignment = Alignment.CenterHorizontally,
        ),
        verticalAlignment = Alignment.Bottom,
    ) {

        val list = state.priceList
        // An empty price list leaves the Row with no plan cards.
        if (list.isEmpty()) return@Row

        // The leading newline puts the shared "choose" text on its own line under each card's tip.
        val bottomTip = "\n" + stringResource(id = StringResources.sl_pay_id_choose)

        // The left card shows entry 1. It is highlighted when selectedIndex is 1, and tapping it
        // reports 1.
        SubPlanItem(
            priceStr = list[1].priceStr,
            cycleStr = list[1].cycleStr,
            populateTip = stringResource(id = StringResources.sl_pay_id_left_num) + bottomTip,
            formatedPrice = list[1].originPriceAndCycle,
            isSelected = state.selectedIndex == 1,
            priceOptacity = control.priceOptacity,
            isDiscount = list[1].isDiscount,
            onSelected = { onChangePrice.invoke(1) }
        )



        // The middle card shows entry 0. It is the only card given a discount description.
        SubPlanItem(
            priceStr = list[0].priceStr,
            cycleStr = list[0].cycleStr,
            populateTip = stringResource(id = StringResources.sl_pay_id_middle_num) + bottomTip,
            formatedPrice = list[0].originPriceAndCycle,
            isSelected = state.selectedIndex == 0,
            priceOptacity = control.priceOptacity,
            isDiscount = list[0].isDiscount,
            disCountDesc = list[0].discountDesc,
            onSelected = { onChangePrice.invoke(0) }
        )



        // The right card shows entry 2. It is highlighted when selectedIndex is 2, and tapping it
        // reports 2.
        SubPlanItem(
            priceStr = list[2].priceStr,
            cycleStr = list[2].cycleStr,
            populateTip = stringResource(id = StringResources.sl_pay_id_right_num) + bottomTip,
            formatedPrice = list[2].originPriceAndCycle,
            isSelected = state.selectedIndex == 2,
            priceOptacity = control.priceOptacity,
            isDiscount = list[2].isDiscount,
            onSelected = { onChangePrice.invoke(2) }
        )

    }
}

/**
 * Holds no state of its own. Every callback defaults to a no-op and control defaults to showing
 * the close button, so only state is required, as the preview shows.
 */
@Composable
fun SubStyle1Root(
    state: SubStyle1State,
    initState: BillingInitState = BillingInitState.DoingInit,
    control: SubStyleUIControl = SubStyleUIControl(isShowClose = true),
    discountDesc: String = "",
    countdownTimerState: CountdownTimerState? = null,
    onChangePrice: (Int) -> Unit = {},
    onPurchase: () -> Unit = {},
    onRestore: () -> Unit = {},
    onClose: (NoPurchaseReason) -> Unit = {},
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The carousel's page count comes from this list, and AnimationBg indexes its own
        // four-item list with the page number. Both lists must stay the same length: a fifth
        // banner with only four backgrounds would ask for bgList[4].
        val imgList = listOf(
            DrawableIds.sub_style1_banner_1,
            DrawableIds.sub_style1_banner_2,
            DrawableIds.sub_style1_banner_3,
            DrawableIds.sub_style1_banner_4,
        )
        val pagerState = rememberPagerState(pageCount = { imgList.size })
        // Uses targetPage rather than currentPage, so the background starts fading as soon as a
        // swipe or auto-scroll picks the next page.
        AnimationBg(pagerState.targetPage)
        ConstraintLayout(
            modifier = Modifier.fillMaxSize()
        ) {
            // The banner is pinned to the top and the column to the bottom. Nothing links the two,
            // so on short screens they can overlap.
            val (banner, bottom) = createRefs()

            Banner(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(top = 19.dp)
                    .fillMaxWidth()
                    .constrainAs(banner) {

                        top.linkTo(parent.top, margin = 0.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)

                        // Stretches the banner to the full space between the parent's start and
                        // end edges.
                        width = Dimension.fillToConstraints
                    },
                pagerState = pagerState,
                autoScrollDuration = 2000,
                carouselItem = {
                    Image(
                        painter = painterResource(id = imgList[it]),
                        contentDescription = null,
                    )
                }
            )


            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .systemBarsPadding()
                    .constrainAs(bottom) {
                        // Anchoring to the parent's bottom keeps the black sheet at the screen's
                        // lower edge whatever the banner's height.
                        this.bottom.linkTo(
                            parent.bottom,
                            margin = 0.dp
                        )
                        start.linkTo(parent.start)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // The dot for the current page is fully white; every other dot is white at 40%
                    // alpha.
                    Indicator(pagerState = pagerState) { index, currentPage ->
                        Box(
                            modifier = Modifier
                                .size(6.dp)
                                .background(
                                    color = if (index == currentPage) Color.White else Color.White.copy(alpha = 0.4f),
                                    shape = CircleShape
                                )
                        )
                    }
                }
                // The black sheet with rounded top corners holds all the purchase content.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Black, RoundedCornerShape(topStart = 36.dp, topEnd = 36.dp))
                        ,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(
                            id = StringResources.sl_pay_docu_1
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 32.dp, bottom = 20.dp),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )



                    // SubStyle1Screen never passes a timer, so in the live screen this row stays
                    // hidden under the null default.
                    if (countdownTimerState != null) {
                        CountDownTimer(
                            countdownTimerState = countdownTimerState,
                        )
                    }

                    PriceInfos(
                        state = state,
                        control = control,
                        onChangePrice = onChangePrice,
                    )

                    // Picks the text in order. A non-empty discountDesc wins. Otherwise, priceType
                    // 0 uses sl_pay_docu_2. Any other type formats sl_pay_docu_3 with the selected
                    // price's originPriceAndCycle, with newlines turned into commas, so "A\nB"
                    // becomes "A, B".
                    var docu = if (discountDesc.isNotEmpty()) {
                        discountDesc
                    } else if (state.selectedPrice.priceType == 0) {
                        stringResource(id = StringResources.sl_pay_docu_2)
                    } else {
                        stringResource(id = StringResources.sl_pay_docu_3,
                            state.selectedPrice.originPriceAndCycle.replace("\n", ", ")
                        )
                    }
                    // Fades with control.priceOptacity, the same alpha the plan cards use.
                    Text(
                        text = docu,
                        modifier = Modifier.padding(horizontal = 36.dp, vertical = 12.dp),
                        color = Color.White.copy(alpha = control.priceOptacity),
                        fontSize = 12.sp
                    )
                    // The button only forwards the tap. The purchase itself is started by whoever
                    // supplies onPurchase.
                    PurchaseBtn(
                        modifier = Modifier,
                        btnStr = stringResource(id = StringResources.sl_pay_wanliu_3),
                        onPurchase = onPurchase,
                    )

                    // The policy row comes from the style2 package and carries the restore action.
                    BottomPolicy(
                        modifier = Modifier.padding(vertical = 8.dp),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 10.sp,
                        ),
                        onRestore = onRestore
                    )

                    Text(
                        text = stringResource(id = StringResources.sl_pay_docu_5),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, end = 20.dp)
                            .padding(top = 8.dp, bottom = 20.dp),
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center,
                    )
                }

            }
        }

        // Declared after the ConstraintLayout so it draws above the banner. The click is debounced
        // and reports NoPurchaseReason.BtnClose. Its alpha comes from control.closeOptacity.
        if (control.isShowClose) {
            Image(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(start = 16.dp, top = 16.dp)
                    .size(32.dp)
                    .debouncedClickable { onClose(NoPurchaseReason.BtnClose) },
                painter = painterResource(id = DrawableIds.ic_sub_1_vip_close),
                contentDescription = null,
                alpha = control.closeOptacity
            )
        }

        // Declared last in the Box, so the overlay draws above all the other content.
        SubStyleCommonLoading(initState)
    }
}

/**
 * Fades in and fades out together, each over 1000 ms, which gives a crossfade. Being a top-level
 * val, the same lambda instance is reused on every recomposition.
 */
private val AnimationBgTransitionSpec:
            AnimatedContentTransitionScope<Int>.() -> ContentTransform = {
    fadeIn(
        animationSpec = tween(1000)
    ) togetherWith fadeOut(animationSpec = tween(1000))
}

/**
 * currentPage must lie within 0..3 to index bgList. It is fed from the carousel's target page, so
 * the background follows the banner.
 */
@Composable
private fun AnimationBg(currentPage: Int) {
    val bgList = listOf(
        DrawableIds.bg_sub_1,
        DrawableIds.bg_sub_2,
        DrawableIds.bg_sub_3,
        DrawableIds.bg_sub_4,
    )

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // AnimatedContent keeps the old image composed while it fades out, and the new image fades
        // in over it.
        AnimatedContent(
            targetState = currentPage,
            transitionSpec = AnimationBgTransitionSpec,
            label = "FadeTransitionImage"
        ) { state ->
            Image(
                painter = painterResource(id = bgList[state]),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                alignment = Alignment.TopStart,
                contentScale = ContentScale.FillWidth
            )
        }
    }
}
