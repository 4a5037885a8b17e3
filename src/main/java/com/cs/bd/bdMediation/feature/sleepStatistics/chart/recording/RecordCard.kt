/*
 * Draws a card of recorded sleep clips, with an optional colored header above it. RecordCard
 * derives hasClips from the list and uses it to pick the header string and either full or faded
 * colors. It then hands everything to RecordContent, inside ChartHeaderContainer, or on its own
 * when isShowTitle is false. RecordContent keeps two remembered flags: a red dot and an expanded
 * toggle. Tapping the arrow flips expansion and clears the dot, and the expanded list draws one
 * RecordPlayerComponent per clip, all given the same playing state.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.chart.recording

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cs.bd.bdMediation.feature.sleepStatistics.ChartContainer
import com.cs.bd.bdMediation.feature.sleepStatistics.ChartHeader
import com.cs.bd.bdMediation.feature.sleepStatistics.ChartHeaderContainer
import com.cs.bd.bdMediation.feature.sleepStatistics.day.chart.RecordingPlayingState
import com.cs.bd.bdMediation.feature.sleepStatistics.model.RecordClip
import com.cs.bd.bdMediation.global.ext.noRippleClickable
import com.cs.bd.bdMediation.ui.theme.Color_FF7E85FF

import app.resources.DrawableIds
import app.resources.StringResources

/**
 * Sample card with four default clips, so the has-clips header, the count and the arrow all
 * appear.
 */
@Composable
fun DemoRecordCard() {
  RecordCard(
    modifier = Modifier.fillMaxWidth(),
    icon = DrawableIds.ic_sleep_talking,
    title = "talking",
    clips = buildList {
      // Four clips make the count text format 4 through sleep_record_unit.
      repeat(4) { add(RecordClip()) }
    },
    hasClipsHeader = StringResources.sleep_snore_record_1,
    noClipsHeader = StringResources.sleep_snore_record_2
  )
}

@Preview
@Composable
private fun Preview() {
  DemoRecordCard()
}

@Composable
fun RecordCard(
  modifier: Modifier = Modifier,
  state: RecordingPlayingState? = RecordingPlayingState(),
  icon: Int,
  title: String,
  clips: List<RecordClip>,
  isShowTitle: Boolean = true,
  firstVisibleExpend: Boolean = false,
  hasClipsHeader: Int = StringResources.sleep_snore_record_1,
  noClipsHeader: Int = StringResources.sleep_snore_record_2
) {
  // An empty list decides everything below: the header text, the faded colors, and whether the
  // count, arrow and player list exist.
  val hasClips = clips.isNotEmpty()
  if (isShowTitle) {
    ChartHeaderContainer(modifier = modifier) {
      // Without clips the same color is drawn at 0.4 alpha and the text at 0.7 alpha, so an empty
      // card looks dimmed.
      val headerBgColor = if (hasClips) Color_FF7E85FF else Color_FF7E85FF.copy(alpha = 0.4f)
      val headerTextColor = if (hasClips) Color.White else Color.White.copy(alpha = 0.7f)

      ChartHeader(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(if (hasClips) hasClipsHeader else noClipsHeader),
        textColor = headerTextColor,
        color = headerBgColor
      )
      RecordContent(
        hasClips = hasClips,
        icon = icon,
        title = title,
        clips = clips,
        state = state,
        firstVisibleExpend = firstVisibleExpend,
      )
    }
  } else {
    RecordContent(
      hasClips = hasClips,
      icon = icon,
      title = title,
      clips = clips,
      state = state,
      firstVisibleExpend = firstVisibleExpend
    )
  }
}

@Composable
private fun RecordContent(
  hasClips: Boolean,
  icon: Int,
  title: String,
  clips: List<RecordClip>,
  state: RecordingPlayingState?,
  firstVisibleExpend: Boolean = false,
) {
  // Remembered without a key, so it keeps the hasClips value from the first composition; a later
  // change in the list neither brings the dot back nor removes it.
  var showRedDot by remember {
    mutableStateOf(hasClips)
  }

  ChartContainer {
    // Takes firstVisibleExpend only on first composition; later changes of that parameter don't
    // reset it.
    var expanded by remember { mutableStateOf(firstVisibleExpend) }

    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 18.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {

      Row(
        modifier = Modifier
          .padding(vertical = 18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Box(contentAlignment = Alignment.TopStart) {
          Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
          )
          if (showRedDot) {
            // The dot sits in a 12dp square at the icon's top-end corner, as a 4dp-radius circle
            // centered in that square.
            Canvas(modifier = Modifier.align(Alignment.TopEnd).size(12.dp)) {
              drawCircle(
                color = Color.Red,
                radius = 4.dp.toPx()
              )
            }
          }
        }
        // Weight 1 lets the title fill the row, pushing the count and arrow to the end.
        Text(
          text = title,
          modifier = Modifier
            .padding(start = 8.dp)
            .weight(1f) // 占剩余空间

          ,
          color = Color.White,
          fontSize = 14.sp,
          fontWeight = FontWeight.Bold,
        )
        // The count and arrow are drawn only with clips, so an empty card offers no way to toggle
        // expansion.
        if (hasClips) {
          Text(
            text = stringResource(StringResources.sleep_record_unit, clips.size),
            color = Color.White,
            fontSize = 14.sp
          )
          Image(
            painter = painterResource(
              if (expanded)
                DrawableIds.ic_arrow_up
              else
                DrawableIds.ic_arrow_down,
            ),
            contentDescription = null,
            modifier = Modifier
              .padding(start = 8.dp)
              .size(16.dp)
              .noRippleClickable {
                // One tap both toggles the list and hides the dot for the rest of this
                // composition.
                expanded = !expanded
                showRedDot = false
              }
          )
        }
      }

      AnimatedVisibility(
        visible = hasClips && expanded
      ) {
        Column(
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          // A null state falls back to a new default RecordingPlayingState for each clip on each
          // composition, so the clips then share nothing; otherwise they all share the caller's
          // state.
          clips.forEach { clip ->
            RecordPlayerComponent(
              modifier = Modifier.padding(bottom = 16.dp),
              state = state ?: RecordingPlayingState(),
              recordClip = clip
            )
          }
        }
      }

    }
  }
}
