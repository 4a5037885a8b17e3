/*
 * Draws a chart title row with a rounded trend button that opens the subscribe flow. When that
 * flow returns a purchase, the button's handler hands focusIndex back to the previous screen and
 * leaves this one. The handler first waits until the screen is resumed, then writes the value
 * under the "scrollTo" key, and only then pops.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.components

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.withResumed
import androidx.navigation.NavHostController
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeRouteResult
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.feature.route.NavControllerHelper
import com.cs.bd.bdMediation.feature.sleepStatistics.ChartTitle
import com.cs.bd.bdMediation.global.ext.debouncedClickable
import com.cs.bd.bdMediation.ui.theme.Color_1AB6C2FF
import kotlinx.coroutines.launch

/**
 * The back stack only changes on a Purchased result; any other result leaves navigation untouched.
 */
@Composable
fun ChartTitleWithTrend(navController: NavHostController, @StringRes titleResId: Int, focusIndex: Int) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // This scope is tied to the composition, so a pending subscribe call is cancelled if this row
    // leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth().padding(
            top = 24.dp, bottom = 15.dp
        ), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
    ) {
        ChartTitle(Modifier, stringResource(id = titleResId))
        TrendBtn {
            coroutineScope.launch {
                val result = SubscribeRoute.launchSubscribe(context, "7")
                // The empty block still matters: the call suspends until the lifecycle is at least
                // RESUMED, so navigation happens only once this screen is back in front after the
                // subscribe flow.
                lifecycleOwner.lifecycle.withResumed {
                }
                if (result is SubscribeRouteResult.Purchased) {
                    //如果购买成功,跳转到以focusIndex index开始画的页面
                    navController.previousBackStackEntry?.savedStateHandle?.set("scrollTo", focusIndex)
                    // The key is set before the pop, so the previous destination can read it from
                    // its own SavedStateHandle when it shows again.
                    NavControllerHelper.safePopBackStack(navController)
                }
            }
        }
    }
}

@Composable
private fun TrendBtn(onTrend: () -> Unit = {}) {
    // The clip comes first, so both the click area and the later background take the 24dp rounded
    // shape. The two padding calls add up to 8dp top and bottom, 12dp at the start and 8dp at the
    // end.
    Row(
        modifier = Modifier.clip(RoundedCornerShape(24.dp)).debouncedClickable { onTrend.invoke() }.background(Color_1AB6C2FF).padding(
            vertical = 8.dp
        ).padding(start = 12.dp, end = 8.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(StringResources.sleep_day_week), color = Color.White.copy(alpha = 0.9f), fontSize = 14.sp, lineHeight = 16.41.sp
        )
        Image(painter = painterResource(DrawableIds.ic_arrow_section_next), contentDescription = null, modifier = Modifier.size(16.dp))
    }
}
