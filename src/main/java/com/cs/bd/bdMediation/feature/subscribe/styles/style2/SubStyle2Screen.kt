/*
 * Renders a subscription paywall in Jetpack Compose and connects it to a Hilt view model and a
 * billing proxy. SubStyle2Screen collects the view model's state as a SubStyle2Style and passes it
 * to the stateless SubStyle2Root. It turns UI callbacks into view model calls, or into purchase
 * and restore flows launched in a coroutine. SubStyle2Root stacks a background image, a
 * ConstraintLayout holding the top bar, an auto-scrolling chart banner and a footer pinned to the
 * bottom, and a loading layer drawn last. The banner and the dot indicator share one pager state,
 * so the dots follow the page shown.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.data.model.subPage.BillingInitState
import com.cs.bd.bdMediation.data.model.subPage.SubStyleUIControl
import com.cs.bd.bdMediation.feature.subscribe.styles.base.SubStyleCommonLoading
import com.cs.bd.bdMediation.feature.subscribe.styles.style2.component.BottomPolicy
import com.cs.bd.bdMediation.feature.subscribe.styles.style2.component.PurchaseBtn
import com.cs.bd.bdMediation.feature.subscribe.styles.style2.component.TopBar
import com.cs.bd.bdMediation.global.widgets.Banner
import com.cs.bd.bdMediation.global.widgets.Indicator
import com.cs.bd.bdMediation.global.widgets.SwitchButton
import com.cs.bd.bdMediation.ui.theme.Color_334F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FF010105
import com.cs.bd.bdMediation.ui.theme.Color_FF0F0F0F
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FFFFCA4F
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Builds the root with a default style, changing only the init state to Success; every callback
 * keeps its no-op default.
 */
@Preview(device = "spec:width=430dp,height=800dp", showBackground = false, showSystemUi = true)
@Composable
private fun PreviewSubStyle2() {
    SubStyle2Root(
        style = SubStyle2Style(
            initState = BillingInitState.Success,
        ),
    )
}

/**
 * One price row: a left label, then a flexible gap, then an optional discount pill and the main
 * price, both held against the right edge.
 */
@Composable
internal fun PriceDesc1(firstLeft: String, firstRightDiscount: String, firstRight: String) {
    // The top padding comes before fillMaxWidth, and the horizontal padding after it, so the
    // content is inset 32dp from each side of the full width.
    Row(
        modifier = Modifier
            .padding(top = 24.dp)
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = firstLeft,
            color = Color.White,
            fontSize = 16.sp,
        )

        // A weight spacer takes all leftover width, which pushes the pill and price to the end
        // even though the arrangement is Start.
        Spacer(modifier = Modifier.weight(1f))

        // An empty discount string drops the pill; for example, "" shows only firstLeft and
        // firstRight.
        if (firstRightDiscount.isNotEmpty()) {
            // The end padding is applied before the background, so the 8dp gap to the price lies
            // outside the pill, while the later padding sits inside it.
            Box(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .background(
                        color = Color_FFFFCA4F,
                        shape = RoundedCornerShape(40.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = firstRightDiscount,
                    color = Color_FF010105,
                    fontSize = 12.sp,
                )
            }
        } else {
            // This spacer has no width, only height, so it keeps the row at least 26dp tall when
            // no pill is shown.
            Spacer(modifier = Modifier.height(26.dp))
        }

        Text(
            text = firstRight,
            color = Color.White,
            fontSize = 18.sp,
        )
    }
}

/**
 * Second price row with its two texts at opposite ends; both use priceOptacity as their alpha, so
 * 0.5 draws them in half-transparent white.
 */
@Composable
internal fun PriceDesc2(
    subStyleUIControl: SubStyleUIControl,
    secondLeft: String,
    secondRight: String,
) {
    Row(
        modifier = Modifier
            .padding(top = 8.dp, bottom = 26.dp)
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = secondLeft,
            color = Color.White.copy(alpha = subStyleUIControl.priceOptacity),
            fontSize = 14.sp,
        )

        Text(
            text = secondRight,
            color = Color.White.copy(alpha = subStyleUIControl.priceOptacity),
            fontSize = 13.sp,
        )
    }
}

/**
 * Stateless layout; all inputs have defaults so the preview can call it bare. In the outer Box,
 * later children draw over earlier ones.
 */
