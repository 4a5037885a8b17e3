/*
 * Shows a week's sleep statistics. WeekStatisticsScreen collects the view model's state, calls its
 * init once when the screen enters composition, and passes that state with previous and next
 * period callbacks to PeriodStatisticsRoot. DateIndicator is a date range header with optional
 * arrows on either side.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.week

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.resources.DrawableIds
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.global.utils.TimeUtils
import java.time.LocalDate

/**
 * Declared on ColumnScope so it can center itself in the parent column through align. By default
 * only the backward arrow is shown.
 */
@Composable
fun ColumnScope.DateIndicator(
    startDate: LocalDate,
    endDate: LocalDate,
    canMoveBackward: Boolean = true,
    canMoveForward: Boolean = false,
    onBackward: () -> Unit = {},
    onForward: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(top = 16.dp, bottom = 10.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed-size Box stays in place even when the arrow is hidden, so the date text does
        // not shift when an arrow appears or disappears.
        Box(modifier = Modifier.size(14.dp, 16.dp), contentAlignment = Alignment.TopStart) {
            if (canMoveBackward) {
                Image(
                    painter = painterResource(DrawableIds.ic_arrow_section_last),
                    contentDescription = null,
                    modifier = Modifier
                        .size(14.dp, 16.dp)
                        .noRippleClickable { onBackward() }
                )
            }
        }

        // Both dates go through TimeUtils.formatLocalDateToYMD and are joined by " - ", giving one
        // line of text for the range.
        Text(
            text = "${TimeUtils.formatLocalDateToYMD(startDate)} - ${
                TimeUtils.formatLocalDateToYMD(endDate)
            }",
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 14.sp
        )

        // Same fixed slot on the right for the forward arrow, keeping the layout symmetric.
        Box(modifier = Modifier.size(14.dp, 16.dp), contentAlignment = Alignment.TopStart) {
            if (canMoveForward) {
                Image(
                    painter = painterResource(DrawableIds.ic_arrow_section_next),
                    contentDescription = null,
                    modifier = Modifier
                        .size(14.dp, 16.dp)
                        .noRippleClickable { onForward() }
                )
            }
        }
    }
}

@Composable
fun WeekStatisticsScreen(
    focusIndex: Int = 0, viewModel: WeekStatisticsViewModel = hiltViewModel()
) {
    // Each new emission of states recomposes the screen with the latest value.
    val state = viewModel.states.collectAsState()
    // With a Unit key, init runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.init()
    }
    // focusIndex is passed through unchanged, and the arrow callbacks switch the view model to the
    // previous or next period.
    PeriodStatisticsRoot(
        state = state.value,
        focusIndex = focusIndex,
        onBackward = viewModel::onSelectPrevPeriod,
        onForward = viewModel::onSelectNextPeriod
    )
}
