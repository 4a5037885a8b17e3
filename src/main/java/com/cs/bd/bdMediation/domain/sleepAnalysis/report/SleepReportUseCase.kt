/*
 * Builds a sleep report for one sleep record: it generates sleep stages, reloads the record, adds
 * up light, deep and awake stage durations, and derives ratios and a weighted score. The stages
 * come from SleepStageRepository and the noise readings from SleepEventRepository. The result is
 * saved back through SleepDataRepository with the report flag set. Calls for a record that already
 * has a report return that record untouched, so the work is done once per record.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.report

import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.data.database.entities.SleepStage
import com.cs.bd.bdMediation.data.database.entities.SleepState
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepository
import com.cs.bd.bdMediation.data.repository.sleep.SleepStageRepository
import com.cs.bd.bdMediation.domain.sleepAnalysis.DecibelUtils
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coordinates stage generation and the three repositories; it holds no state of its own between
 * calls.
 */
class SleepReportUseCase(
    private val generateSleepStageUseCase: GenerateSleepStageUseCase,
    private val sleepStageRepository: SleepStageRepository,
    private val sleepRecordeRepository: SleepDataRepository,
    private val sleepEventRepository: SleepEventRepository
) {
    companion object {
        const val TAG = "SleepReport"
    }

    /**
     * Runs on the IO dispatcher and returns the saved record, the input itself if a report already
     * exists, or null when stage generation fails or the record cannot be reloaded.
     */
    suspend fun generate(sleep: SleepRecord): SleepRecord? =
        withContext(Dispatchers.IO) {
            // 如果已经生成了报告，则不生成
            if (sleep.isGenerateReport) {
                LogUtils.w(TAG, "已生成了报告，无需重新生成")
                return@withContext sleep
            }

            // Start time for the elapsed-time log written after saving.
            val startTime = System.currentTimeMillis()

            // 1.生成各个阶段
            val result = generateSleepStageUseCase.generate(sleep)
            // A false result from stage generation stops the report; nothing is written in that
            // case.
            if(!result){
                LogUtils.e(TAG,"睡眠阶段生成失败")
                return@withContext null
            }

            // 2.重新查询睡眠记录
            val sleepRecord = sleepRecordeRepository.getSleepRecord(sleep.id)
            // The record is read again after stage generation, so the timestamps used below come
            // from storage rather than from the passed-in copy.
            if (sleepRecord == null) {
                LogUtils.e(TAG, "出错了，查询不到该条睡眠记录${sleep.id}")
                return@withContext null
            }

            // sleep stage
            val sleepStages = sleepStageRepository.querySleepStage(sleepRecord.id)
            val lightSleepStages = mutableListOf<SleepStage>()
            val deepSleepStages = mutableListOf<SleepStage>()
            val awakeSleepStages = mutableListOf<SleepStage>()
            // Each stage is sorted by state; states other than awake, light and deep are dropped
            // from every total.
            sleepStages.forEach {
                when (it.sleepState) {
                    SleepState.AWAKE -> {
                        awakeSleepStages.add(it)
                    }

                    SleepState.LIGHT_SLEEP -> {
                        lightSleepStages.add(it)
                    }

                    SleepState.DEEP_SLEEP -> {
                        deepSleepStages.add(it)
                    }
                    else->{

                    }
                }
            }

            //各个阶段的时长(ms)，负的时长按0计
            val lightDuration = lightSleepStages.sumOf { (it.endTime.time - it.startTime.time).coerceAtLeast(0L) }
            val deepDuration = deepSleepStages.sumOf { (it.endTime.time - it.startTime.time).coerceAtLeast(0L) }
            val awakeDuration = awakeSleepStages.sumOf { (it.endTime.time - it.startTime.time).coerceAtLeast(0L) }
            // This counts awake stages, not wake-ups, so two adjacent awake stages count as two.
            val awakeCount = awakeSleepStages.size

            // 入睡时长
            val fallAsleepDuration = sleepRecord.asleepTime.time - sleepRecord.startTime.time

            // 环境噪音事件
            val environmentNoiseEvents = sleepEventRepository.querySleepEvents(
                sleepRecord.id
            ).filter {
                // Only environmental-noise events feed the noise-stability score below.
                it.eventCategory == EventCategory.ENVIRONMENTAL_NOISE
            }

            LogUtils.d(
                TAG,
                "各个阶段时长（min），入睡时长[${fallAsleepDuration / 60_000}] " +
                        "浅睡眠时长[${lightDuration / 60_000}] " +
                        "深睡眠时长[${deepDuration / 60_000}] " +
                        "清醒时长[${awakeDuration / 60_000}] "
            )

            //各项指标的比例
            val totalSleepMillis = sleepRecord.awakeTime.time - sleepRecord.asleepTime.time
            // The ratios use float division, so a zero asleep-to-awake span gives NaN or Infinity
            // rather than throwing.
            val totalSleepDuration = totalSleepMillis.toFloat()
            val lightRatio = lightDuration / totalSleepDuration
            val deepRatio = deepDuration / totalSleepDuration
            val awakeRatio = awakeDuration / totalSleepDuration
            // The real-sleep ratio divides by the whole record span, start to end, while sleep
            // efficiency divides by the asleep-to-awake span only.
            val realSleepRatio =
                (totalSleepMillis - awakeDuration).toFloat() / (sleepRecord.endTime.time - sleepRecord.startTime.time)
            val sleepEfficiency = (totalSleepMillis - awakeDuration).toFloat() / totalSleepDuration
            LogUtils.d(
                TAG,
                "各项指标比例，浅睡眠[${lightRatio}] 深睡眠[${deepRatio}] 清醒[${awakeRatio}] 实际睡眠[${realSleepRatio}] 睡眠效率[${sleepEfficiency}]"
            )

            // 环境噪音的稳定性评分
            val decibelList = mutableListOf<Int>()
            environmentNoiseEvents.forEach {
                decibelList.addAll(it.decibelList.map { decibelPair ->
                    decibelPair.second.toInt()
                })
            }
            // Decibel values from all noise events are joined into one list in event order, with
            // each pair's second value truncated to Int.
            val avgFluctuation = DecibelUtils.calculateAverageFluctuation(decibelList)
            // A lower fluctuation scores higher; for example, an average fluctuation of 12 falls
            // in the second band and scores 7.
            val environmentNoiseScore_ = when {
                avgFluctuation < 10 -> 10
                avgFluctuation < 15 -> 7
                avgFluctuation < 20 -> 4
                else -> 1
            }

            // 入睡时间评分
            val fallAsleepScore = when {
                // The thresholds are in milliseconds; for example, 8 minutes (480000 ms) is above
                // 300000 and within 600000, so it scores 7.
                fallAsleepDuration <= 5 * 60 * 1000 -> 10
                fallAsleepDuration <= 10 * 60 * 1000 -> 7
                fallAsleepDuration <= 15 * 60 * 1000 -> 4
                else -> 1
            }

            // 浅睡眠评分
            val lightRatioValue = lightRatio.toDouble()
            // Less light sleep scores higher, and the bounds are inclusive, so a ratio of exactly
            // 0.3 scores 7.
            val lightRatioScore = when {
                lightRatioValue <= 0.2 -> 10
                lightRatioValue <= 0.3 -> 7
                lightRatioValue <= 0.4 -> 4
                else -> 1
            }

            // 深睡眠评分
            val deepRatioValue = deepRatio.toDouble()
            // More deep sleep scores higher, and the bounds are exclusive, so a ratio of exactly
            // 0.4 scores 7.
            val deepRatioScore = when {
                deepRatioValue < 0.3 -> 1
                deepRatioValue < 0.4 -> 4
                deepRatioValue < 0.5 -> 7
                else -> 10
            }

            // 总睡眠时长评分（以小时为单位）
            val sleepDuration1 = (sleepRecord.awakeTime.time - sleepRecord.asleepTime.time)
            // Integer division drops partial hours: 7 h 59 min becomes 7 and scores 10, and 6 h 59
            // min becomes 6 and scores 7; a negative span falls through to 1.
            val sleepDuration = (sleepDuration1 / (1000 * 60 * 60)).toInt()
            // The weights in the total below sum to 1.0, so the final score ranges from 10 to 100;
            // for example, a fall-asleep score of 7 with every other score at 10 gives 10 × 9.4 =
            // 94.
            val sleepDurationScore = when (sleepDuration) {
                in 7 until 9 -> 10
                in 6 until 7 -> 7
                in 9 until 10 -> 7
                in 5 until 6 -> 4
                in 10 until 11 -> 4
                else -> 1 // <5 或 >=11
            }

            // 总评分：加权和乘以10后取整
            val sleepScore = (10 * (fallAsleepScore * 0.20f
                    + deepRatioScore * 0.20f
                    + lightRatioScore * 0.15f
                    + environmentNoiseScore_ * 0.20f
                    + sleepDurationScore * 0.25f)).toInt()

            LogUtils.d(
                TAG,
                "各项指标评分，入睡时间[$fallAsleepScore] " +
                        "深度睡眠[$deepRatioScore] " +
                        "浅睡眠[$lightRatioScore] " +
                        "环境噪音的稳定性[$environmentNoiseScore_]" +
                        "最终评分[$sleepScore]"
            )

            // 保存
            val newSleepRecord = sleepRecord.copy(
                fallASleepDuration = fallAsleepDuration,
                lightSleepDuration = lightDuration,
                deepSleepDuration = deepDuration,
                awakeDuration = awakeDuration,
                lightSleepRatio = lightRatio,
                deepSleepRatio = deepRatio,
                awakeRatio = awakeRatio,
                sleepRatio = realSleepRatio,
                sleepEfficiency = sleepEfficiency,
                awakeCount = awakeCount,
                sleepScore = sleepScore,
                isGenerateReport = true
            )

            // Saving with the report flag set makes any later call return at the first check.
            sleepRecordeRepository.updateSleepRecord(newSleepRecord)

            LogUtils.d(
                TAG,
                "睡眠报告生成完毕，耗时[${TimeUtils.getDuration(startTime)}]"
            )

            // The caller receives the same copy that was written to the repository.
            newSleepRecord
        }
}
