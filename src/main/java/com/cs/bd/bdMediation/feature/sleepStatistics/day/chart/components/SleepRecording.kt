package com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.StringResources
import app.resources.DrawableIds
import com.cs.bd.bdMediation.feature.sleepStatistics.ChartTitle
import com.cs.bd.bdMediation.feature.sleepStatistics.chart.recording.RecordCard
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.DayChartState
import com.cs.bd.bdMediation.feature.sleepStatistics.model.SleepDayData

/**
 * Renders the recordings title and one card per recording list of the day, in a fixed order:
 * mysterious, talking, bruxism, snore.
 */
@Composable
fun SleepRecording(sleepDayData: SleepDayData, state: DayChartState) {
    ChartTitle(
        text = stringResource(StringResources.sleep_record_titke)
    )

    // All four cards receive the same state.recordingPlayingState object. Only this card is marked
    // mysterious, passes isDemo as false explicitly and sets no title ids.
    RecordCard(
        playState = state.recordingPlayingState,
        icon = DrawableIds.ic_sleep_mysterious_new,
        name = stringResource(StringResources.sleep_record_mysterious),
        segments = sleepDayData.mythRecordList,
        isDemo = false,
        isMysterious = true,
    )

    // Cards after the first get 12 dp of top padding. The first card sits directly under the
    // title.
    RecordCard(
        modifier = Modifier.padding(top = 12.dp),
        playState = state.recordingPlayingState,
        icon = DrawableIds.ic_sleep_talking,
        name = stringResource(StringResources.sleep_record_talk),
        segments = sleepDayData.talkingRecordList,
        title1Id = StringResources.sleep_talk_record_1,
        title2Id = StringResources.sleep_talk_record_2
    )

    RecordCard(
        modifier = Modifier.padding(top = 12.dp),
        playState = state.recordingPlayingState,
        icon = DrawableIds.ic_sleep_molar,
        name = stringResource(StringResources.sl_statistic_detail_bruxism),
        segments = sleepDayData.molarRecordList,
        title1Id = StringResources.sleep_bruxism_record_1,
        title2Id = StringResources.sleep_bruxism_record_2
    )

    RecordCard(
        modifier = Modifier.padding(top = 12.dp),
        playState = state.recordingPlayingState,
        icon = DrawableIds.ic_sleep_snore,
        name = stringResource(StringResources.sl_statistic_detail_snore),
        segments = sleepDayData.snoreRecordList,
        title1Id = StringResources.sleep_snore_record_1,
        title2Id = StringResources.sleep_snore_record_2
    )
}
