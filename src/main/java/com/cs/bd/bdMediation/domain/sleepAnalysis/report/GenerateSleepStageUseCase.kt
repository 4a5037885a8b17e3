/*
 * Builds the stored sleep-stage timeline for one sleep record by walking the night in 10-minute
 * slices, from the asleep time up to a confirmed wake time. generate first fixes the wake time and
 * writes the pre-sleep awake stage through confirmAwake. For each slice, calculate10MinSleepStage
 * scores the overlapping events as awake, light or deep. processAwakeState or the main loop then
 * either extends the current stage or closes it and inserts a new one. mCurrentSleepStage,
 * mLastSleepStage and mSleepStageCounter carry this progress between the helpers, so confirmAwake
 * must run before the slice loop. Deep stages next to awake periods are split into light and deep
 * parts, and a long run of one state is replaced by a generated 80-minute block.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.report

import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.data.database.entities.SleepStage
import com.cs.bd.bdMediation.data.database.entities.SleepState
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepository
import com.cs.bd.bdMediation.data.repository.sleep.SleepStageRepository
import com.cs.bd.bdMediation.domain.sleepAnalysis.DecibelUtils
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.TimeUtils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Per-run progress lives in mutable fields, so one instance handles one generate call at a time;
 * calls on the same instance must not overlap.
 */
