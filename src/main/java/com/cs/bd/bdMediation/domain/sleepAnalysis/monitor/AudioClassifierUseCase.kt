/*
 * Classifies recorded audio files in the background and logs the labels it finds. initClassifier
 * must build the shared classifier first; otherwise a job skips classification and only logs its
 * timing. Each classifier call launches an IO coroutine, tracked in activeJobs, that reads the
 * file's bytes as 16-bit little-endian mono samples, scales them to floats and runs the model on
 * them. stopClassifier waits for the tracked jobs and then closes and clears the classifier, so
 * initClassifier has to run again before later files are classified.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.monitor

import android.content.Context
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.TimeUtils
import com.google.mediapipe.tasks.audio.audioclassifier.AudioClassifier
import com.google.mediapipe.tasks.audio.audioclassifier.AudioClassifierResult
import com.google.mediapipe.tasks.audio.core.RunningMode
import com.google.mediapipe.tasks.components.containers.AudioData
import com.google.mediapipe.tasks.core.BaseOptions
import com.google.mediapipe.tasks.core.Delegate
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AudioClassifierUseCase(private val context: Context) {
    /**
     * Shared by all jobs; null before initClassifier and after release.
     */
    private var mAudioClassifier: AudioClassifier? = null
    /**
     * Same rate DecibelTriggeredRecorderUseCase records at, declared on the AudioData format.
     */
    private val sampleRate = 22050
    /**
     * SupervisorJob keeps one failed classification from cancelling the scope and the other jobs.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Copy-on-write lets completion handlers remove jobs while stopClassifier iterates the list.
     */
    private val activeJobs = CopyOnWriteArrayList<Job>()

    private fun toShortArray(bytes: ByteArray): ShortArray {
        val shorts = ShortArray(bytes.size / 2) // 每两个字节转换为一个 short
        // Two bytes per sample, low byte first; e.g. 0x01 0x00 0xFF 0x7F gives 1 and 32767. An odd
        // trailing byte is dropped by the division.
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts)
        return shorts
    }

    private fun createAudioData(filePath: String): AudioData {
        val fis = FileInputStream(filePath)
        val dis = DataInputStream(fis)
        // Reads available() bytes in one read call; use closes both streams.
        val audioBytes = dis.use { ByteArray(it.available()).also { bytes -> it.read(bytes) } }

        val audioShorts = toShortArray(audioBytes)
        val inputAudio = AudioData.AudioDataFormat.builder()
            .setNumOfChannels(1)
            .setSampleRate(sampleRate.toFloat())
            .build()
        // Capacity equals the sample count, so the load fills it exactly.
        val audio = AudioData.create(inputAudio, audioShorts.size)
        val floatArray = FloatArray(audioShorts.size)
        val sampleSize = audioShorts.size
        if (sampleSize > audioShorts.size) {
            throw IllegalArgumentException(
                String.format(
                    "Index out of range. offset (%d) + size (%d) should <= newData.length (%d)",
                    0, sampleSize, audioShorts.size
                )
            )
        }
        for (i in 0 until sampleSize)
            // Scales to about [-1, 1]; e.g. 16384 / 32767 ≈ 0.5.
            floatArray[i] = audioShorts[i].toFloat() / Short.MAX_VALUE.toFloat()
        audio.load(floatArray)
        return audio
    }

    fun classifier(filePath: String) {
        val job = scope.launch {
            var jobClassifier: AudioClassifierResult? = null

            // A missing file ends the job with no log.
            if (!File(filePath).exists()) {
                return@launch
            }
            val audioData = createAudioData(filePath)
            //统计耗时
            val startTime = System.currentTimeMillis()
            val ft = mAudioClassifier
            if (ft != null) {
                jobClassifier = ft.classify(audioData)
            }
            // The result holds a list of timestamped classification results, each logged with its
            // categories.
            var classifications = jobClassifier?.classificationResults()
            if (classifications != null) {
                for (classification in classifications) {
                    LogUtils.d(
                        "SleepTrackerService", "Time[${classification.timestampMs()}]," +
                                "[${classification.classifications()}]"
                    )
                }
            }
            LogUtils.d(
                "SleepTrackerService",
                "分类任务完成，耗时[${TimeUtils.getDuration(startTime)}s]"
            )
        }
        // A job that has already finished still gets removed, because invokeOnCompletion runs the
        // handler at once for a completed job.
        activeJobs.add(job)
        job.invokeOnCompletion {
            activeJobs.remove(job)
        }
    }


    // 关闭分类器
    fun stopClassifier() {
        // Waiting runs in a coroutine so callers such as stopMonitoring are not blocked.
        scope.launch {
            if (activeJobs.isEmpty()) {
                LogUtils.d("SleepTrackerService", "没有正在执行的分类任务，释放AudioClassifier")
                performReleaseClassifier()
                return@launch
            }
            LogUtils.d("SleepTrackerService", "等待分类任务执行完毕")
            // Joins each job in the snapshot taken when iteration starts.
            activeJobs.forEach {
                // 等待所有任务完成
                it.join()
            }
            LogUtils.d("SleepTrackerService", "所有任务执行完毕，释放AudioClassifier")
            performReleaseClassifier()
        }
    }

    fun initClassifier() {
        // Repeated calls keep the existing instance.
        if (mAudioClassifier != null) return
        // 配置 MediaPipe 音频分类器
        val options = AudioClassifier.AudioClassifierOptions.builder()
            .setBaseOptions(
                BaseOptions.builder().setDelegate(Delegate.CPU).setModelAssetPath("yamnet.tflite").build()
            )
            .setRunningMode(RunningMode.AUDIO_CLIPS)
            .setMaxResults(5)
            .setScoreThreshold(0.1f)
            .build()
        // CPU delegate, yamnet model from assets, whole-clip mode, at most 5 categories per
        // result, each scoring at least 0.1.
        mAudioClassifier = AudioClassifier.createFromOptions(context, options)
    }

    private fun performReleaseClassifier() {
        // Closing frees the model's resources; nulling lets initClassifier build a new one.
        mAudioClassifier?.close()
        mAudioClassifier = null
    }


}
