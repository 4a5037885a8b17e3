/*
 * Debug screen view model in which each public method fires one test action against an injected
 * use case, DAO, repository, service or the download manager, mostly inside viewModelScope
 * coroutines, and logs any result under TAG. Three fields carry state between calls:
 * mCurrentSleepId is stored by startSleep and read by addSleepStage and generateRandomSleepStages.
 * mCurrentSleepEvent is stored by startSleepEvent and read by stopSleepEvent and
 * updateSleepEventDecibel. currentSleepEventCategory exposes the active event category to Compose.
 * Starting a sleep or an event should therefore come before the methods that read its stored
 * value.
 */
package com.cs.bd.bdMediation.feature.debug

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.cs.bd.bdMediation.core.base.MviSEViewModel
import com.cs.bd.bdMediation.core.base.UiEffect
import com.cs.bd.bdMediation.core.download.SleepDownloadManager
import com.cs.bd.bdMediation.data.database.dao.SleepRecordDao
import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import com.cs.bd.bdMediation.data.database.entities.SleepRecord
import com.cs.bd.bdMediation.data.database.entities.SleepState
import com.cs.bd.bdMediation.data.repository.sleep.SleepDataRepository
import com.cs.bd.bdMediation.data.repository.sleep.SleepEventRepository
import com.cs.bd.bdMediation.domain.debug.GenTestSleepReportUseCase
import com.cs.bd.bdMediation.domain.home.FetchAudioCardDetailsUseCase
import com.cs.bd.bdMediation.domain.home.FetchCardDetailsPageUseCase
import com.cs.bd.bdMediation.domain.home.FetchHomeTabsUseCase
import com.cs.bd.bdMediation.domain.home.FetchWNoiseRecommendListUseCase
import com.cs.bd.bdMediation.domain.sleep.RecordSleepUseCase
import com.cs.bd.bdMediation.domain.sleep.SleepStageUseCase
import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.AudioClassifierUseCase
import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.SleepTrackerService
import com.cs.bd.bdMediation.domain.sleepAnalysis.report.GenerateSleepStageUseCase
import com.cs.bd.bdMediation.domain.sleepAnalysis.report.SleepReportUseCase
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.TimeUtils
import java.util.Calendar
import java.util.Date
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Dependencies arrive through the constructor, and the MVI base class starts from a default
 * DebugViewState.
 */
