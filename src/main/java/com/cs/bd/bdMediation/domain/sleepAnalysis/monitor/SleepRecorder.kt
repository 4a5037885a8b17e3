/*
 * Captures microphone audio on its own thread, classifies each chunk with a MediaPipe audio
 * classifier in streaming mode, and passes every result to SleepEventAnalysisUseCase along with
 * the current loudness and a matching audio chunk. startMonitoring builds the classifier and the
 * recorder, then starts the loop in classifyRunnable. Each chunk read there is queued in
 * bufferCache and submitted by classifyAudioAsync. The classifier calls back on
 * streamAudioResultListener or streamAudioErrorListener, and each of these takes the oldest queued
 * chunk, so chunks and results are paired first in, first out. stopMonitoring runs when the owner
 * calls it or when the loop ends, and it releases the recorder and classifier.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.monitor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import androidx.core.content.ContextCompat
import com.cs.bd.bdMediation.domain.sleepAnalysis.DecibelUtils
import com.cs.bd.bdMediation.domain.sleepAnalysis.record.SleepEventAnalysisUseCase
import com.cs.bd.bdMediation.global.utils.LogUtils
import com.google.mediapipe.tasks.audio.audioclassifier.AudioClassifier
import com.google.mediapipe.tasks.audio.audioclassifier.AudioClassifierResult
import com.google.mediapipe.tasks.audio.core.BaseAudioTaskApi
import com.google.mediapipe.tasks.audio.core.RunningMode
import com.google.mediapipe.tasks.components.containers.AudioData
import com.google.mediapipe.tasks.core.BaseOptions
import com.google.mediapipe.tasks.core.Delegate
import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * Allows at most one active session at a time, because isRecording gates both a second start and
 * repeated stops.
 */
