/*
 * Watches microphone loudness and records loud episodes to files for classification.
 * startMonitoring opens an AudioRecord and a reader thread that measures the level of each buffer.
 * A buffer at 45 dB or more opens a new PCM file. After more than 30 s with no such buffer, the
 * file is closed, converted to WAV and passed to AudioClassifierUseCase. The stream and file are
 * guarded by this object's monitor, which the reader thread and stopMonitoring share.
 * stopMonitoring runs when called directly or when the loop ends; it closes any open episode,
 * releases the recorder and asks the classifier to release after pending jobs.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.monitor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import com.cs.bd.bdMediation.domain.sleepAnalysis.PcmUtils
import com.cs.bd.bdMediation.global.utils.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.log10
import kotlin.math.sqrt

class DecibelTriggeredRecorderUseCase(
    private val context: Context,
    private val audioClassifierUseCase: AudioClassifierUseCase,
) {
    /**
     * On calculateDb's scale, decibels relative to a sample amplitude of 1, so full scale is about
     * 90 dB.
     */
    private val threshold: Double = 45.0  // 声音分贝阈值
    private var audioRecord: AudioRecord? = null
    /**
     * Read by the reader thread and cleared by stopMonitoring from another thread.
     */
    @Volatile
    private var isRecording = false

    @Volatile
    private var isWriting = false  // 是否正在写入
    /**
     * Only the reader thread touches this.
     */
    private var lastAboveThresholdTime = 0L  // 上次超过阈值的时间
    private val maxSilenceDuration = 30000L  // 连续30秒低于阈值停止写入
    private var fileOutputStream: FileOutputStream? = null
    private var pcmFile: File? = null

    private val outputFilePath = "record" // 输出目录
    private val sampleRate = 22050  // 采样率
    private val channelConfig = AudioFormat.CHANNEL_IN_MONO  // 单声道
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT  // 16 位 PCM
    /**
     * The read buffer is this same size.
     */
    private val bufferSize =
        AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)  // 最小缓冲区


    // 计算分贝
    private fun calculateDb(buffer: ByteArray, read: Int): Double {
        var sum = 0.0
        for (i in 0 until read step 2) {
            // Builds a signed little-endian sample; e.g. bytes 0x00, 0x80 give -32768.
            val shortValue = ((buffer[i].toInt() and 0xFF) or (buffer[i + 1].toInt() shl 8)).toShort()
            sum += shortValue * shortValue
        }
        // RMS over read/2 samples; e.g. samples all ±178 give rms 178 and 20·log10(178) ≈ 45.0 dB,
        // right at the threshold. Silence gives log10(0) = -Infinity, which stays below it.
        val rms = sqrt(sum / (read / 2))
        val db = 20 * log10(rms)
        return db
    }

    // 开始写入音频数据
    @Synchronized
    private fun startWriting() {
        // Opens no file once stopMonitoring has cleared isRecording.
        if (!isRecording) return
        LogUtils.w(TAG, "开始写入pcm")
        // The timestamped name gives each episode its own file.
        pcmFile = File(
            SleepRecorder.getRecordDir(context, outputFilePath),
            "record_${System.currentTimeMillis()}.pcm"
        )
        fileOutputStream = FileOutputStream(pcmFile)
        // Set last, so the buffer that triggered writing is itself written by the loop.
        isWriting = true
    }

    // 停止写入音频数据
    @Synchronized
    private fun stopWriting() {
        LogUtils.w(TAG, "停止写入pcm")
        isWriting = false
        // Closing flushes the PCM data before the conversion reads it.
        fileOutputStream?.close()
        fileOutputStream = null
        pcmFile?.also {
            // The WAV goes next to the PCM file with the same base name.
            val outputFile = File(it.parent, "${it.nameWithoutExtension}.wav")
            PcmUtils.convertPcmToWav(
                it.absolutePath,
                outputFile.absolutePath,
                sampleRate, channelConfig, audioFormat, true
            )
            // Classification runs asynchronously, so this returns at once.
            audioClassifierUseCase.classifier(outputFile.absolutePath)
        }
        // A second stopWriting call, e.g. from stopMonitoring, then skips conversion.
        pcmFile = null
    }

    // 开始监听分贝和录制数据
    fun startMonitoring() {
        // Prevents a second reader thread.
        if (isRecording) return
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            LogUtils.e(TAG,"没有权限，不做任何处理")
            return
        }
        // The classifier is ready before any episode can finish.
        audioClassifierUseCase.initClassifier()

        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC, sampleRate,
            channelConfig, audioFormat, bufferSize
        )
        audioRecord?.startRecording()
        // Set before the thread starts, so the loop's first check passes.
        isRecording = true
        Thread(Runnable {
            val buffer = ByteArray(bufferSize)
            try {
                while (isRecording) {
                    // A null recorder after stop yields 0; error codes below 0 are skipped as
                    // well.
                    val read = audioRecord?.read(buffer, 0, bufferSize) ?: 0
                    if (read > 0) {
                        val db = calculateDb(buffer, read)
                        if (db >= threshold) {
                            lastAboveThresholdTime = System.currentTimeMillis()
                            if (!isWriting) {
                                LogUtils.d(TAG,"分贝[${db}]")
                                startWriting()
                            }
                        } else {
                            // 分贝低于阈值时，超过30秒停止写入
                            if (isWriting && System.currentTimeMillis() - lastAboveThresholdTime > maxSilenceDuration) {
                                LogUtils.w(TAG,"分贝[${db}]小于阈值超过${maxSilenceDuration / 1000}秒，停止写入")
                                // Silence counts from the last loud buffer, so a loud buffer
                                // within every 30 s keeps one file open.
                                stopWriting()
                            }
                        }
                        // 如果正在写入，将数据写入 PCM 文件
                        if (isWriting) {
                            try {
                                // Same lock as startWriting and stopWriting, so the stream is not
                                // closed in the middle of a write.
                                synchronized(this@DecibelTriggeredRecorderUseCase) {
                                    fileOutputStream?.write(buffer, 0, read)
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Cleans up however the loop ends; after an explicit stop this call returns early.
                stopMonitoring()
            }
        }).start()
    }



    // 停止录制
    @Synchronized
    fun stopMonitoring() {
        // Makes repeated calls, including the one from the thread's finally block, no-ops.
        if (!isRecording) {
            return
        }
        LogUtils.w(TAG,"停止监测")
        isRecording = false
        // Finishes any open episode; if nothing is being written, pcmFile is null and no
        // conversion happens.
        stopWriting()
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null
        // The release waits for queued jobs, including the one stopWriting just added.
        audioClassifierUseCase.stopClassifier()
    }

    companion object {
        const val TAG = "AudioTAG"
    }
}
