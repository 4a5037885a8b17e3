/*
 * Renders the scrollable sleep quality report. A full-size Box scrolls vertically with an
 * over-scroll effect and layers a bottom-aligned background image under a Column of sections. The
 * Column reads QualityReportState.qualityReport and stacks up to three ReportInfoCard sections,
 * then a small faded footer text.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.DrawableIds
import app.resources.StringResources
import com.cs.bd.bdMediation.feature.sleepStatistics.qualityReport.QualityReportState
import com.cs.bd.bdMediation.global.widgets.overScrollVertical
import com.cs.bd.bdMediation.global.widgets.parabolaScrollEasing

@Composable
fun ReportContent(viewState: QualityReportState) {
    val mode = viewState.qualityReport
    // The scroll state is remembered across recompositions, so the reading position survives state
    // updates. It is applied after overScrollVertical in the modifier chain, so the over-scroll
    // sits outside the scrolling content.
    val localScroll = rememberScrollState()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .overScrollVertical(true, { dx, remainder -> parabolaScrollEasing(dx, remainder) }, 200f, 0.75f)
            .verticalScroll(localScroll),
        contentAlignment = Alignment.TopStart
    ) {
        // The image is drawn first, so the Column paints over it. Inside verticalScroll,
        // BottomCenter is the bottom of the whole scrolled content, not of the screen. With a null
        // content description it is decorative to accessibility.
        Image(
            painter = painterResource(DrawableIds.image_49),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The first and third cards always render, even when their text is empty, so a report
            // with only report1 and about still shows two sections.
            ReportInfoCard(
                iconResId = DrawableIds.ic_report_moon,
                title = stringResource(StringResources.sleep_analy_title_1),
                content = mode.report1
            )
            // The second section is only shown when it has text
            if (viewState.qualityReport.report2.isNotEmpty()) {
                ReportInfoCard(
                    iconResId = DrawableIds.ic_data,
                    title = stringResource(StringResources.sleep_analy_title_2),
                    content = mode.report2
                )
            }
            ReportInfoCard(
                iconResId = DrawableIds.ic_about,
                title = stringResource(StringResources.sleep_analy_title_3),
                content = mode.about
            )
            // The bottom padding comes before fillMaxWidth and the horizontal padding after it.
            // This adds 143dp of empty space below the footer across the full width, while the
            // text itself is inset 24dp on each side.
            Text(
                text = stringResource(StringResources.sleep_analy_bottom),
                modifier = Modifier
                    .padding(bottom = 143.dp).fillMaxWidth()
                    .padding(horizontal = 24.dp),
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 11.sp
            )
        }
    }
}
