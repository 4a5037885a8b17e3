/*
 * Turns audio classifier results and the current decibel level into sleep events and the asleep
 * decision. analysis first passes the decibel value to ConfirmAsleepUseCase, then, only while
 * running, routes each classified label to the recorder for dream speech, snoring, teeth grinding
 * or other labels. Once per call it then advances those recorders and the environmental-noise
 * operator. The recorders share an IO scope and a single-threaded write scope. startSleep and stop
 * switch the event analysis on and off.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.record

import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.domain.sleep.RecordSleepUseCase
import com.cs.bd.bdMediation.domain.sleepAnalysis.record.sleepEvents.MythEventRecorder
import com.cs.bd.bdMediation.domain.sleepAnalysis.record.sleepEvents.SleepEventOperator
import com.cs.bd.bdMediation.domain.sleepAnalysis.record.sleepEvents.SleepEventRecorder
import com.cs.bd.bdMediation.global.utils.LogUtils
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import com.google.mediapipe.tasks.components.containers.ClassificationResult

class SleepEventAnalysisUseCase(
    private val recordSleepUseCase: RecordSleepUseCase,
    private val confirmAsleepUseCase: ConfirmAsleepUseCase
) {

    companion object {
        const val interval = 10f

        /**
         * ConfirmAsleepUseCase imports TAG and DECIBEL_THRESHOLD; the threshold is the largest
         * standard deviation, in decibels, that the one-minute window may have to count as asleep.
         */
        const val TAG = "SleepTrackerService_SleepEventAnalysis"

        // 计算分贝变化的阈值
        const val DECIBEL_THRESHOLD = 5.0
    }

    // 是否正在记录睡眠事件
    private var isRunning = false

    // 单次事件协程
    private val coroutine = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * A dedicated single thread backs writeCoroutine, so the work the recorders submit there runs
     * one task at a time, in the order it was submitted; envNoiseOperator is not given this scope.
     */
    private val singleThreadDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    // 单线程写入协程
    private val writeCoroutine = CoroutineScope(singleThreadDispatcher + SupervisorJob())


    // 听梦语
    private var dreamSpeechOperator: SleepEventRecorder = SleepEventRecorder(
            recordSleepUseCase,
            coroutine,
            EventCategory.DREAM_SPEECH,
            writeCoroutine
    )

    // 打呼噜
    private var snoringOperator: SleepEventRecorder = SleepEventRecorder(
            recordSleepUseCase,
            coroutine,
            EventCategory.SNORING,
            writeCoroutine)

    // 磨牙声音
    private var teethGrindingOperator: SleepEventRecorder = SleepEventRecorder(
            recordSleepUseCase,
            coroutine,
            EventCategory.TEETH_GRINDING,
            writeCoroutine
    )

    // 环境噪音
    private var envNoiseOperator: SleepEventOperator = SleepEventOperator(
            recordSleepUseCase,
            coroutine,
            EventCategory.ENVIRONMENTAL_NOISE,
    )

    // 其他睡眠标签
    private var mythOperator: MythEventRecorder = MythEventRecorder(
            recordSleepUseCase,
            coroutine,
            EventCategory.MYTH_EVENT,
            writeCoroutine
    )


    // 睡眠事件分析
    private fun sleepEventAnalysis(
            classificationResults: List<ClassificationResult>,
            currentDecibel: Int,
            buffer: FloatArray?
    ) {
        // 如果没启动 不可以执行分析计算
        if (!isRunning) return

        // 记录这次睡眠事件
        classificationResults.forEach { classificationResult ->
            val timeStamp = classificationResult.timestampMs().get()
            // 一个时间段内会有多个音频内容的list
            classificationResult.classifications().forEach { classifications ->
                // 对应time stamp的音频内容
                classifications.categories().forEach { category ->
                    val categoryName = category.categoryName()
                    // A category name may match more than one tag list. The flag stays true only
                    // if it matches none, and then the label goes to mythOperator.
                    var isOtherTag = true
                    /**
                     * 梦话 磨牙 打呼噜 和 不是梦话磨牙打呼噜也就是 myth 分类来记录log
                     */
                    if (EventCategory.dreamSpeechTags.contains(categoryName)) {
                        isOtherTag = false
                        // Dream speech counts only after asleep is confirmed. Because analysis
                        // updates the decibel path first, a confirmation made earlier in the same
                        // call already applies here.
                        if (confirmAsleepUseCase.isAsleep()) {
                            dreamSpeechOperator.sleepEventStart(
                                    timeStamp,
                                    currentDecibel,
                                    categoryName,
                                    category.score()
                            )
                        } else {
                            LogUtils.w(TAG, "当前还未入睡，梦话标签无效")
                        }
                    }
                    if (EventCategory.snoringTags.contains(categoryName)) {
                        isOtherTag = false
                        snoringOperator.sleepEventStart(
                                timeStamp,
                                currentDecibel,
                                categoryName,
                                category.score()
                        )
                        // Snoring is recorded whether or not the user is asleep yet, and it also
                        // confirms asleep at the classifier's timestamp; once asleep, repeated
                        // calls do nothing.
                        confirmAsleepUseCase.actuallyFallSleep(timeStamp)
                    }
                    if (EventCategory.teethGrindingTags.contains(categoryName)) {
                        isOtherTag = false
                        teethGrindingOperator.sleepEventStart(
                                timeStamp,
                                currentDecibel,
                                categoryName,
                                category.score()
                        )
                        // Teeth grinding is handled the same way as snoring: it is recorded and it
                        // also confirms asleep.
                        confirmAsleepUseCase.actuallyFallSleep(timeStamp)
                    }
                    if (isOtherTag) {
                        mythOperator.sleepEventStart(
                                timeStamp,
                                currentDecibel,
                                categoryName,
                                category.score()
                        )
                    }
                }
            }
        }

        // 更新当前事件
        val currentTimeStamp = System.currentTimeMillis()
        // Every recorder is advanced once per call with the wall-clock time, even when no label
        // matched. This time differs from the classifier timestamps passed to sleepEventStart.
        dreamSpeechOperator.eventUpdate(currentDecibel, currentTimeStamp, buffer)
        snoringOperator.eventUpdate(currentDecibel, currentTimeStamp, buffer)
        teethGrindingOperator.eventUpdate(currentDecibel, currentTimeStamp, buffer)
        mythOperator.eventUpdate(currentDecibel, currentTimeStamp, buffer)

        // Environmental noise does not depend on any label. It is started and updated only for a
        // positive decibel value, so zero or negative readings skip it for this call.
        if (currentDecibel > 0) {
            envNoiseOperator.sleepEventStart(
                    System.currentTimeMillis(),
                    currentDecibel
            )
            envNoiseOperator.eventUpdate(
                    currentDecibel,
                    currentTimeStamp,
                    buffer
            )
        }
    }

    // 睡眠分析
    fun analysis(
            classificationResults: List<ClassificationResult>,
            currentDecibel: Int,
            buffer: FloatArray?,
    ) {
        // 计算入睡
        confirmAsleepUseCase.update(currentDecibel)

        // 第二，睡眠事件分析
        sleepEventAnalysis(classificationResults, currentDecibel, buffer)
    }


    // 开始监测睡眠
    fun startSleep() {
        // Until this is set, sleepEventAnalysis returns at once, although analysis still feeds
        // decibel values to ConfirmAsleepUseCase.
        isRunning = true
        confirmAsleepUseCase.startSleep()
    }

    // 停止监测睡眠
    fun stop() {
        // Cleared first, so that later analysis calls skip event recording while the operators
        // below are stopped.
        isRunning = false
        dreamSpeechOperator.stopEvent()
        snoringOperator.stopEvent()
        teethGrindingOperator.stopEvent()
        envNoiseOperator.stopEvent()
    }
}