class SleepRecorder(
    private val context: Context,
    private val sleepEventAnalysisUseCase: SleepEventAnalysisUseCase
) {
    /**
     * Created in startMonitoring and nulled in stopMonitoring, so every use goes through a safe
     * call.
     */
    private var audioRecord: AudioRecord? = null
    /**
     * Closed and nulled in stopMonitoring and after a failed start, so the next startMonitoring
     * builds a new one.
     */
    private var audioClassifier: AudioClassifier? = null

    //最近读取的音频数据缓存
    private val bufferCache: ConcurrentLinkedDeque<FloatArray> = ConcurrentLinkedDeque()

    /**
     * Written by startMonitoring and stopMonitoring and read by the recording thread and the
     * result listener; clearing it ends the loop in classifyRunnable.
     */
    @Volatile
    private var isRecording = false

    //上次分类的时间
    private var lastClassifyTime = 0L

    //分贝(dB)数值
    private var currentDecibel: Int = 0

    /**
     * 进行classify
     */
    private fun classifyAudioAsync(audioRecord: AudioRecord, src: FloatArray) {
        // Takes the channel count and sample rate from the live recorder, so the classifier reads
        // the samples in the format they were captured.
        val format = audioRecord.format
        val audioDataFormat = AudioData.AudioDataFormat.builder()
            .setNumOfChannels(format.channelCount)
            .setSampleRate(format.sampleRate.toFloat())
            .build()

        // Sized for SAMPLING_RATE_IN_HZ samples (16000), which leaves room for the 15600-sample
        // chunks read by classifyRunnable.
        val audioData = AudioData.create(audioDataFormat, SAMPLING_RATE_IN_HZ)
        audioData.load(src)
        // Successive timestamps are at least the 975 ms read interval apart.
        val inferenceTime = System.currentTimeMillis()

        // The classifier hands its result to streamAudioResultListener.
        audioClassifier?.classifyAsync(audioData, inferenceTime)
    }


    /**********************************分类逻辑*************************************************************/
    private fun classifyRunnable() {
        // With EXPECTED_INPUT_LENGTH 0.975 and factor 1 this is 975 ms, and the buffer then holds
        // 16000 × 975 / 1000 = 15600 samples, the same as REQUIRE_INPUT_BUFFER_SIZE.
        val expectInputLength: Float =
            EXPECTED_INPUT_LENGTH * 1000 * BUFFER_SIZE_FACTOR
        val bufferSize = (SAMPLING_RATE_IN_HZ * expectInputLength / 1000f).toInt()
        val buffer = FloatArray(bufferSize)
        LogUtils.d("SleepTrackerService", "采样间隔:$expectInputLength 读取的buffer大小:$bufferSize")
        try {
            val classifyInterval = expectInputLength
            while (isRecording) {
                //控制时长
                val now = System.currentTimeMillis()
                // lastClassifyTime starts at 0, so the first chunk is read at once; after that, a
                // read starts only when 975 ms have passed since the previous read finished.
                if (now - lastClassifyTime >= classifyInterval) {
                    // A released recorder yields 0, and negative error codes also skip the chunk.
                    val samplingResult = audioRecord?.read(buffer, 0, buffer.size, AudioRecord.READ_BLOCKING) ?: 0
                    if (samplingResult > 0) {
                        // Makes a fresh copy trimmed to the samples actually read, because buffer
                        // is reused on the next read while this copy stays queued and goes to the
                        // classifier.
                        val currentData = buffer.copyOf(samplingResult)
                        bufferCache.add(currentData)
                        // Keeps at most BUFFER_CACHE_SIZE (3) chunks; if results fall further
                        // behind, the oldest chunk is dropped before its result arrives.
                        if (bufferCache.size > BUFFER_CACHE_SIZE) bufferCache.pollFirst()

                        //分贝计算
                        val currentDB = DecibelUtils.calculateDb(buffer, samplingResult)
                        // The result listener reads whatever value is stored here when its
                        // callback runs.
                        currentDecibel = currentDB.toInt()

                        audioRecord?.let {
                            classifyAudioAsync(
                                it,
                                src = currentData
                            )
                        }
                    }
                    // Updated even when the read returned nothing, so a failed read also waits a
                    // full interval before the next attempt.
                    lastClassifyTime = System.currentTimeMillis()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Releases everything when the loop ends or throws; if stopMonitoring already ran, its
            // isRecording check makes this call return at once.
            stopMonitoring()
        }
    }

    /**
     * On a classifier error the matching cached chunk is discarded and the recording loop keeps running.
     */
    private fun streamAudioErrorListener(e: RuntimeException) {
        // 分类出错时丢弃对应的缓存数据
        synchronized(bufferCache) {
            // Dropping the oldest chunk lets the next result pair with the next queued chunk.
            bufferCache.pollFirst()
        }
    }

    /**
     * Ignores callbacks that arrive after stopMonitoring. For each classification result it logs
     * only the first classification that has categories. It then removes the oldest cached chunk,
     * or gets null if the queue is empty, and passes that chunk with all classification results
     * and currentDecibel to analysis.
     */
    private fun streamAudioResultListener(result: AudioClassifierResult) {
        if (!isRecording) return
        for (classificationResult in result.classificationResults()) {
            for (classification in classificationResult.classifications()) {
                if (classification.categories().isEmpty()) continue
                LogUtils.d(
                    TAG,
                    "分贝[$currentDecibel]," +
                            "Time[${Date(classificationResult.timestampMs().get())}]," +
                            "[${classificationResult.classifications()}]"
                )
                break
            }
        }
        val buffer: FloatArray? = synchronized(bufferCache) {
            if (bufferCache.isNotEmpty()) {
                bufferCache.pollFirst()
            } else null
        }
        sleepEventAnalysisUseCase.analysis(
            result.classificationResults(),
            currentDecibel,
            buffer
        )
    }

    /**
     * 开始监听
     */
    fun startMonitoring(): Boolean {
        // Refuses a second start while recording, so only one loop and one recorder exist at a
        // time.
        if (isRecording) return false
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            LogUtils.e(TAG, "没有权限，不做任何处理")
            return false
        }
        try {
            // Classifier
            val optionsFactoryBuilder = AudioClassifier.AudioClassifierOptions.builder().apply {

                setBaseOptions(
                    BaseOptions.builder()
                        .setDelegate(Delegate.CPU)
                        .setModelAssetPath("yamnet.tflite")
                        .build()
                )
                // In AUDIO_STREAM mode, results are delivered through the listeners set below
                // rather than returned from the call.
                setRunningMode(RunningMode.AUDIO_STREAM)
                // Each classification keeps at most 5 categories, each with a score of at least
                // 0.3.
                setMaxResults(5)
                setScoreThreshold(0.3f)
                setResultListener(this@SleepRecorder::streamAudioResultListener)
                setErrorListener(this@SleepRecorder::streamAudioErrorListener)
            }

            audioClassifier =
                AudioClassifier.createFromOptions(context, optionsFactoryBuilder.build())

            //Recorder
            audioRecord = BaseAudioTaskApi.createAudioRecord()

        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtils.e(TAG, "音频分类器启动失败，${e.localizedMessage}")
            // Closes a classifier that was created before the recorder failed, so a later start
            // begins from scratch.
            audioClassifier?.close()
            audioClassifier = null
            return false
        }
        // Recording starts before the flag is set and the thread is launched, so the loop's first
        // blocking read has a running recorder.
        audioRecord?.startRecording()
        isRecording = true
        sleepEventAnalysisUseCase.startSleep()
        // The blocking loop runs on its own thread and ends once isRecording is cleared.
        Thread(this::classifyRunnable).start()
        return true
    }

    /**
     * 停止监听
     */
    @Synchronized
    fun stopMonitoring() {
        // This check makes repeated calls, for example from both the owner and the loop's finally
        // block, stop the session only once; @Synchronized keeps two callers from both getting
        // past it.
        if (!isRecording) return
        sleepEventAnalysisUseCase.stop()
        this.isRecording = false
        // Releases and nulls the recorder and classifier, so the next startMonitoring creates new
        // ones.
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null
        audioClassifier?.close()
        audioClassifier = null
    }

    companion object {
        private const val TAG = "SleepTrackerService"

        // everything runs at 16kHz
        const val SAMPLING_RATE_IN_HZ = 16000

        /**
         * Retrieve the desired input length for the yamnet model.
         */
        const val EXPECTED_INPUT_LENGTH = 0.975f

        const val ChannelConfig = AudioFormat.CHANNEL_IN_MONO
        val Encode = AudioFormat.ENCODING_PCM_FLOAT

        /**
         * 15600 float samples × 4 bytes each = 62400 bytes, the byte size of one
         * REQUIRE_INPUT_BUFFER_SIZE chunk.
         */
        private const val BUFFER_SIZE_IN_BYTES = 62400F

        /**
         * Retrieve the required input buffer size that is required by the yamnet model to
         * process an audio clip.
         */
        private const val REQUIRE_INPUT_BUFFER_SIZE =
            EXPECTED_INPUT_LENGTH * SAMPLING_RATE_IN_HZ

        //输入长度倍数
        private const val BUFFER_SIZE_FACTOR = 1

        //特征缓存最大数
        private const val BUFFER_CACHE_SIZE = 3

        //获取录制留放置目录
        fun getRecordDir(
            context: Context,
            outputDir: String
        ): String {
            // Uses app-specific external storage and falls back to internal files when
            // getExternalFilesDir returns null.
            val dir =
                File((context.getExternalFilesDir(null) ?: context.filesDir).absoluteFile, outputDir)
            // Made when missing, as FileUtils' File.create() does.
            return dir.apply { if (!exists()) mkdirs() }.absolutePath
        }
    }
}
