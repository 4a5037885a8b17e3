/*
 * Assembles the home screen from a NavHost with Meditation, HomeSleep and Statistics destinations,
 * a custom bottom tab bar drawn over it, and a horizontally scrolling card tab row. HomeScreen
 * reads state from HomeViewModel and passes it to HomeRoot. HomeScreen also turns the tab
 * content's callbacks into navigation on the outer NavController and shows the notification-denied
 * dialog. HomeRoot owns a separate inner NavController and a saved selected-tab index. Tab clicks
 * update that index, and back stack changes bring it back in line with the NavHost. Selecting
 * index 1 can trigger a one-time notification permission request, recorded in StoreUtils.
 */
package com.cs.bd.bdMediation.feature.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import androidx.core.content.ContextCompat

import app.resources.DrawableIds
import app.resources.StringResources

import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.data.network.response.sleepAudio.CardInfoDTO
import com.cs.bd.bdMediation.feature.home.about.AboutUsRoute
import com.cs.bd.bdMediation.feature.home.mediatation.MeditationEffect
import com.cs.bd.bdMediation.feature.home.mediatation.meditationScreenPosition
import com.cs.bd.bdMediation.feature.home.widgets.PermissionDeniedDialog
import com.cs.bd.bdMediation.feature.player.toMusicPlayerScreen
import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.feature.sleep.setting.SleepSettingRoute
import com.cs.bd.bdMediation.feature.whiteNoise.player.navigateToWNoisePlayer
import com.cs.bd.bdMediation.global.ext.animateScrollAndCentralizeItem
import com.cs.bd.bdMediation.global.utils.StoreUtils
import com.cs.bd.bdMediation.ui.theme.Color_FF0F0F18

/**
 * Bottom navigation bar content
 */
@Composable
private fun HomeBottomNavigationBar(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // The Spacer paints a 44dp background strip, and the Row above it is 57dp tall. Both sit on
    // the bottom edge above the system navigation bar, so tab content can rise 13dp above the
    // painted strip.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color_FF0F0F18)
                .navigationBarsPadding()
                .height(44.dp)
        )
        // selectableGroup gathers the selectable tabs into one group for accessibility. Bottom
        // alignment keeps the items resting on the strip.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .height(57.dp)
                .selectableGroup(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
            content = content
        )
    }
}

/**
 * Bottom navigation item
 */
