/*
 * Renders the per-day sleep statistics screen: a week strip, a sleep report for the selected day
 * and an overlay month calendar. DayChartScreen collects DayChartState from a Hilt view model,
 * logs a page-view event and forwards taps to view-model methods. Navigation back comes from two
 * paths, the system back button and a PopBack effect the view model emits, and both end in
 * popBack. DayChartRoot picks loading, error or content from the state's sleepDayDataState.
 * DaySections pages through several sleep records for one day using the 1-based state.section, and
 * can slowly auto-scroll the report once.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.feature.home.HomeRoute
import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.feature.sleepStatistics.LoadFailed
import com.cs.bd.bdMediation.feature.sleepStatistics.calendar.FullCalendarComponent
import com.cs.bd.bdMediation.feature.sleepStatistics.calendar.week.WeekView
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.ScreenTimeChart
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.components.SleepDistribution
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.components.SleepPeriod
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.components.SleepRate
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.components.SleepRecording
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.components.SleepSoundWithQualityReportBanner
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData
import com.cs.bd.bdMediation.global.compose.LocalNavController
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.global.ext.conditional
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.widgets.RotateLoading
import com.cs.bd.bdMediation.global.widgets.overScrollVertical
import com.cs.bd.bdMediation.global.widgets.parabolaScrollEasing
import com.cs.bd.bdMediation.ui.theme.Color_FF03030F
import com.cs.bd.bdMediation.ui.theme.Color_FF171775
import app.resources.DrawableIds
import app.resources.StringResources
import java.time.LocalDate
import kotlinx.coroutines.delay

/**
 * Stateless layout driven entirely by DayChartState, so previews or tests can pass a state and
 * no-op callbacks. The header gradient, the blurred main column and the calendar overlay are
 * emitted as siblings into the caller's layout, in that order.
 */
@Composable
fun DayChartRoot(
    state: DayChartState,
    entrance: String = "1",
    autoScroll: Boolean = false,
    onBack: () -> Unit = {},
    onClickDate: (LocalDate) -> Unit = {},
    onClickExpand: () -> Unit = {},
    onChangeSection: (Int) -> Unit = {},
) {
    // While the full calendar is open, the main column gets a 136.dp blur so the overlay stands
    // out; otherwise an empty Modifier leaves it unchanged.
    val blurModifier = if (state.fullCalendar) Modifier.blur(136.dp) else Modifier

    // Background layer with a 149.dp gradient from the header colour to the page colour behind the
    // top bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color_FF03030F),
        contentAlignment = Alignment.TopStart
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(149.dp)
                .background(
                    Brush.verticalGradient(listOf(Color_FF171775, Color_FF03030F))
                )
        )
    }

    // systemBarsPadding keeps the header clear of the status and navigation bars, while the
    // background box above still fills the whole screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(blurModifier)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Back button, week strip and calendar button share one Box: the week view is centred and
        // the two icons sit at the start and end corners on top of it.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            Image(
                painter = painterResource(DrawableIds.ic_back),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 6.dp, start = 16.dp)
                    .size(32.dp)
                    .debouncedClickable { onBack() }
            )
            WeekView(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .padding(horizontal = 10.dp)
                    .align(Alignment.Center),
                dayChartState = state,
                onClickDate = onClickDate,
            )
            Image(
                painter = painterResource(DrawableIds.ic_calendar),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 4.dp, end = 16.dp)
                    .size(36.dp)
                    .debouncedClickable { onClickExpand() }
            )
        }
        //线
        Spacer(
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .height(0.5.dp)
                .background(Color.White.copy(alpha = 0.1f))
        )
        // Only the Success case carries data; Error and Loading each fill the remaining height
        // with weight(1f) so their indicator is centred below the header. Any other state draws
        // nothing there.
        when (val sleepDataState = state.sleepDayDataState) {
            SleepDataState.Error -> {
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center,
                ) {
                    LoadFailed()
                }
            }

            SleepDataState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center,
                ) {
                    RotateLoading(
                        modifier = Modifier.size(40.dp)
                    )
                }
            }

            is SleepDataState.Success -> {
                // dataList is every sleep record for the selected day; DaySections shows one at a
                // time according to state.section.
                DaySections(
                    entrance = entrance,
                    state = state,
                    dataList = sleepDataState.dataList,
                    autoScroll = autoScroll,
                    onChangeSection = onChangeSection
                )
            }

            else -> {}
        }
    }
    //月历视图
    FullCalendarComponent(
        show = state.fullCalendar,
        state = state,
        onClickBack = onClickExpand,
        onClickDay = {
            onClickDate(it.date)
        }
    )
}