@Composable
private fun SubStyle2Root(
    style: SubStyle2Style = SubStyle2Style(),
    onChangeSelectedPrice: () -> Unit = {},
    onPurchase: () -> Unit = {},
    onRestore: () -> Unit = {},
    onClose: (reason: NoPurchaseReason) -> Unit = {},
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color_FF010105),
        contentAlignment = Alignment.TopStart,
    ) {
        //  banner bg
        Image(
            painter = painterResource(DrawableIds.bg_subscribe),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )

        // Only this layout is inset by systemBarsPadding; the Box colour and the background image
        // above are not.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding(),
        ) {
            // The banner is tied below the top bar and the footer to the parent bottom, with no
            // link between them; the footer is composed later, so where they meet it draws on top.
            val (topBar, banner, footer) = createRefs()

            TopBar(
                modifier = Modifier.constrainAs(topBar) {
                    top.linkTo(parent.top)
                },
                subStyleUIControl = style.subStyleUIControl,
                onClose = onClose,
            )

            // The pager's page count is read from this list (5), and each page index selects one
            // drawable from it.
            val pics = listOf(
                DrawableIds.sub_chart_1, DrawableIds.sub_chart_2,
                DrawableIds.sub_chart_3, DrawableIds.sub_chart_4, DrawableIds.sub_chart_5,
            )
            // One remembered pager state drives both the Banner and the Indicator, keeping the two
            // in step.
            val pagerState = rememberPagerState(pageCount = { pics.size })

            // The page lambda maps a pager index to an image; for example, page 2 shows
            // sub_chart_3.
            Banner(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(banner) {
                        top.linkTo(topBar.bottom)
                    },
                pagerState = pagerState,
                autoScrollDuration = 2000,
            ) { page ->
                Image(
                    painter = painterResource(pics[page]),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            // Footer pinned to the bottom; its children stack downward from its top.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(footer) {
                        bottom.linkTo(parent.bottom)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A centred Box layers the indicator dots over a 40dp background strip.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(DrawableIds.bg_sub_banner_indicator),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp),
                    )
                    // The current page's dot becomes a 16x6 pill in full white, and the other dots
                    // stay 6x6 at 40% alpha; with page 1 current, the second of five dots is the
                    // wide one.
                    Indicator(
                        modifier = Modifier,
                        pagerState = pagerState,
                        indicators = { index, currentPage ->
                            val isSelected = index == currentPage
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 3.dp)
                                    .size(if (isSelected) 16.dp else 6.dp, 6.dp)
                                    .background(
                                        color = if (isSelected) Color.White else Color.White.copy(alpha = 0.4f),
                                        shape = RoundedCornerShape(3.dp)
                                    ),
                            )
                        },
                    )
                }


                // The modifier order sets a 24dp outer margin, then the rounded fill, then 14dp
                // vertical and 20dp horizontal inner padding.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .background(
                            color = Color_334F6CFF,
                            shape = RoundedCornerShape(44.dp)
                        )
                        .padding(vertical = 14.dp)
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    // The label follows isFreeTrial, but the switch below follows isSelectedFree;
                    // the two are separate fields of the style.
                    Text(
                        text = stringResource(
                            if (style.isFreeTrial) StringResources.sl_pay_button_3
                            else StringResources.sl_pay_button_2
                        ),
                        color = Color.White,
                        fontSize = 16.sp,
                    )

                    // onClick passes no new value; the toggled state comes back only through
                    // style.isSelectedFree after the view model updates.
                    SwitchButton(
                        modifier = Modifier.size(48.dp, 28.dp),
                        checked = style.isSelectedFree,
                        thumbColor = Color.White,
                        trackerColor = Color_FF4F6CFF,
                        unCheckTrackerColor = Color_FF0F0F0F,
                        onClick = onChangeSelectedPrice,
                    )
                }


                // Price texts come straight from the style; an empty firstRightDiscount hides the
                // pill.
                PriceDesc1(style.firstLeft, style.firstRightDiscount, style.firstRight)

                PriceDesc2(style.subStyleUIControl, style.secondLeft, style.secondRight)

                // The button text picks its string on isFreeTrial, as the switch label does.
                PurchaseBtn(
                    btnStr = stringResource(
                        if (style.isFreeTrial) StringResources.sl_pay_button_1
                        else StringResources.sl_pay_wanliu_3
                    ),
                    onPurchase = onPurchase
                )

                // The statement is dimmed by the same priceOptacity as the second price row.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp, bottom = 24.dp),
                    color = Color.White.copy(alpha = style.subStyleUIControl.priceOptacity),
                    text = stringResource(StringResources.sl_pay_statement),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )

                BottomPolicy(
                    onRestore = onRestore,
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.weight(1f))
        }

        // Drawn last, so it sits above the whole layout; it receives only the init state.
        SubStyleCommonLoading(initState = style.initState)

    }
}

/**
 * Stateful entry point. Its onClose accepts a null reason, and it can be passed where the root
 * expects a non-null NoPurchaseReason, because a function that takes NoPurchaseReason? also
 * accepts NoPurchaseReason.
 */
@Composable
fun SubStyle2Screen(
    gpBillingProxy: GPBillingProxy,
    sceneId: String,
    onClose: (reason: NoPurchaseReason?) -> Unit,
) {

    // The context is captured during composition because the click lambdas run later, outside
    // composition, where LocalContext cannot be read.
    val ctx: Context = LocalContext.current
    // This scope is tied to the composition, so purchase or restore flows still running are
    // cancelled when the screen leaves it.
    val coroutineScope = rememberCoroutineScope()
    // The view model is scoped to the nearest ViewModelStoreOwner, so the same instance survives
    // recomposition.
    val viewModel = hiltViewModel<SubStyle2ViewModel>()
    // Reading .value here subscribes this composable, so each new state recomposes it with a fresh
    // style.
    val style = viewModel.states.collectAsState().value

    // Runs once per entry into composition, because the key is Unit. The effects collector is
    // launched in this effect's scope, so it is cancelled with the screen. It is started before
    // init so it is already in place while init runs. Each effect becomes a close: a cancel with its
    // reason, a purchase with none.
    LaunchedEffect(Unit) {
        viewModel.effects.onEach { effect -> handleSubStyleEffect(effect, onClose) }.launchIn(this)
        viewModel.init(gpBillingProxy = gpBillingProxy, sceneId = sceneId)
    }

    SubStyle2Root(
        style = style,

        onChangeSelectedPrice = { viewModel.onChangeSelectedPrice() },
        onPurchase = {
            coroutineScope.launch {
                // Only the view model, context and proxy are passed, not onClose; any close after
                // a purchase has to reach the screen through viewModel.effects.
                launchPurchaseFlow(viewModel, ctx, gpBillingProxy)
            }
        },
        onRestore = {
            coroutineScope.launch {
                // Restore bypasses the view model; a restored purchase closes the screen.
                restorePurchaseFlow(gpBillingProxy, ctx, onClose)
            }
        },

        onClose = onClose,
    )
}