class DebugViewModel(
    /**
     * 获取首页的tabs
     */
    private val fetchHomeTabsUseCase: FetchHomeTabsUseCase,

    /**
     * 获取音频播放列表
     */
    private val fetchAudioCardDetailsUseCase: FetchAudioCardDetailsUseCase,

    /**
     * 获取白噪音列表
     */
    private val fetchCardDetailsPageUseCase: FetchCardDetailsPageUseCase,

    /**
     * 获取白噪音推荐列表
     */
    private val fetchWNoiseRecommendListUseCase: FetchWNoiseRecommendListUseCase,

    /**
     * 睡眠数据
     */
    private val recordSleepUseCase: RecordSleepUseCase,

    /**
     * sleep record数据
     */
    private val sleepRecordDao: SleepRecordDao,

    /**
     * 音频分类服务
     */
    private val audioClassifierUseCase: AudioClassifierUseCase,

    /**
     * 睡眠事件
     */
    val sleepEventRepository: SleepEventRepository,

    /**
     * 睡眠阶段
     */
    private val sleepStageUseCase: SleepStageUseCase,

    /**
     * 生成随机睡眠阶段
     */
    private val generateRandomStage: GenerateSleepStageUseCase,
    /**
     * 生成报告
     */
    private val sleepReportUseCase: SleepReportUseCase,
    /**
     * 数据库
     */
    private val sleepDataRepository: SleepDataRepository,

    /**
     * 测试构建报告
     */
    private val genTestSleepReportUseCase: GenTestSleepReportUseCase,

    ) : MviSEViewModel<DebugViewState, UiEffect>(DebugViewState()) {

    companion object {
        const val TAG = "DebugTAG"
    }

    /**
     * Stays 0 until the coroutine launched by startSleep returns, so stage methods called before
     * that pass 0 as the sleep id.
     */
    private var mCurrentSleepId: Long = 0
    /**
     * Holds SleepEvent.Default whenever no event is in progress; stopSleepEvent puts it back after
     * saving.
     */
    internal var mCurrentSleepEvent: SleepEvent = SleepEvent.Default
    /**
     * Seed of the stage chain in addSleepStage, so the first call picks DEEP_SLEEP or AWAKE at
     * random.
     */
    private var mLastSleepState: SleepState = SleepState.LIGHT_SLEEP
    /**
     * Compose reads this directly, outside DebugViewState; it is null whenever no event is active.
     */
    val currentSleepEventCategory: MutableState<EventCategory?> = mutableStateOf(null)

    fun addSleepReport() {
        viewModelScope.launch {
            genTestSleepReportUseCase()
        }
    }

    /**
     * Each call moves a small state machine one step and records the new stage over the span from
     * now to TimeUtils.addTimeToDate(now, 0, 10, 0). Example run: LIGHT_SLEEP → DEEP_SLEEP →
     * LIGHT_SLEEP → AWAKE → LIGHT_SLEEP. Deep sleep and awake always return to light sleep.
     */
    fun addSleepStage() {
        var now = Date()
        val nextState = when (mLastSleepState) {
            SleepState.LIGHT_SLEEP -> listOf(SleepState.DEEP_SLEEP, SleepState.AWAKE).random()
            SleepState.DEEP_SLEEP -> SleepState.LIGHT_SLEEP
            SleepState.AWAKE -> SleepState.LIGHT_SLEEP
        }
        // Stored before recording, so the next call continues from this stage.
        mLastSleepState = nextState
        sleepStageUseCase.recordSleepStage(
            mCurrentSleepId, now, TimeUtils.addTimeToDate(now, 0, 10, 0), nextState
        )
    }

    /**
     * Init, classify and stop run one after another in the same coroutine, so the classifier is
     * stopped only after the file has been processed.
     */
    fun audioClassifier(context: Context) {
        viewModelScope.launch {
            audioClassifierUseCase.initClassifier()
            // getExternalFilesDir returns null when external storage is unavailable; the internal
            // filesDir is then used as the base.
            val url = context.getExternalFilesDir(null) ?: context.filesDir
            audioClassifierUseCase.classifier("${url}/record/record_1734578578113.wav")
            audioClassifierUseCase.stopClassifier()
        }
    }

    fun fetchSleepAudioInfo() {
        viewModelScope.launch {
            fetchHomeTabsUseCase.init()
        }
    }

    /**
     * Stages are generated for the current sleep id, anchored at the current epoch milliseconds.
     */
    fun generateRandomSleepStages() {
        viewModelScope.launch {
            generateRandomStage.generateRandomStage(mCurrentSleepId, System.currentTimeMillis())
        }
    }

    /**
     * Only the first of today's records gets a report; an empty list does nothing.
     */
    fun generateSleepReport() {
        viewModelScope.launch {
            val sleepRecords = sleepDataRepository.getSleepRecordsByDate(Date())
            if (sleepRecords.isNotEmpty()) {
                sleepReportUseCase.generate(sleepRecords[0])
            }
        }
    }

    /**
     * Inserts one record per calendar day, from midnight on the first day of the current year up
     * to today, in a single batch. Each record starts at midnight and lasts 8 hours. If today is
     * the third day of the year at 10:00, three records are built, and the third starts at
     * midnight earlier that same day.
     */
    fun insertSleepRecordsFromJanuaryFirstToToday() {
        viewModelScope.launch {
            // 获取今天的时间
            val today = Calendar.getInstance().time
            // 从1月1日开始
            val startDate = Calendar.getInstance().apply {
                set(Calendar.MONTH, Calendar.JANUARY)
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.time

            val sleepRecords = mutableListOf<SleepRecord>()
            // Stepping through Calendar.add moves by calendar day, so each start stays at midnight
            // even when a day is not exactly 24 hours long.
            val calendar = Calendar.getInstance()
            var currentDate = startDate
            // 循环直到今天
            while (currentDate.before(today) || currentDate == today) {
                val endTime =
                    Date(currentDate.time + 8 * 60 * 60 * 1000) // 睡眠结束时间为开始时间加8小时
                sleepRecords.add(
                    SleepRecord(
                        startTime = currentDate,
                        endTime = endTime
                    )
                )

                // 更新为下一天
                calendar.time = currentDate
                calendar.add(Calendar.DATE, 1)
                currentDate = calendar.time
            }

            sleepRecordDao.insertSleepRecords(sleepRecords)

        }
    }

    fun queryDownload() {

    }

    /**
     * Calendar.set(year, month, day) changes only those three fields, so both bounds keep the
     * current time of day from getInstance.
     */
    fun queryRecordCountInRange() {
        viewModelScope.launch {
            val startDate = Calendar.getInstance().apply {
                set(
                    2024, Calendar.JANUARY, 1
                )
            }.time
            val endDate = Calendar.getInstance().apply {
                set(
                    2034, Calendar.DECEMBER, 31
                )
            }.time

            val data = sleepRecordDao.getAudioRecordCountsInRange(startDate, endDate)
            LogUtils.d(TAG, "查询的数据:$data")
        }
    }

    fun queryTodaySleepRecord() {
        // Unlike the other methods, this read runs on Dispatchers.IO rather than the scope's
        // default dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            val todaySleepRecord = sleepDataRepository.getSleepRecordsByDate(Date())
            LogUtils.d(TAG, "今日的睡眠记录:${todaySleepRecord}")
        }
    }

    fun refreshAudioCardDetails() {
        viewModelScope.launch {
            fetchAudioCardDetailsUseCase.refresh(1294318286237995008)
        }
    }

    fun refreshWNRecommendCardDetails() {
        viewModelScope.launch {

            val dd1 = fetchWNoiseRecommendListUseCase.refresh(1294322931995906048)
            LogUtils.d(TAG, "返回的结果：$dd1")
        }
    }

    fun refreshWhiteNoiseCardDetails() {
        viewModelScope.launch {
            // The second refresh starts only after the first one returns.
            fetchCardDetailsPageUseCase.refresh(1294318286237995008)
            fetchCardDetailsPageUseCase.refresh(1294318345901969408)
        }
    }

    /**
     * The service is started and stopped through its own static helpers, with the Context passed
     * in.
     */
    fun startRecord(context: Context) {
        SleepTrackerService.start(context)
    }

    fun startSleep() {
        viewModelScope.launch {
            // Assigned asynchronously; callers cannot read the id immediately after startSleep
            // returns.
            mCurrentSleepId = recordSleepUseCase.startSleep()
        }
    }

    fun startSleepEvent(eventCategory: EventCategory) {
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            // Both the stored event and the Compose category come from the use case's return
            // value, so the UI shows what was actually started.
            mCurrentSleepEvent =
                recordSleepUseCase.startSleepEvent(now, eventCategory)
            currentSleepEventCategory.value = mCurrentSleepEvent.eventCategory
        }
    }

    fun stopRecord(context: Context) {
        SleepTrackerService.stop(context)
    }

    fun stopSleep() {
        viewModelScope.launch {
            val nowTime = Date()
            // The stop time passed along is offset from now by addTimeToDate(nowTime, 0, 15, 0).
            val compensationTime = TimeUtils.addTimeToDate(nowTime, 0, 15, 0)
            recordSleepUseCase.stopSleep(compensationTime)
        }
    }

    fun stopSleepEvent() {
        viewModelScope.launch {
            //for test
            currentSleepEventCategory.value = null
            // The TimeUtils.getDuration result is divided by 60 and truncated. If it returns 185,
            // this gives 3, with samples at start, start+60,000 and start+120,000 ms.
            val durationMinutes =
                (TimeUtils.getDuration(mCurrentSleepEvent.startTime.time) / 60).toInt() // 事件持续时间（分钟）
            val startTimeMillis = mCurrentSleepEvent.startTime.time // 开始时间（毫秒）
            // 生成随机分贝数列表
            val decibelList = List(durationMinutes) { index ->
                val decibel = Random.nextInt(30, 51) // 随机生成30到50之间的分贝数
                // The 1000L literal makes the product Long, so large indexes cannot overflow Int.
                Pair(startTimeMillis + (index * 60 * 1000L), decibel) // 当前时刻的毫秒时间戳
            }
            LogUtils.d(TAG, "随机生成的分贝:$decibelList")
            var tempEndSleepEvent = mCurrentSleepEvent
            // copy keeps the id and category from the started event and fills in the end time and
            // samples.
            tempEndSleepEvent = tempEndSleepEvent.copy(
                endTime = Date(),
                decibelList = decibelList
            )
            recordSleepUseCase.stopSleepEvent(tempEndSleepEvent)
            mCurrentSleepEvent = SleepEvent.Default
        }
    }

    fun testDownload() {
        viewModelScope.launch {
            SleepDownloadManager.startDownload(
                "http://cdn.example/music/2024-10-12/8bbe8562-07e7-462a-b2d6-fb896eeebe74.wav"
            )
        }
    }

    fun testTimeOperate() {
        val now = Date()
        LogUtils.d(
            TAG,
            "当前时间[$now] 减去1分钟[${TimeUtils.addTimeToDate(now, 0, -1, 0)}]"
        )
    }

    fun updateASleepTime() {
        viewModelScope.launch {
            val nowTime = Date()
            // Same offset pattern as stopSleep, using addTimeToDate(nowTime, 0, 5, 0).
            val compensationTime = TimeUtils.addTimeToDate(nowTime, 0, 5, 0)
            recordSleepUseCase.updateASleepTime(compensationTime)
        }
    }

    fun updateSleepEventDecibel() {
        viewModelScope.launch {
            viewModelScope.launch {
                var tempEndSleepEvent = mCurrentSleepEvent
                // Replaces the whole decibel list with a single sample of 45 stamped now, and
                // keeps every other field of the current event.
                tempEndSleepEvent = tempEndSleepEvent.copy(
                    decibelList = listOf(Pair(System.currentTimeMillis(), 45))
                )
                sleepEventRepository.update(tempEndSleepEvent)
            }
        }
    }
}