/**
 * Connects DayChartRoot to DayChartViewModel, whose StateFlow drives every recomposition. entrance
 * tags the analytics events.
 */
@Composable
fun DayChartScreen(
    navController: NavController,
    entrance: String,
    autoScroll: Boolean = false,
    viewModel: DayChartViewModel = hiltViewModel(),
) {
    val state by viewModel.states.collectAsState()
    val effects = viewModel.effects
    // Keyed on Unit, so the page-view event is posted once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        Mediation104Statistic.post104("f000_data_detail", entranceType = entrance)
    }

    // When popBackStack returns false because nothing is left to pop, such as a deep-link start,
    // it navigates to HomeRoute(2) and asks the helper to pop the back stack, so the user still
    // leaves the screen.
    val popBack: () -> Unit = {
        if (!navController.popBackStack()) {
            NavControllerHelper.toDestination(
                navController = navController,
                route = HomeRoute(2),
                popBackStack = true
            )
        }
    }

    // The system back button calls popBack directly. The on-screen back arrow goes through
    // viewModel.onBack and returns here as a PopBack effect.
    BackHandler { popBack() }
    // Collects one-off effects for as long as this screen is composed, restarting only if the
    // effects flow instance changes.
    LaunchedEffect(effects) {
        effects.collect {
            when (it) {
                DayChartEffect.PopBack -> {
                    popBack()
                }
            }
        }
    }

    DayChartRoot(
        state = state,
        entrance = entrance,
        autoScroll = autoScroll,
        onBack = viewModel::onBack,
        onClickDate = viewModel::onClickDate,
        onClickExpand = viewModel::onClickExpand,
        onChangeSection = viewModel::onChangeSection
    )
}

/**
 * Stacks the report cards for one sleep record in a fixed order. The caller's Column supplies the
 * vertical layout and the scrolling.
 */
@Composable
private fun DayContent(
    state: DayChartState,
    sleepDayData: SleepDayData
) {
    // Keyed on sleepDayData, so the recording player is released both when the screen leaves
    // composition and when another section or date swaps in different data.
    DisposableEffect(sleepDayData) {
        //离开时暂停并释放资源占用
        onDispose {
            state.recordingPlayingState.releasePlay()
        }
    }

    // The cards get the NavController from a composition local, not as a parameter, so they can
    // open detail pages.
    val navController = LocalNavController.current
    //睡眠指标
    SleepRate(
        sleepCompareYesterday = state.sleepCompareYesterday,
        wakeupCompareYesterday = state.wakeupCompareYesterday,
        selectedDate = state.selectedDate,
        sleepDayData = sleepDayData,
        sleepTips = state.sleepTips,
        isDemo = sleepDayData.demo,
        navController = navController,
    )
    //睡眠时间段
    SleepPeriod(
        sleepDayData = sleepDayData,
        selectedDate = state.selectedDate,
        navController = navController,
    )
    //睡眠分期
    SleepDistribution(
        sleepDayData = sleepDayData,
        selectedDate = state.selectedDate,
        navController = navController,
    )
    //睡眠录音
    SleepRecording(
        sleepDayData = sleepDayData,
        state = state
    )
    // Sits between the recording card and the screen-time chart and gets the same selected date
    // and NavController as the other cards.
    SleepSoundWithQualityReportBanner(
        sleepData = sleepDayData,
        selectedDate = state.selectedDate,
        navController = navController,
    )
    //app使用时长
    ScreenTimeChart(
        modifier = Modifier.padding(top = 16.dp),
        data = sleepDayData
    )
}

/**
 * The container height and content height measured below feed the one-time auto-scroll distance.
 */
