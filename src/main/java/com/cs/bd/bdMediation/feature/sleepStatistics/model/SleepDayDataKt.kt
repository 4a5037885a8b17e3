/*
 * Maps each sleep stage to its fixed chart color. The when covers Awake, Light and Deep
 * exhaustively, so adding a SleepType forces a choice here.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.model

import androidx.compose.ui.graphics.Color
import com.cs.bd.bdMediation.ui.theme.Color_FF3533A2
import com.cs.bd.bdMediation.ui.theme.Color_FF4F6CFF
import com.cs.bd.bdMediation.ui.theme.Color_FF63D2FE

/** 生成睡眠每天图表颜色  */
fun colorForSleepType(sleepType: SleepType): Color {
    return when (sleepType) {
        SleepType.Awake -> Color_FF63D2FE
        SleepType.Light -> Color_FF4F6CFF
        SleepType.Deep -> Color_FF3533A2
    }
}
