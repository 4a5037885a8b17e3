/*
 * Draws a translucent lock overlay with a lock icon, a title, an optional detail line and an
 * unlock button. Tapping the button opens the subscription screen and then posts a statistics
 * event. The position and tabCategory arguments are used only in that event. The caller's modifier
 * sets the overlay's size, and the content is centered inside it.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.components

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.core.business.statistic.Mediation104Statistic
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.ui.theme.Color_FF1D1E28
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import kotlinx.coroutines.launch

/**
 * Renders the overlay with all default arguments on a black background.
 */
@Preview(showBackground = true, backgroundColor = 0xff000000)
@Composable
private fun UnlockMaskPreview() {
    UnlockStatMask()
}

/**
 * 数据解锁状态组件
 */
@Composable
fun UnlockStatMask(
    modifier: Modifier = Modifier,
    detail : String? = null,
    title: String = stringResource(StringResources.sl_statistic_weekmonth_pay_1),
    position: String = "",
    tabCategory: String = ""
) {
    // The context and coroutine scope are captured during composition so the click handler can use
    // them later.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Below API 31 (Android 12, S) the gradient is 85% opaque; from API 31 on it is 30% opaque.
    val alpha = if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) 0.85f else 0.3f
    // Both gradient stops share the same alpha, so only the color shifts from top to bottom.
    Column(
        modifier = modifier.background(
            brush = Brush.verticalGradient(
                listOf(
                    Color_FF1D1E28.copy(
                        alpha = alpha
                    ), Color.Black.copy(alpha = alpha)
                )
            )
        ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(DrawableIds.ic_sleep_lock),
            contentDescription = null,
            modifier = Modifier.size(36.dp)
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = title,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        // When detail is null, its spacer and text are both skipped, leaving only the 12dp gap
        // between the title and the button.
        if(detail != null){
            Spacer(Modifier.height(4.dp))
            Text(
                text = detail,
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 14.sp,
            )
        }
        Spacer(Modifier.height(12.dp))
        // Modifier order matters here: clip comes before background so the fill is rounded, and
        // clickable covers the whole 200x40dp pill. RoundedCornerShape(24) means 24 percent of the
        // 40dp side, giving 9.6dp corners. wrapContentSize then centers the text inside the pill.
        Text(
            text = stringResource(StringResources.sl_statistic_Day_pay_unlock),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .size(200.dp, 40.dp)
                .clip(RoundedCornerShape(24))
                .background(
                    Color_FF4F6CFF
                )
                .clickable {
                    // The subscription screen is launched before the event is posted. tabCategory
                    // is sent as f_position and position as f_sceneDetail.
                    scope.launch {
                        SubscribeRoute.launchSubscribe(context, "7")
                        Mediation104Statistic.post104(
                            f_predictType = "c000_data_detail_all",
                            f_statisticsAction = "1",
                            f_position = tabCategory,
                            f_sceneDetail = position
                        )
                    }
                }
                .wrapContentSize(Alignment.Center)
        )
    }
}