@Composable
private fun DaySections(
    entrance: String,
    state: DayChartState,
    dataList: List<SleepDayData>,
    autoScroll: Boolean,
    onChangeSection: (Int) -> Unit = {},
) {
    // A count above 1 turns on the section header with previous and next arrows.
    val sections = dataList.size
    var containerHeight by remember { mutableStateOf(0) }
    var contentHeight by remember { mutableStateOf(0) }
    // Starts from the autoScroll argument. It is remembered, so a recomposition with a different
    // argument does not reset it.
    var shouldScroll by remember {
        mutableStateOf(autoScroll)
    }

    val scrollState = rememberScrollState()

    // The 1000 ms delay lets both onSizeChanged callbacks report real heights before the scroll
    // distance is read. The flag is checked only once, when the delay ends.
    LaunchedEffect(Unit) {
        delay(1000)
        if (shouldScroll) {
            // The distance is the hidden part of the content. For example, 3000 px of content in
            // an 1800 px viewport scrolls 1200 px, linearly, over 30 seconds.
            scrollState.animateScrollBy(
                value = (contentHeight - containerHeight).toFloat(),
                // 设置动画时间
                animationSpec = tween(30_000, easing = LinearEasing)
            )
        }
    }

    Box(
        modifier = Modifier
            // 首次触摸后停止自动滚动
            .pointerInput(Unit) {
                // Clears the flag when this pointer-input block runs, which also turns on the
                // overscroll modifier below.
                shouldScroll = false
            }
            .onSizeChanged {
                // This callback comes before verticalScroll, so it measures the visible viewport
                // height.
                containerHeight = it.height
            }
            .conditional(!shouldScroll) {
                // Overscroll is applied only while auto-scroll is off. It uses the parabola easing
                // with 200f and 0.75f as passed to overScrollVertical.
                Modifier.overScrollVertical(
                    true,
                    { offset, delta -> parabolaScrollEasing(offset, delta) },
                    200f,
                    0.75f
                )
            }
            .verticalScroll(scrollState)
            .onSizeChanged {
                // This callback comes after verticalScroll, so it measures the full, unclipped
                // content height. Swapping the order of the two callbacks would make the scroll
                // distance wrong.
                contentHeight = it.height
            },
        contentAlignment = Alignment.TopStart
    ) {
        //底部装饰
        Image(
            painter = painterResource(DrawableIds.image_49),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        )

        Column(
            modifier = Modifier
                .padding(top = 22.dp)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With sections = 3, the header reads the formatted count and shows "1/3", "2/3" or
            // "3/3".
            if (sections > 1) {
                Text(
                    text = String.format(
                        stringResource(StringResources.sl_statistic_Day_part_1),
                        sections,
                    ),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.White,
                    fontSize = 15.sp,
                )
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 13.dp, bottom = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A fixed 14x16 box is kept even when the arrow is hidden, so the "n/m" text
                    // does not shift between the first and last sections.
                    Box(
                        modifier = Modifier.size(14.dp, 16.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The previous arrow appears only above section 1, so onChangeSection
                        // never receives 0 from here.
                        if (state.section > 1) {
                            Image(
                                painter = painterResource(DrawableIds.ic_arrow_section_last),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(14.dp, 16.dp)
                                    .noRippleClickable {
                                        // The view model is asked for the new section, and the
                                        // same click event with btnType "3" is logged for both
                                        // arrows.
                                        onChangeSection(state.section - 1)
                                        Mediation104Statistic.post104(
                                            samplingId = "c000_data_detail",
                                            entranceType = entrance,
                                            btnType = "3"
                                        )
                                    },
                            )
                        }
                    }
                    Text(
                        text = "${state.section}/$sections",
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 14.sp
                    )
                    Box(
                        modifier = Modifier.size(14.dp, 16.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The next arrow appears only below the last section. For example, at 3/3
                        // it is hidden, so the index never goes past dataList.
                        if (state.section < sections) {
                            Image(
                                painter = painterResource(DrawableIds.ic_arrow_section_next),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(14.dp, 16.dp)
                                    .noRippleClickable {
                                        onChangeSection(state.section + 1)
                                        Mediation104Statistic.post104(
                                            samplingId = "c000_data_detail",
                                            entranceType = entrance,
                                            btnType = "3"
                                        )
                                    },
                            )
                        }
                    }
                }
            }

            // section is 1-based, so section 1 maps to index 0. getOrNull renders no cards instead
            // of throwing if the section is out of range.
            dataList.getOrNull(state.section - 1)?.run {
                DayContent(state = state, sleepDayData = this)
            }

            // The large top and bottom padding keeps this footer apart from the last card and
            // above the bottom decoration image.
            Text(
                text = stringResource(StringResources.sleep_statis_bottom),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 105.dp, bottom = 187.dp),
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Thin,
                textAlign = TextAlign.Center,
            )
        }
    }
}
