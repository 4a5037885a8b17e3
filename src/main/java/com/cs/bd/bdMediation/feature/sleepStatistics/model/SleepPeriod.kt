/*
 * Represents one continuous sleep stage between two local times. It is built from a database
 * SleepStage by converting the stage's timestamps and mapping SleepState onto SleepType one to
 * one.
 */
package com.cs.bd.bdMediation.feature.sleepStatistics.model

import com.cs.bd.bdMediation.data.database.entities.SleepStage
import com.cs.bd.bdMediation.data.database.entities.SleepState
import com.cs.bd.bdMediation.global.ext.toLocalDateTime
import java.time.Duration
import java.time.LocalDateTime

/**
 * 封装睡眠数据
 */
data class SleepPeriod(
    val startTime: LocalDateTime,
    val endTime: LocalDateTime,
    val type: SleepType,
) {


    companion object {
        /** 从数据库读取的睡眠数据生成睡眠阶段数据  */
        fun fromSleepStage(sleepStage: SleepStage): SleepPeriod {
            val startTime = sleepStage.startTime.toLocalDateTime()
            val endTime = sleepStage.endTime.toLocalDateTime()
            // The when must stay exhaustive, so a new SleepState value has to be mapped here.
            val type = when (sleepStage.sleepState) {
                SleepState.LIGHT_SLEEP -> SleepType.Light
                SleepState.DEEP_SLEEP -> SleepType.Deep
                SleepState.AWAKE -> SleepType.Awake
            }
            return SleepPeriod(startTime, endTime, type)
        }
    }

    /**
     * Computed once on first access. It is negative if endTime precedes startTime.
     */
    val duration: Duration by lazy { Duration.between(startTime, endTime) }
}