class GenerateSleepStageUseCase(
    private val sleepStageRepository: SleepStageRepository,
    private val sleepEventRepository: SleepEventRepository,
    private val sleepRecordeRepository: SleepDataRepository
) {
    /**
     * Counts consecutive slices whose state matched the current stage. It is reset to 0 when the
     * state changes, after an awake slice, at the start of generate and after generateRandomStage.
     * Reaching 8 triggers generateRandomStage.
     */
    private var mSleepStageCounter = 0

    /**
     * Stage being built; its end time may be extended in memory ahead of its database row. The
     * placeholder with sleepId -1 is replaced by confirmAwake before any slice is processed.
     */
    private var mCurrentSleepStage: SleepStage = SleepStage(
        sleepId = -1,
        sleepState = SleepState.AWAKE,
        startTime = Date(), endTime = Date()
    )

    /**
     * Stage that preceded mCurrentSleepStage; deepSleepAfterAwake reads it to detect an
     * awake-to-deep change, and generateRandomStage reads it to choose the block layout.
     */
    private var mLastSleepStage: SleepStage = SleepStage(
        sleepId = -1,
        sleepState = SleepState.AWAKE,
        startTime = Date(), endTime = Date()
    )

    /**
     * Classifies one slice given as epoch milliseconds. Phone use decides the result outright as
     * AWAKE. Otherwise three scores of 10, 7, 4 or 1 are weighted 0.3, 0.3 and 0.4, and a total
     * above 6.5 gives DEEP_SLEEP, else LIGHT_SLEEP. The decibel samples behind each score are
     * returned with the state.
     */
    private fun calculate10MinSleepStage(
        sleepEvents: List<SleepEvent>, startTime: Long,
        endTime: Long
    ): TenMinSleepState {
        var phoneUsageEvent = mutableListOf<SleepEvent>()
        var teethGrindingEvent = mutableListOf<SleepEvent>()
        var dreamSpeechEvent = mutableListOf<SleepEvent>()
        var snoringEvent = mutableListOf<SleepEvent>()
        var environmentalNoiseEvent = mutableListOf<SleepEvent>()

        // 筛选查询出来的事件列表中，当前10分钟睡眠状态中的事件
        val currentSleepEvents = sleepEvents.filter {
            // An event overlaps when it starts no later than the slice end and ends after the
            // slice start, so an event ending exactly at startTime belongs to the previous slice
            // only.
            it.startTime.time <= endTime && it.endTime.time > startTime
        }

        // Categories other than these five are ignored for scoring.
        currentSleepEvents.forEach { event ->
            when (event.eventCategory) {
                EventCategory.TEETH_GRINDING -> teethGrindingEvent.add(event)
                EventCategory.DREAM_SPEECH -> dreamSpeechEvent.add(event)
                EventCategory.SNORING -> snoringEvent.add(event)
                EventCategory.ENVIRONMENTAL_NOISE -> environmentalNoiseEvent.add(event)
                EventCategory.PHONE_USE -> phoneUsageEvent.add(event)
                else -> {}
            }
        }

        // 10分钟内玩手机
        if (phoneUsageEvent.isNotEmpty()) {
            // 当前睡眠阶段（10分钟）存在的玩手机事件
            val phoneEvent = phoneUsageEvent.first()
            // 获取最后一个没有结束的睡眠事件
            val lastSleepEvent = sleepEvents.findLast {
                // Searches the whole night's event list, not just this slice, so the phone event
                // counts as ongoing only if it is the latest event without an end.
                !it.existEnd
            }
            // 最后一个没有结束的事件就是当前的玩手机事件
            if (lastSleepEvent?.id == phoneEvent.id) {
                LogUtils.w(TAG, "最后一个睡眠事件为玩手机，并且没有结束")
                // Ongoing phone use: the state is built without an end time.
                return TenMinSleepState(
                    SleepState.AWAKE,
                    startTime = phoneEvent.startTime.time
                )
            } else {
                LogUtils.w(TAG, "识别为清醒阶段，不需要计算其他指标")
                // Finished phone use: the awake part ends where the phone event ended, clamped to
                // the slice end; a slice ending 01:10 with phone use ending 01:12 gives 01:10.
                return TenMinSleepState(
                    SleepState.AWAKE,
                    startTime = phoneEvent.startTime.time,
                    endTime = if (phoneEvent.endTime.time > endTime) endTime else phoneEvent.endTime.time
                )
            }
        }

        val teethGrindingCount = teethGrindingEvent.size
        val dreamSpeechCount = dreamSpeechEvent.size

        LogUtils.w(TAG, "计算10分钟内各项指标分数")

        // 磨牙/梦话次数越少分数越高
        // 如果磨牙次数和梦话次数不相同，选择次数较少的事件进行计算
        val teethGrindingList = mutableListOf<Pair<Long, Int>>()
        // 磨牙/梦话次数
        val grindOrSpeechCount = if (dreamSpeechCount > teethGrindingCount) {
            // Taken only when dream speech outnumbers grinding; on a tie the else branch scores
            // dream speech. Samples are kept only for times in [startTime, endTime), which
            // excludes a sample stamped exactly at endTime.
            teethGrindingEvent.forEach { event ->
                val items = event.decibelList.filter { (time, value) ->
                    time in startTime until endTime
                }
                teethGrindingList.addAll(items)
            }
            teethGrindingCount
        } else {
            dreamSpeechEvent.forEach { event ->
                val items = event.decibelList.filter { (time, value) ->
                    time in startTime until endTime
                }
                teethGrindingList.addAll(items)
            }
            dreamSpeechCount
        }
        // Fewer events score higher; 3 grinding and 1 speech event give a count of 1 and a score
        // of 7.
        val grindingToothScore = when (grindOrSpeechCount) {
            0 -> 10
            1 -> 7
            2 -> 4
            else -> 1
        }
        LogUtils.d(
            TAG,
            "磨牙次数[$teethGrindingCount] 梦话次数[$dreamSpeechCount] 磨牙/梦话指标分数[$grindingToothScore]"
        )

        // 获取鼾声列表
        val snoringList = mutableListOf<Pair<Long, Int>>()
        snoringEvent.forEach { event ->
            val items = event.decibelList.filter { (time, value) ->
                time in startTime until endTime
            }
            snoringList.addAll(items)
        }

        // 鼾声平均分贝计算
        val snoringAvgDecibelList = snoringList.map { decibel ->
            decibel.second
        }
        val snoreAvgDecibel = if (snoringAvgDecibelList.isNotEmpty()) {
            // Mean of all snoring samples, truncated to Int; samples of 45 and 52 average 48.5,
            // which becomes 48 and scores 7.
            snoringAvgDecibelList.average().toInt()
        } else {
            // 没有鼾声当前睡眠阶段打分为最高分
            0
        }
        // 鼾声强度指标计算， 40以下 ,40-50 ,50-60分贝 ,60+
        val snoringScore = if (snoreAvgDecibel < 40) {
            10
        } else if (snoreAvgDecibel < 50) {
            7
        } else if (snoreAvgDecibel < 60) {
            4
        } else {
            1
        }
        LogUtils.d(TAG, "鼾声平均分贝[$snoreAvgDecibel] 鼾声强度指标分数[$snoringScore]")

        // 环境音列表
        val environmentalNoiseList = mutableListOf<Pair<Long, Int>>()
        environmentalNoiseEvent.forEach { event ->
            val items = event.decibelList.filter { (time, value) ->
                time in startTime until endTime
            }
            environmentalNoiseList.addAll(items)
        }

        // 环境音稳定性指标计算：
        val fluctuationsList = environmentalNoiseList.map { env ->
            env.second
        }
        val environmentalNoiseFluctuation = DecibelUtils.calculateAverageFluctuation(
            fluctuationsList
        )
        // Below 5 scores 10 and up to 10 inclusive scores 7. A value of exactly 10 is caught by
        // the second branch before the 10..14 check, which gives 4; anything else gives 1.
        val environmentalNoiseStabilityScore = if (environmentalNoiseFluctuation < 5) {
            10
        } else if (environmentalNoiseFluctuation <= 10) {
            7
        } else if (environmentalNoiseFluctuation in 10..14) {
            4
        } else {
            1
        }
        LogUtils.d(
            TAG,
            "环境音平均波动幅度[$environmentalNoiseFluctuation] 环境音的稳定性指标分数[$environmentalNoiseStabilityScore]"
        )


        // 计算综合评分
        val finalScore = 0.3F * grindingToothScore +
                0.3F * snoringScore +
                0.4F * environmentalNoiseStabilityScore
        // Scores 10, 7, 4 give 3.0 + 2.1 + 1.6 = 6.7, which is deep. Scores 10, 10, 1 give 6.4,
        // which is light, so an unstable environment alone keeps a slice light.
        val sleepState = if (finalScore > 6.5F) {
            SleepState.DEEP_SLEEP
        } else {
            SleepState.LIGHT_SLEEP
        }
        LogUtils.d(TAG, "综合评分:$finalScore 计算出来的睡眠阶段：$sleepState")
        // 十分钟中睡眠状态数据模型
        return TenMinSleepState(
            sleepState = sleepState,
            dbList1 = teethGrindingList,
            dbList2 = snoringList,
            dbList3 = environmentalNoiseList,
            startTime = startTime,
            endTime = endTime
        )
    }

    /**
     * 确认正确的醒来时间
     */
    private suspend fun confirmAwake(
        sleepEvents: List<SleepEvent>,
        sleepRecord: SleepRecord
    ): Date {
        // The last phone-use event becomes the wake time if it is still open and began at least 10
        // s before the record end. With an end of 07:00:00, an open event from 06:40 gives 06:40,
        // while one from 06:59:55 differs by 5,000 ms and gives the end time.
        val lastSleepEvent = sleepEvents.findLast { it.eventCategory == EventCategory.PHONE_USE }
        val awakeTime = if (lastSleepEvent != null && !lastSleepEvent.existEnd) {
            val resetStartTime = lastSleepEvent.startTime
            val diff = sleepRecord.endTime.time - resetStartTime.time
            // 至少10秒才算提前醒过来
            if (diff >= 10_000) {
                LogUtils.w(
                    TAG,
                    "提前醒来，记录清醒时间：${lastSleepEvent.startTime}"
                )
                resetStartTime
            } else {
                LogUtils.w(
                    TAG,
                    "清醒时间为结束时间：${sleepRecord.endTime}"
                )
                sleepRecord.endTime
            }
        } else {
            LogUtils.w(
                TAG,
                "清醒时间为结束时间：${sleepRecord.endTime}"
            )
            sleepRecord.endTime
        }
        // 重置记录的醒来时间
        sleepRecordeRepository.updateSleepRecord(sleepRecord.copy(awakeTime = awakeTime))

        // Both stage fields are reset to the pre-sleep awake stage, from record start to
        // asleepTime. This seeds each run, so the first sleep slice differs from AWAKE and opens a
        // new stage.
        mCurrentSleepStage = SleepStage(
            sleepId = sleepRecord.id,
            sleepState = SleepState.AWAKE,
            startTime = sleepRecord.startTime,
            endTime = sleepRecord.asleepTime
        )
        LogUtils.d(TAG, "入睡前的清醒阶段，$mCurrentSleepStage")
        // 插入到数据库
        val id = sleepStageRepository.insert(mCurrentSleepStage)
        // Keeping the database id lets later update calls target this row.
        mCurrentSleepStage = mCurrentSleepStage.copy(id = id)
        // 清醒后，每一个阶段都是记录的上一个睡眠阶段
        mLastSleepStage = mCurrentSleepStage
        return awakeTime
    }

    /**
     * Runs when the previous stage is AWAKE and the current one is DEEP. It splits sleepStageFirst
     * into 30% light and 70% deep: the light part keeps sleepStageFirst's id and overwrites that
     * row, while the deep part is inserted as a new row. It returns true only when the split
     * happened, so callers can skip their own update of the same row.
     */
    private suspend fun deepSleepAfterAwake(
        sleepRecordId: Long,
        sleepStageFirst: SleepStage
    ): Boolean {
        if (mLastSleepStage.sleepState == SleepState.AWAKE) {
            if (mCurrentSleepStage.sleepState == SleepState.DEEP_SLEEP) {
                // 30%浅睡眠 70%深睡眠
                val time0 = sleepStageFirst.startTime.time
                val diffDuration = sleepStageFirst.duration
                // A 20-minute stage starting 01:00 becomes light 01:00–01:06 and deep 01:06–01:20.
                val lightEndTime = Date(time0 + (diffDuration * 0.3).toLong())
                val lightSleepStage =
                    sleepStageFirst.copy(
                        sleepState = SleepState.LIGHT_SLEEP,
                        endTime = lightEndTime
                    )
                LogUtils.w(
                    TAG,
                    "上一阶段为清醒,当前阶段为深睡眠，将深睡眠阶段时间拆分为30%浅睡眠，70%深睡眠"
                )
                sleepStageRepository.update(lightSleepStage)
                val deepSleepStage = SleepStage(
                    sleepId = sleepRecordId,
                    sleepState = SleepState.DEEP_SLEEP,
                    startTime = lightEndTime, endTime = sleepStageFirst.endTime
                )
                // 记录上一个阶段
                mLastSleepStage = lightSleepStage
                // The deep part becomes current, so a following deepSleepBeforeAwake call can
                // split it again.
                val deepSleepId = sleepStageRepository.insert(deepSleepStage)
                mCurrentSleepStage = deepSleepStage.copy(id = deepSleepId)

                LogUtils.d(TAG, "浅睡眠:$lightSleepStage 深睡眠:$deepSleepStage")
                return true
            }
        }
        return false
    }

    /**
     * When the current stage is DEEP, it is shortened to its first 70% and a LIGHT stage is
     * inserted for the rest; the light end, equal to the original end, is returned. Otherwise
     * time0 is returned unchanged. Afterwards mCurrentSleepStage still holds the shortened deep
     * stage.
     */
    private suspend fun deepSleepBeforeAwake(sleepRecordId: Long, time0: Long): Long {
        // 先计算 70%深睡眠和30%浅睡眠
        if (mCurrentSleepStage.sleepState == SleepState.DEEP_SLEEP) {
            LogUtils.w(
                TAG,
                "当前计算的阶段为清醒，当前阶段为深睡眠，重新将深睡眠阶段的时间按照70%深睡眠，浅睡眠30%来划分"
            )
            // 时间为70%深睡眠，30%浅睡眠
            val diffDuration =
                mCurrentSleepStage.endTime.time - mCurrentSleepStage.startTime.time
            // Deep 02:00–02:30 spans 1,800,000 ms; the deep part gets 1,260,000 ms, giving deep
            // 02:00–02:21, light 02:21–02:30, and a return value of 02:30.
            val deepDuration = (diffDuration * 0.7).toLong()
            val deepEndTime =
                mCurrentSleepStage.startTime.time + deepDuration
            // Adding the remainder instead of a separate 30% keeps the light end equal to the
            // original end with no rounding gap.
            val lightEndTime = deepEndTime + (diffDuration - deepDuration)
            mCurrentSleepStage =
                mCurrentSleepStage.copy(endTime = Date(deepEndTime))
            sleepStageRepository.update(mCurrentSleepStage)
            LogUtils.d(TAG, "更新深睡眠时长，$mCurrentSleepStage")
            // 记录上一个阶段
            mLastSleepStage = mCurrentSleepStage
            // 插入浅睡眠
            val lightSleepStage = SleepStage(
                sleepId = sleepRecordId,
                startTime = Date(deepEndTime),
                endTime = Date(lightEndTime),
                sleepState = SleepState.LIGHT_SLEEP
            )
            LogUtils.d(TAG, "插入睡眠阶段，$lightSleepStage")
            // The returned id is discarded, so this light row is not touched again by this class.
            sleepStageRepository.insert(lightSleepStage)
            return lightEndTime
        }
        return time0
    }

    /**
     * Handles a slice classified AWAKE. It returns -1 for other states so the caller proceeds
     * normally, 0 after recording a mid-night awake period, and 1 when the slice is final. In the
     * non-final case, time1 becomes the awake stage's end.
     */
    private suspend fun processAwakeState(
        tenMinSleepState: TenMinSleepState,
        sleepRecord: SleepRecord,
        time0: Long,
        time1: Long
    ): Int {
        // A slice whose existEnd is false counts as the final one, and the awake stage then runs
        // to the record end.
        val sleepRecordId = sleepRecord.id
        // 判断下是否为最后的时间
        val isLastTime =
            tenMinSleepState.existEnd.not()
        // Order matters. The current stage, cut at time0, first gets the awake-to-deep split. Any
        // remaining deep stage is then split 70/30, and the returned time starts the new awake
        // stage.
        if (tenMinSleepState.sleepState == SleepState.AWAKE) {
            // 之前是不是入睡后到短眠，再从短眠变成清醒
            var lastSleepStage =
                mCurrentSleepStage.copy(endTime = Date(time0))
            // 进来的每一个睡眠状态从深睡眠转变为清醒，需要进入清醒前的阶段进行记录上一次的睡眠阶段
            deepSleepAfterAwake(sleepRecord.id, lastSleepStage)

            // 处理醒来前是不是深睡眠，是的话需要进入清醒前将拆分阶段
            val wakeupTime = deepSleepBeforeAwake(sleepRecordId, time0)
            // Consecutive awake slices merge: an awake current stage only has its end moved, and
            // no row is inserted.
            if (mCurrentSleepStage.sleepState == SleepState.AWAKE) {
                // 是最后的时间
                if (isLastTime) {
                    LogUtils.d(TAG, "当前阶段是清醒，并且是最后的睡眠事件玩手机")
                    // 更新清醒时间
                    mCurrentSleepStage =
                        mCurrentSleepStage.copy(endTime = sleepRecord.endTime)
                } else {
                    LogUtils.d(TAG, "当前阶段是清醒，更新结束时间")
                    mCurrentSleepStage =
                        mCurrentSleepStage.copy(endTime = Date(time1))
                }
                sleepStageRepository.update(mCurrentSleepStage)
            } else {
                // 插入新的阶段为清醒
                val end = if (isLastTime) {
                    sleepRecord.endTime
                } else {
                    Date(time1)
                }
                // wakeupTime is time0 unless a deep stage was just split, in which case it is that
                // stage's original end.
                val awakeSleepStage = SleepStage(
                    sleepId = sleepRecordId,
                    sleepState = SleepState.AWAKE,
                    startTime = Date(wakeupTime),
                    endTime = end
                )
                val id = sleepStageRepository.insert(awakeSleepStage)
                mCurrentSleepStage = awakeSleepStage.copy(id = id)
            }
            // An awake period breaks any run of equal sleep slices.
            mSleepStageCounter = 0
            return if (isLastTime) 1 else 0
        }
        return -1
    }

    /**
     * Closes the night by splitting a final deep stage 70/30. A final light or awake stage stays
     * as the loop last wrote it. The returned time is not used.
     */
    private suspend fun processGetup(sleepRecord: SleepRecord, awakeTime: Date) {
        LogUtils.d(
            TAG,
            "睡眠阶段计算结束，醒来时间：$awakeTime 睡眠结束时间：${sleepRecord.endTime}"
        )
        LogUtils.d(
            TAG,
            "更新最后的睡眠阶段结束时间：$mCurrentSleepStage"
        )
        // 醒来前是不是深睡眠，是的话需要进入清醒前将拆分阶段
        deepSleepBeforeAwake(sleepRecord.id, awakeTime.time)
    }

    /**
     * 生成随机的睡眠阶段，总时长80分钟，其中深睡眠为30-40分钟的随机值，其余为浅睡眠
     */
    suspend fun generateRandomStage(
        sleepId: Long, startTime: Long
    ): Date {
        // 30-40分钟的随机深睡眠
        val deepStageTime = (30..40).random()
        // 剩余的浅睡眠时间
        val lightStageTime = 80 - deepStageTime
        // For a 35-minute deep part, light totals 45 minutes. After a LIGHT stage the block is
        // deep 35 then light 45. Otherwise the first light part is 45 / 2 + 3..12 = 25..34 minutes
        // and the second 20..11 minutes. Across all draws the second light part stays at least 8
        // minutes.
        val sleepStages = mutableListOf<SleepStage>()
        // 上一阶段为浅睡眠时，先生成深睡眠，再生成浅睡眠
        if (mLastSleepStage.sleepState == SleepState.LIGHT_SLEEP) {
            // Minutes times 60000 is computed as Int before adding to the Long start; the largest
            // product, 50 × 60000, fits.
            val endTime = startTime + deepStageTime * 60000
            val deepStage = SleepStage(
                sleepId = sleepId,
                sleepState = SleepState.DEEP_SLEEP,
                startTime = Date(startTime),
                endTime = Date(endTime)
            )
            val lastLightStage = SleepStage(
                sleepId = sleepId,
                sleepState = SleepState.LIGHT_SLEEP,
                startTime = Date(endTime),
                endTime = Date(endTime + 60000 * lightStageTime)
            )
            sleepStages.add(deepStage)
            sleepStages.add(lastLightStage)
            LogUtils.d(
                TAG,
                "随机生成睡眠时长，深[${deepStageTime} min] " +
                        "浅[${lightStageTime} min]"
            )
        } else {
            /**
             * 浅睡眠 -> 深睡眠 -> 浅睡眠
             */
            // 第一段浅睡眠：浅睡眠时长的一半加上3-12分钟的随机值
            val firstLightStageTime = (lightStageTime / 2) + (3..12).random()
            // 第二段浅睡眠时间
            val lastLightStageTime = lightStageTime - firstLightStageTime
            val endTime1 = startTime + firstLightStageTime * 60000
            val firstLightStage = SleepStage(
                sleepId = sleepId,
                sleepState = SleepState.LIGHT_SLEEP,
                startTime = Date(startTime),
                endTime = Date(endTime1)
            )
            val endTime2 = endTime1 + deepStageTime * 60000
            val deepStage = SleepStage(
                sleepId = sleepId,
                sleepState = SleepState.DEEP_SLEEP,
                startTime = Date(endTime1),
                endTime = Date(endTime2)
            )
            val endTime3 = endTime2 + lastLightStageTime * 60000
            val lastLightStage = SleepStage(
                sleepId = sleepId,
                sleepState = SleepState.LIGHT_SLEEP,
                startTime = Date(endTime2),
                endTime = Date(endTime3)
            )
            sleepStages.add(firstLightStage)
            sleepStages.add(deepStage)
            sleepStages.add(lastLightStage)
            LogUtils.d(
                TAG,
                "随机生成睡眠时长，浅1[${firstLightStageTime} min] " +
                        "深[${deepStageTime} min] " +
                        "浅2[${lastLightStageTime} min]"
            )
        }

        LogUtils.d(
            TAG,
            "移除超过80分钟的睡眠阶段"
        )
        // 移除当前睡眠阶段
        sleepStageRepository.remove(mCurrentSleepStage.id)

        LogUtils.d(TAG, "随机生成的睡眠阶段，$sleepStages")
        // The current stage's row is deleted just before this, so the block replaces the run that
        // began at its start time. A null result from insertAll makes the stored ids fall back to
        // -1.
        val sleepStageIds = sleepStageRepository.insertAll(sleepStages)

        val lastSleepStageId = sleepStageIds?.lastOrNull() ?: -1
        // In both layouts mLastSleepStage becomes the deep stage and mCurrentSleepStage the
        // closing light stage, so the next slice is compared against LIGHT.
        mLastSleepStage = if (sleepStages.size == 2) {
            sleepStages[0].copy(id = sleepStageIds?.getOrNull(0) ?: -1)
        } else {
            sleepStages[1].copy(id = sleepStageIds?.getOrNull(1) ?: -1)
        }
        // 从数据库中获取最后一个阶段的id
        mCurrentSleepStage = sleepStages.last().copy(id = lastSleepStageId)
        mSleepStageCounter = 0
        // Start plus 80 minutes, used by the caller as the next slice start.
        return mCurrentSleepStage.endTime
    }

    /**
     * Returns true when a report already exists, when no asleep point is found, or after the slice
     * loop. It returns false only when the record has no events, before any stage row is written.
     */
    suspend fun generate(sleepRecord: SleepRecord): Boolean = withContext(Dispatchers.Default) {
        if (sleepRecord.isGenerateReport) {
            LogUtils.d(TAG, "已生成了报告，无需重新生成")
            return@withContext true
        }
        // 如果在睡眠结束都无法找到入睡点就视为开始到结束都为清醒阶段，不需要计算
        if (!sleepRecord.fallingSleep()) {
            // Without an asleep point the whole record becomes one AWAKE stage and the record is
            // flagged as reported.
            val wakeupSleepStage = SleepStage(
                sleepId = sleepRecord.id,
                sleepState = SleepState.AWAKE,
                startTime = sleepRecord.startTime, endTime = sleepRecord.endTime
            )
            LogUtils.e(
                TAG,
                "没有找到入睡点，开始到结束视为清醒阶段，${wakeupSleepStage}"
            )
            sleepStageRepository.insert(wakeupSleepStage)
            // The copy changes only isGenerateReport; start and end pass through unchanged.
            sleepRecordeRepository.updateSleepRecord(
                sleepRecord.copy(
                    startTime = sleepRecord.startTime,
                    endTime = sleepRecord.endTime,
                    isGenerateReport = true
                )
            )
            return@withContext true
        }
        val sleepId = sleepRecord.id
        val sleepEvents = sleepEventRepository.querySleepEvents(sleepId)
        mSleepStageCounter = 0
        // 10分钟睡眠状态
        var time0 = sleepRecord.asleepTime.time
        // The first slice runs from asleepTime to ten minutes later.
        var time1 =
            TimeUtils.addTimeToDate(sleepRecord.asleepTime, minsToAdd = 10).time

        if (sleepEvents.isEmpty()) {
            LogUtils.e(TAG, "没有睡眠事件，睡眠数据无效")
            return@withContext false
        }

        // 确认正确的醒来时间，有时候醒来之后睡眠才结束，但是中间玩手机，需要重新记录醒来时间到结束
        val awakeConfirmTime = confirmAwake(sleepEvents, sleepRecord)

        var isLastTime = false
        // With a wake time of 07:05, a slice 07:00–07:10 is clamped to 07:05 and runs as a
        // 5-minute last slice. Because isLastTime stays true, the next time1 passes the wake time
        // without clamping and the loop ends.
        fun checkIsLastSlice() {
            if (time1 > awakeConfirmTime.time && isLastTime.not()) {
                // 最后一个切片超过醒来时间时，截断到醒来时间
                time1 = awakeConfirmTime.time
                isLastTime = true
            }
        }

        while (time1 <= awakeConfirmTime.time) {
            // 判断10分钟的睡眠状态后，更新或者插入到数据库中
            val tenMinSleepState = calculate10MinSleepStage(sleepEvents, time0, time1)
            // tenMinSleepState.time0 is passed as the time1 parameter, so a mid-night awake stage
            // ends at the slice's time0.
            val awakeResult = processAwakeState(
                tenMinSleepState,
                sleepRecord,
                time0,
                tenMinSleepState.time0
            )
            if (awakeResult == 0) {
                // 如果当前状态为清醒阶段，跳过后续处理
                // 更新上一个10分钟周期的时间
                time0 = tenMinSleepState.time0
                // After an awake result the next slice starts at the slice's time0.
                time1 =
                    TimeUtils.addTimeToDate(Date(time0), minsToAdd = 10).time
                // 更新醒来后最后一个阶段时间是否满足10分钟的睡眠阶段
                checkIsLastSlice()
                continue
            } else if (awakeResult == 1) {
                // 醒来之后一直没有睡眠事件，睡眠结束
                LogUtils.w(TAG, "一直玩手机到睡眠结束")
                break
            }

            // 连续8次为相同的睡眠阶段时，随机生成睡眠阶段
            // 记录周期内连续的次数
            if (tenMinSleepState.sleepState == mCurrentSleepStage.sleepState) {
                // A matching slice extends the run; any other state restarts the count.
                mSleepStageCounter++
            } else {
                mSleepStageCounter = 0
            }
            if (mSleepStageCounter >= 8) {
                // The generated block starts at the current stage's start, replacing that stage
                // entirely.
                val time = generateRandomStage(sleepId, mCurrentSleepStage.startTime.time)
                time0 = time.time

                LogUtils.w(
                    TAG,
                    "连续8次是深睡眠/浅睡眠，随机生成睡眠阶段 " +
                            "startTime[${mCurrentSleepStage.startTime}] " +
                            "endTime[${Date(time0)}]"
                )
                // 更新上一个10分钟周期的时间
                time1 =
                    TimeUtils.addTimeToDate(Date(time0), minsToAdd = 10).time
                // 更新醒来后最后一个阶段时间是否满足10分钟的睡眠阶段
                checkIsLastSlice()
                continue
            }
            // 1.当前阶段计算都为深睡眠/浅睡眠，并且位醒来阶段之前，就都按照当前时长作为睡眠阶段一起处理
            if (tenMinSleepState.sleepState == mCurrentSleepStage.sleepState) {
                // 和当前睡眠阶段一致，更新结束时间
                LogUtils.d(
                    TAG,
                    "与当前睡眠阶段一致，更新该睡眠阶段的结束时间: ${Date(time1)}"
                )
                mCurrentSleepStage =
                    mCurrentSleepStage.copy(endTime = Date(time1))
                // The extended end time is kept only in memory. It reaches the database when a
                // slice of a different state closes this stage, when the loop ends, or when
                // generateRandomStage removes the row.
                time0 = time1
                time1 =
                    TimeUtils.addTimeToDate(Date(time0), minsToAdd = 10).time
                // 更新醒来后最后一个阶段时间是否满足10分钟的睡眠阶段
                checkIsLastSlice()
                continue
            } else {
                // 更新上一条数据的结束时间
                val lastSleepState = mCurrentSleepStage.copy(endTime = Date(tenMinSleepState.time0))
                val id = sleepRecord.id
                // If the closing stage is a deep stage right after an awake one,
                // deepSleepAfterAwake already wrote it as light plus deep, and the plain update
                // below is skipped so the split is not overwritten.
                val splitDone =
                    deepSleepAfterAwake(id, lastSleepState)
                if (splitDone.not()) {
                    LogUtils.d(
                        TAG,
                        "与当前睡眠阶段不一致,更新当前睡眠阶段结束时间"
                    )
                    // 没有从清醒到深睡眠数据转变，正常更新
                    sleepStageRepository.update(lastSleepState)
                    // 更新上一个阶段的时间
                    mLastSleepStage = lastSleepState
                }

                // 插入到数据库中，等待统计报告
                mCurrentSleepStage = SleepStage(
                    sleepId = sleepRecord.id,
                    sleepState = tenMinSleepState.sleepState,
                    startTime = Date(tenMinSleepState.time0),
                    endTime = Date(time1)
                )
                // The new row's id is kept so its later end-time update targets it.
                val id1 = sleepStageRepository.insert(mCurrentSleepStage)
                mCurrentSleepStage = mCurrentSleepStage.copy(id = id1)
                LogUtils.d(TAG, "开始新的睡眠阶段，$mCurrentSleepStage")
                // 更新上一个10分钟周期的时间
                time0 = tenMinSleepState.time0
                time1 =
                    TimeUtils.addTimeToDate(Date(time0), minsToAdd = 10).time
                // 更新醒来后最后一个阶段时间是否满足10分钟的睡眠阶段
                checkIsLastSlice()
            }
        }
        // Writes the last stage's in-memory end: split if it is deep right after an awake stage,
        // otherwise a plain update.
        val lastSleepState = mCurrentSleepStage
        if (deepSleepAfterAwake(sleepRecord.id, lastSleepState).not()) {
            sleepStageRepository.update(lastSleepState)
        }
        // 生成醒来信息
        processGetup(sleepRecord, awakeConfirmTime)
        return@withContext true
    }

    companion object {
        private const val TAG = "SleepReport"
    }
}
