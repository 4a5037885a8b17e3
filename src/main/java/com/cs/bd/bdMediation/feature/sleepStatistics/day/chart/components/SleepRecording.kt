/*
 * Lays out the sleep recording section: a title, then four RecordCard entries for mysterious
 * sounds, sleep talking, bruxism and snoring, each fed the matching clip list from SleepDayData.
 * All four cards receive the same recordingPlayingState object from DayChartState, so they share a
 * single playback state instead of each holding their own.
 */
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

@Composable
fun SleepRecording(sleepDayData: SleepDayData, state: DayChartState) {
    ChartTitle(
        title = stringResource(StringResources.sleep_record_titke)
    )

    // The first card hides its title and passes no header string ids, unlike the three cards below
    // it.
    RecordCard(
        state = state.recordingPlayingState,
        icon = DrawableIds.ic_sleep_mysterious_new,
        title = stringResource(StringResources.sleep_record_mysterious),
        clips = sleepDayData.mythRecordList,
        isShowTitle = false,
    )

    // The 12dp top padding on this and each later card spaces it from the card above. The two
    // header ids supply one text for a list that has clips and another for a list with none.
    RecordCard(
        modifier = Modifier.padding(top = 12.dp),
        state = state.recordingPlayingState,
        icon = DrawableIds.ic_sleep_talking,
        title = stringResource(StringResources.sleep_record_talk),
        clips = sleepDayData.talkingRecordList,
        hasClipsHeader = StringResources.sleep_talk_record_1,
        noClipsHeader = StringResources.sleep_talk_record_2
    )

    RecordCard(
        modifier = Modifier.padding(top = 12.dp),
        state = state.recordingPlayingState,
        icon = DrawableIds.ic_sleep_molar,
        title = stringResource(StringResources.sl_statistic_detail_bruxism),
        clips = sleepDayData.molarRecordList,
        hasClipsHeader = StringResources.sleep_bruxism_record_1,
        noClipsHeader = StringResources.sleep_bruxism_record_2
    )

    RecordCard(
        modifier = Modifier.padding(top = 12.dp),
        state = state.recordingPlayingState,
        icon = DrawableIds.ic_sleep_snore,
        title = stringResource(StringResources.sl_statistic_detail_snore),
        clips = sleepDayData.snoreRecordList,
        hasClipsHeader = StringResources.sleep_snore_record_1,
        noClipsHeader = StringResources.sleep_snore_record_2
    )
}