@Composable
private fun RowScope.HomeBottomNavigationItem(
    modifier: Modifier = Modifier,
    navigationItem: BottomNavigationItem,
    selected: Boolean,
    onClick: () -> Unit
) {
    val label = stringResource(navigationItem.labelResId)
    // weight(1f) splits the row equally among the items. With enabled = !selected, tapping the
    // current tab does nothing, so it never issues a redundant navigate.
    Box(
        modifier = modifier
            .weight(1f)
            .selectable(
                selected = selected,
                role = Role.Tab,
                enabled = !selected,
                onClick = onClick
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The label and the icon are both top-centred in the same Box, so the top padding alone
        // places the label below the icon. The label sits at 44dp for HomeSleep and at 29dp for
        // every other route.
        Text(
            modifier = Modifier
                .padding(top = if (navigationItem.route is HomeSleep) 44.dp else 29.dp)
                .align(Alignment.TopCenter),
            text = label,
            color = Color.White.copy(alpha = if (selected) 1f else 0.6f),
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 12.sp
        )
        // The icon switches between its selected and default drawables. The label text doubles as
        // its content description.
        Image(
            painter = painterResource(id = if (selected) navigationItem.iconSelectedId else navigationItem.iconDefaultId),
            contentDescription = label,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Home screen root composable.
 * Manages navigation and bottom navigation bar.
 */
@Composable
fun HomeRoot(
    state: HomeState,
    onClickStartSleep: () -> Unit = {},
    onMeditationEffects: (MeditationEffect) -> Unit = {},
    onPermissionDenied: () -> Unit = {},
    onClickAboutUs: () -> Unit = {}
) {
    // This controller only switches between the home tabs. Screens outside the tabs are reached
    // through the NavController given to HomeScreen.
    val navController = rememberNavController()
    // rememberSaveable keeps the selection across configuration changes. It reads
    // state.initNavigationIndex only on first creation, so later changes to that value do not move
    // the selection.
    var navigationSelectedItem by rememberSaveable {
        mutableIntStateOf(state.initNavigationIndex)
    }
    // Keeps the highlighted tab in step with the NavHost when its back stack changes, such as on
    // system back.
    val currentBackStackEntry by navController.currentBackStackEntryAsState()
    LaunchedEffect(currentBackStackEntry) {
        val destination = currentBackStackEntry?.destination ?: return@LaunchedEffect
        // indexOfFirst returns -1 when the destination matches no tab route, and the check below
        // ignores that case.
        val index = BottomNavigationItem.bottomNavigationItems().indexOfFirst { item ->
            destination.hasRoute(item.route::class)
        }
        if (index >= 0) {
            navigationSelectedItem = index
        }
    }
    val context = LocalContext.current
    // If the permission is granted, only result "1" is reported. If it is denied,
    // onPermissionDenied runs first and then result "2" is reported.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            Mediation104Statistic.post104("c000_notification_result", result = "1")
        } else {
            onPermissionDenied()
            Mediation104Statistic.post104("c000_notification_result", result = "2")
        }
    }
    // This runs on first composition and again after each selection change. The reported position
    // is 1-based: index 0 is sent as "1".
    LaunchedEffect(navigationSelectedItem) {
        Mediation104Statistic.post104(
            "f000_all_page",
            position = (navigationSelectedItem + 1).toString()
        )
        // The request happens only when all four conditions hold: tab index 1 is selected, the
        // device runs API 33 or later (where POST_NOTIFICATIONS is a runtime permission), the
        // permission is not yet granted, and the stored flag is unset.
        if (navigationSelectedItem == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED &&
            !StoreUtils.getBoolean("has_requested_notification_from_home")
        ) {
            // The flag is written before the launch. This caps the home-screen prompt at one
            // attempt, whatever the user answers and however often the tab is re-selected.
            StoreUtils.put("has_requested_notification_from_home", true)
            Mediation104Statistic.post104("f000_notification_show")
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color_FF0F0F18),
        contentAlignment = Alignment.TopStart
    ) {
        // The start destination indexes the tab list with initNavigationIndex, so that value must
        // lie within the list's bounds. The 44dp bottom padding matches the strip's height so that
        // content ends above it. The None transitions make tab switches instant.
        NavHost(
            navController = navController,
            startDestination = BottomNavigationItem.bottomNavigationItems()[state.initNavigationIndex].route,
            modifier = Modifier
                .navigationBarsPadding()
                .padding(bottom = 44.dp),
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
            popEnterTransition = { EnterTransition.None },
            popExitTransition = { ExitTransition.None }
        ) {
            composable<Meditation> {
                MeditationContent(onMeditationEffects)
            }
            composable<HomeSleep> {
                HomeSleepContent(
                    onClickSleep = onClickStartSleep,
                    onClickAboutUs = onClickAboutUs
                )
            }
            composable<Statistics> {
                StatisticsContent(state = state)
            }
        }
        // The bar is declared after the NavHost in the same Box, so it is drawn over the bottom of
        // the tab content.
        HomeBottomNavigationBar(modifier = Modifier.align(Alignment.BottomCenter)) {
            BottomNavigationItem.bottomNavigationItems().forEachIndexed { index, bottomNavigationItem ->
                HomeBottomNavigationItem(
                    navigationItem = bottomNavigationItem,
                    selected = index == navigationSelectedItem,
                    onClick = {
                        navigationSelectedItem = index
                        navController.navigate(bottomNavigationItem.route) {
                            // Popping to the start destination with saveState stops repeated tab
                            // switches from growing the back stack and keeps each tab's state.
                            // launchSingleTop avoids stacking a tab on itself, and restoreState
                            // brings back a tab's saved state when it is selected again.
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            launchSingleTop = true
                            restoreState = true
                        }
                    }
                )
            }
        }
    }
}

/**
 * Home screen
 */
@Composable
fun HomeScreen(
    navController: NavController,
    viewModel: HomeViewModel = hiltViewModel()
) {
    // This recomposes HomeRoot whenever the view model emits a new state.
    val state by viewModel.states.collectAsState()
    // Keyed on Unit, this runs once each time HomeScreen enters composition. It sets the shared
    // meditationScreenPosition to "1" before asking the view model to check for records.
    LaunchedEffect(Unit) {
        meditationScreenPosition = "1"
        viewModel.checkHasRecord()
    }
    // The string is resolved here because stringResource can only be called inside a composable.
    // The dialog below receives it as plain text.
    val content = stringResource(id = StringResources.sl_sleep_notice_again)
    HomeRoot(
        state = state,
        onClickStartSleep = {
            NavControllerHelper.toDestination(navController, SleepSettingRoute)
        },
        onMeditationEffects = { effect ->
            when (effect) {
                is MeditationEffect.ToPlayerScreen -> {
                    // The effect's list, id and tab id are passed unchanged to the outer
                    // NavController.
                    navController.toMusicPlayerScreen(
                        effect.musicList,
                        effect.musicId,
                        effect.tabId
                    )
                }

                // ToWhiteNoisePlayer carries no data, so it is matched as a single object rather
                // than by type.
                MeditationEffect.ToWhiteNoisePlayer -> {
                    navController.navigateToWNoisePlayer()
                }
            }
        },
        onPermissionDenied = viewModel::onNotificationDenied,
        onClickAboutUs = {
            NavControllerHelper.toDestination(navController, AboutUsRoute)
        }
    )
    // The dialog's visibility follows state.showToSettingDialog, and dismissal is reported back to
    // the view model. Its op codes are separate from the "f000_notification_show" and
    // "c000_notification_result" events posted by HomeRoot.
    PermissionDeniedDialog(
        state.showToSettingDialog,
        viewModel::onDismissDeniedDialog,
        resId = DrawableIds.bg_notification,
        text = content,
        showOpCode = "f000_notification_show1",
        resultOpCode = "c000_notification_result1"
    )
}

/**
 * Shows the card tabs in a horizontal list and scrolls the selected tab toward the centre whenever
 * selectedIndex changes. Clicks go to onClickTab with the tab's index.
 */
@Composable
fun HomeCardTabRow(
    modifier: Modifier = Modifier,
    tabList: List<CardInfoDTO> = listOf(),
    selectedIndex: Int = 0,
    onClickTab: (Int) -> Unit = {}
) {
    // This list state is shared between the centring effect and every item, so they all scroll the
    // same list.
    val listState = rememberLazyListState()
    // Keyed on selectedIndex, the scroll runs on first composition (index 0 by default) and after
    // each selection change.
    LaunchedEffect(selectedIndex) {
        listState.animateScrollAndCentralizeItem(selectedIndex)
    }
    // This scope is tied to the composable and handed to each item, so an item can start scrolling
    // work without being a suspend function.
    val coroutineScope = rememberCoroutineScope()
    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(horizontal = 10.dp),
        reverseLayout = false,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        content = {
            itemsIndexed(items = tabList) { index, item ->
                HomeCardTabItem(
                    index = index, item = item,
                    selectedIndex = selectedIndex,
                    coroutineScope = coroutineScope,
                    lazyListState = listState,
                    onClickTab = onClickTab
                )
            }
        }
    )
}

@Preview
@Composable
private fun CardTabRowPreview() {
    // With an empty list, the preview shows only the empty row.
    HomeCardTabRow(tabList = listOf())
}
