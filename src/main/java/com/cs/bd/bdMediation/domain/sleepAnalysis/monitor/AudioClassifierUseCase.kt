package com.cs.bd.bdMediation.domain.sleepAnalysis.monitor

import android.content.Context
import androidx.fragment.app.g_2
import audioclassifier.AudioClassifier
import app.audio.AudioClassifierResult
import app.audio.ClassifierOptionsFactory
import audiodata.AudioData
import audiotask.RunningMode
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.cs.bd.bdMediation.global.utils.TimeUtils
import com.google.mediapipe.framework.MediaPipeException
import com.google.mediapipe.framework.Packet
import formatbuilder.BackendFactoryLookup
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import taskcore.Delegate
import taskstats.ResultTracker

class AudioClassifierUseCase(private val context: Context) {
    private var mAudioClassifier: AudioClassifier? = null
    private val sampleRate = 22050
    /**
     * With SupervisorJob, one failing classification does not cancel the scope or the other jobs.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val activeJobs = CopyOnWriteArrayList<Job>()

    /**
     * Decodes 16-bit little-endian PCM. An odd trailing byte is dropped, so 7 bytes give 3 shorts.
     */
    private fun toShortArray(bytes: ByteArray): ShortArray {
        val shorts = ShortArray(bytes.size / 2) // 每两个字节转换为一个 short
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts)
        return shorts
    }

    private fun createAudioData(filePath: String): AudioData {
        val fis = FileInputStream(filePath)
        val dis = DataInputStream(fis)
        val audioBytes = ByteArray(dis.available())
        dis.read(audioBytes)

        val audioShorts = toShortArray(audioBytes)
        val formatBuilder = BackendFactoryLookup(20)
        formatBuilder.channelCount = 1
        formatBuilder.channelCount = 1
        formatBuilder.sampleRate = sampleRate.toFloat()
        val inputAudio = formatBuilder.build()
        val audio = AudioData(inputAudio, audioShorts.size)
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
            // Scales samples into about [-1, 1]. For example, 16384 becomes about 0.5, and -32768
            // lands slightly below -1.
            floatArray[i] = audioShorts[i].toFloat() / Short.MAX_VALUE.toFloat()
        audio.b(floatArray)
        return audio
    }

    fun classifier(filePath: String) {
        val job = scope.launch {
            var jobClassifier: AudioClassifierResult? = null

            // A missing file ends the job quietly, with no log line.
            if (!File(filePath).exists()) {
                return@launch
            }
            val audioData = createAudioData(filePath)
            //统计耗时
            val startTime = System.currentTimeMillis()
            val ft = mAudioClassifier
            if (ft != null) {
                // Only audio-clips mode is accepted. The exception ends only this job, because the
                // scope is supervised.
                if (ft.b != RunningMode.AUDIO_CLIPS) {
                    throw MediaPipeException(
                        9,
                        "Task is not initialized with the audio clips mode. Current running mode:" + ft.b.name
                    )
                }
                val inputPackets = HashMap<String, Packet>()
                val channelCount = audioData.b.channelCount
                inputPackets[ft.c] = ft.a.e.b(
                    channelCount,
                    (audioData.a.b as FloatArray).size / channelCount,
                    audioData.a()
                )
                inputPackets[ft.d] = ft.a.e.a(audioData.b.sampleRate)
                val runner = ft.a
                // Timestamp choice, submission and result pickup must happen as one step.
                // Otherwise concurrent jobs could reuse a timestamp or take each other's result.
                synchronized(runner) {
                    // 生成递增的时间戳后提交数据，并取出本次的分类结果
                    val lastTimestamp = runner.g
                    // The first submission uses 0, and each later one is 1,000,000 past the
                    // previous. MediaPipe rejects timestamps that do not increase.
                    val timestamp = if (lastTimestamp == Long.MIN_VALUE) 0L else lastTimestamp + 1000000L
                    runner.g = timestamp
                    val tracker = runner.f as ResultTracker
                    tracker.frameCount.incrementAndGet()
                    tracker.frameStartTimes.put(timestamp, System.currentTimeMillis())
                    runner.a(inputPackets, timestamp)
                    runner.c_2.k()
                    val holder = runner.a
                    runner.g = holder.timestamp
                    jobClassifier = holder.result
                    // Clearing the holder stops the next job from reading this result again.
                    holder.result = null
                }
            }
            var classifications = jobClassifier?.a
            if (classifications != null) {
                for (classification in classifications) {
                    LogUtils.d(
                        "SleepTrackerService", "Time[${classification.timestamp}]," +
                                "[${classification.classifications}]"
                    )
                }
            }
            LogUtils.d(
                "SleepTrackerService",
                "分类任务完成，耗时[${TimeUtils.getDuration(startTime)}s]"
            )
        }
        // stopClassifier waits on the tracked jobs. If a job has already finished, the handler
        // runs at once, so it is still removed.
        activeJobs.add(job)
        job.invokeOnCompletion {
            activeJobs.remove(job)
        }
    }


    // 关闭分类器
    fun stopClassifier() {
        scope.launch {
            if (activeJobs.isEmpty()) {
                LogUtils.d("SleepTrackerService", "没有正在执行的分类任务，释放AudioClassifier")
                performReleaseClassifier()
                return@launch
            }
            LogUtils.d("SleepTrackerService", "等待分类任务执行完毕")
            // Iteration uses a snapshot, so jobs started after this point are not waited for.
            activeJobs.forEach {
                // 等待所有任务完成
                it.join()
            }
            LogUtils.d("SleepTrackerService", "所有任务执行完毕，释放AudioClassifier")
            performReleaseClassifier()
        }
        performReleaseClassifier()
    }

    fun initClassifier() {
        // A second call keeps the existing classifier.
        if (mAudioClassifier != null) return
        // 配置 MediaPipe 音频分类器
        val baseOptionsBuilder = g_2(9)
        baseOptionsBuilder.d = Delegate.CPU
        baseOptionsBuilder.a = Optional.of("yamnet.tflite")
        val optionsBuilder = ClassifierOptionsFactory.newDefaultBuilder()
        optionsBuilder.baseOptions = baseOptionsBuilder.c()
        optionsBuilder.runningMode = RunningMode.AUDIO_CLIPS

        // Each result has at most five categories, each scoring at least 0.1.
        optionsBuilder.maxResults = Optional.of(5)
        optionsBuilder.scoreThreshold = Optional.of(0.1f)
        val options = optionsBuilder.buildAudioClassifierOptions()
        mAudioClassifier = AudioClassifier.b(context, options)
    }

    private fun performReleaseClassifier() {
        mAudioClassifier?.close()
        // Does nothing when the classifier is already null.
        mAudioClassifier = null
    }


}
