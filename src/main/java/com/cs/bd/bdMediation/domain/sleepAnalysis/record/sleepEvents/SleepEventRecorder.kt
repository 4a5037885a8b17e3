/*
 * Records the audio of one sleep event and scores it. Each update buffer of floats becomes 16-bit
 * little-endian PCM, written on writeCoroutine to a .pcm file created on the first update. When
 * the event stops, the file and stream fields are cleared, and a job on the same scope converts
 * the file to WAV, stores its path on the event and closes the stream. Trigger scores pile up
 * until provideUpdateSleepEvent averages them into the event score, and reset empties them.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.record.sleepEvents

import android.media.AudioFormat
import com.cs.bd.bdMediation.app.MediationApp
import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepEvent
import com.cs.bd.bdMediation.domain.sleep.RecordSleepUseCase
import com.cs.bd.bdMediation.domain.sleepAnalysis.PcmUtils
import com.cs.bd.bdMediation.domain.sleepAnalysis.monitor.SleepRecorder
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.TimeUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The overrides below are SleepEventOperator callbacks; file work goes to writeCoroutine, not to
 * the coroutine scope given to the base class.
 */
open class SleepEventRecorder(
    recordSleepUseCase: RecordSleepUseCase,
    coroutine: CoroutineScope,
    eventCategory: EventCategory,
    private val writeCoroutine: CoroutineScope, // 专门用于写入文件
) : SleepEventOperator(recordSleepUseCase, coroutine, eventCategory) {
    // 判断是否正在写入
    private var isWriting = false
    /**
     * pcmFile and fileOutputStream are set on the first update of an event and cleared by
     * saveRecord.
     */
    private var pcmFile: File? = null
    var fileOutputStream: FileOutputStream? = null

    // 用于统计每分钟分数
    private val scoreList = mutableListOf<Float>()

    override fun onEventTrigger(soundAppearTime: Long, currentDecibel: Int, categoryName: String, score: Float) {
        // Every score is kept here, zeros included; they are filtered out only when averaging.
        scoreList.add(score)
    }

    override fun onEventUpdate(currentDecibel: Int, currentTime: Long, buffer: FloatArray?) {
        writeRecordData(buffer)
    }

    override fun onEventStop(updateSleepEvent: SleepEvent) {
        saveRecord(updateSleepEvent)
    }

    /**
     * For example, scores [0, 2, 4] keep [2, 4] and give 3.0, which is copied onto the base
     * class's event.
     */
    override fun provideUpdateSleepEvent(): SleepEvent {
        // 取排除0以外的分数
        val scores = scoreList.toList().filter { it > 0 }
        // With no score above 0, the average is taken as 0 instead of averaging the empty list.
        val avgScore = if (scores.isEmpty()) 0.0 else scores.average()
        LogUtils.d("SleepTrackerService_SleepEventAnalysis", "[${eventCategory}] 一分钟计算并更新事件分数，当前有${scoreList.size}个分数，平均分数为:$avgScore")
        return super.provideUpdateSleepEvent().copy(eventScore = avgScore.toFloat())
    }

    override fun reset() {
        super.reset()
        // Only the scores are cleared; the file fields and isWriting stay as they are.
        scoreList.clear()
    }

    /**
     * 保存录音数据
     * 事件结束，将pcm文件转转成wav格式,更新数据库
     */
    private fun saveRecord(event: SleepEvent) {
        // File and stream are taken before the fields are cleared, so the next update opens a new
        // file while the launched job still finishes the old one.
        val file = pcmFile
        val stream = fileOutputStream
        isWriting = false
        fileOutputStream = null
        pcmFile = null
        writeCoroutine.launch {
            file?.let {
                LogUtils.d("SleepTrackerService_SleepEventAnalysis", "[${eventCategory}] 将path[$it] 转成wav格式")
                // For example, record_snore_123.pcm in the session folder becomes
                // record_snore_123.wav beside it.
                val targetFile = File(it.parent, it.nameWithoutExtension + ".wav")
                val startTime = System.currentTimeMillis()
                // The recorder's rate, mono and 16-bit PCM match the little-endian shorts written in
                // writeRecordData.
                PcmUtils.convertPcmToWav(
                    it.absolutePath, targetFile.absolutePath, SleepRecorder.SAMPLING_RATE_IN_HZ,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, true
                )
                LogUtils.d(
                    "SleepTrackerService_SleepEventAnalysis", "[${eventCategory}] 转成wav格式成功，path[${targetFile}]，" +
                            "耗时:${TimeUtils.getDuration(startTime)}"
                )
                // 更新事件，添加文件路径 (the event has ended: stopSleepEvent stored it as finished)
                val updatedEvent = event.copy(
                    existEnd = true,
                    audioPath = targetFile.absolutePath
                )
                recordSleepUseCase.updateSleepEvent(updatedEvent)
            }
            // The stream is closed even when no file was recorded.
            stream?.close()
        }
    }

    private fun writeRecordData(buffer: FloatArray?) {
        // 如果是初始化状态，则创建文件
        if (!isWriting) {
            isWriting = true

            // 创建PCM文件
            val recordDir =
                SleepRecorder.getRecordDir(MediationApp.instance, "record/${recordSleepUseCase.currentSleepId}")
            // The lowercase category and the millisecond time keep names apart within one sleep
            // session's folder.
            val fileName = "record_${eventCategory.name.lowercase()}_${System.currentTimeMillis()}.pcm"
            val file = File(recordDir, fileName)
            pcmFile = file
            fileOutputStream = FileOutputStream(file)
            LogUtils.d(
                "SleepTrackerService_SleepEventAnalysis", "[${eventCategory}] 开始写入录音数据，path[${file.absolutePath}]"
            )
        }

        // A null buffer still opens the file on the first update; it only skips the write.
        if (buffer == null) {
            LogUtils.e("SleepTrackerService_SleepEventAnalysis", "[${eventCategory}] 读取到的录音数据buffer为空，不写入文件")
            return
        }

        // 使用异步协程写入数据
        val stream = fileOutputStream
        writeCoroutine.launch {
            try {
                // 将 FloatArray 转为小端序的 short 字节数据
                val byteBuffer = ByteBuffer.allocate(buffer.size * 2)
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

                // One short per float, so the byte buffer needs twice as many bytes as samples.
                val shortsPerSample = (buffer.size)
                for (i in 0 until shortsPerSample) {
                    // For example, 0.5 × 32767 = 16383.5, which toInt truncates to 16383.
                    val shortVal = (buffer[i] * Short.MAX_VALUE).toInt() // 假设浮点范围[-1,1]
                    byteBuffer.putShort(shortVal.toShort())
                }

                stream?.write(byteBuffer.array())

            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
