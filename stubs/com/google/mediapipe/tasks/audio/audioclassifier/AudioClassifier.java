/*
 * STAND-IN, not MediaPipe: MediaPipe tasks-audio (and its YAMNet model) is served by no registry
 * here and its natives can't load under Robolectric. This plain replacement keeps the called
 * members. It scores a few YAMNet display names from measures of the audio it is given (loudness,
 * zero-crossing rate, share of energy below 400 Hz, crest factor), per 0.975 s window: loud
 * low-pitched sound reads as Breathing/Snoring, voiced mid-band sound as Speech, broadband hiss as
 * White noise, sharp clicks as Chewing, mastication, quiet as Silence. The model file is not read.
 */
package com.google.mediapipe.tasks.audio.audioclassifier;

import android.content.Context;

import com.google.mediapipe.tasks.audio.core.BaseAudioTaskApi;
import com.google.mediapipe.tasks.audio.core.RunningMode;
import com.google.mediapipe.tasks.components.containers.AudioData;
import com.google.mediapipe.tasks.components.containers.Category;
import com.google.mediapipe.tasks.components.containers.ClassificationResult;
import com.google.mediapipe.tasks.components.containers.Classifications;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.core.ErrorListener;
import com.google.mediapipe.tasks.core.OutputHandler;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public final class AudioClassifier extends BaseAudioTaskApi {
    private static final String[] LABELS = {"Speech", "Breathing", "Snoring", "Chewing, mastication", "White noise", "Silence"};

    private final AudioClassifierOptions options;
    private boolean closed;

    private AudioClassifier(AudioClassifierOptions options) {
        this.options = options;
    }

    /**
     * The context is unused and no model is loaded, unlike MediaPipe, which builds its task from
     * the model named in the base options.
     */
    public static AudioClassifier createFromOptions(Context context, AudioClassifierOptions options) {
        return new AudioClassifier(options);
    }

    /** AUDIO_CLIPS: one result per 0.975 s window of the clip, timestamped from its start. */
    public AudioClassifierResult classify(AudioData audioBlock) {
        if (options.runningMode != RunningMode.AUDIO_CLIPS) {
            throw new IllegalStateException("Task is not initialized with the audio clips mode. Current running mode:" + options.runningMode);
        }
        float[] samples = samples(audioBlock);
        float rate = audioBlock.getFormat().getSampleRate();
        int window = Math.max(1, (int) (rate * 0.975f));
        List<ClassificationResult> results = new ArrayList<>();
        for (int start = 0; start < samples.length; start += window) {
            int n = Math.min(window, samples.length - start);
            results.add(classifyWindow(samples, start, n, rate, (long) (start * 1000L / rate)));
        }
        return AudioClassifierResult.create(results);
    }

    /** AUDIO_STREAM: classifies the block and hands the result to the result listener. */
    public void classifyAsync(AudioData audioBlock, long timestampMs) {
        if (options.runningMode != RunningMode.AUDIO_STREAM) {
            throw new IllegalStateException("Task is not initialized with the audio stream mode. Current running mode:" + options.runningMode);
        }
        if (closed) return;
        try {
            float[] samples = samples(audioBlock);
            ClassificationResult result = classifyWindow(samples, 0, samples.length,
                    audioBlock.getFormat().getSampleRate(), timestampMs);
            if (options.resultListener != null) {
                options.resultListener.run(AudioClassifierResult.create(Collections.singletonList(result)));
            }
        } catch (RuntimeException e) {
            if (options.errorListener != null) options.errorListener.onError(e);
            else throw e;
        }
    }

    @Override
    public void close() {
        closed = true;
    }

    private static float[] samples(AudioData audioData) {
        FloatBuffer buffer = audioData.getBuffer();
        float[] samples = new float[buffer.remaining()];
        buffer.get(samples);
        return samples;
    }

    /**
     * The scores come from these hand-set measures instead of a model, so only the six LABELS can
     * appear. MediaPipe returns classes of the loaded model.
     */
    private ClassificationResult classifyWindow(float[] s, int start, int n, float sampleRate, long timestampMs) {
        double sum = 0, low = 0, lp = 0, peak = 0;
        int crossings = 0;
        double dt = 1.0 / (sampleRate > 0 ? sampleRate : 16000);
        double alpha = dt / (1.0 / (2 * Math.PI * 400) + dt);
        for (int i = start; i < start + n; i++) {
            double x = s[i];
            sum += x * x;
            peak = Math.max(peak, Math.abs(x));
            if (i > start && (s[i - 1] < 0) != (x < 0)) crossings++;
            lp += alpha * (x - lp);
            low += lp * lp;
        }
        double rms = n > 0 ? Math.sqrt(sum / n) : 0;
        double db = rms > 0 ? 20 * Math.log10(rms * 32767) : 0;
        double loud = clamp((db - 20) / 40);
        double zcr = n > 0 ? (double) crossings / n : 0;
        double lowShare = sum > 0 ? Math.min(1, low / sum) : 0;
        double impulsive = rms > 0 ? clamp((peak / rms - 4) / 6) : 0;
        double[] scores = {
                loud * (1 - lowShare) * clamp(1 - Math.abs(zcr - 0.08) / 0.08) * (1 - impulsive),
                loud * lowShare * clamp(1 - zcr * 10) * (1 - impulsive),
                loud * lowShare * clamp(1 - zcr * 20) * (1 - impulsive) * clamp(db / 60),
                loud * impulsive,
                loud * clamp((zcr - 0.2) * 4),
                1 - loud,
        };
        List<Category> categories = new ArrayList<>();
        for (int i = 0; i < LABELS.length; i++) {
            float score = (float) scores[i];
            if (score > 0 && score >= options.scoreThreshold.orElse(0f)) {
                categories.add(Category.create(score, LABELS[i]));
            }
        }
        categories.sort((a, b) -> Float.compare(b.score(), a.score()));
        int max = options.maxResults.orElse(categories.size());
        List<Category> top = new ArrayList<>(categories.subList(0, Math.min(max, categories.size())));
        return ClassificationResult.create(Collections.singletonList(Classifications.create(top)), Optional.of(timestampMs));
    }

    private static double clamp(double v) {
        return Math.max(0, Math.min(1, v));
    }

    public static final class AudioClassifierOptions {
        final RunningMode runningMode;
        final Optional<Integer> maxResults;
        final Optional<Float> scoreThreshold;
        final OutputHandler.PureResultListener<AudioClassifierResult> resultListener;
        final ErrorListener errorListener;

        private AudioClassifierOptions(Builder b) {
            runningMode = b.runningMode;
            maxResults = Optional.ofNullable(b.maxResults);
            scoreThreshold = Optional.ofNullable(b.scoreThreshold);
            resultListener = b.resultListener;
            errorListener = b.errorListener;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private RunningMode runningMode = RunningMode.AUDIO_CLIPS;
            private Integer maxResults;
            private Float scoreThreshold;
            private OutputHandler.PureResultListener<AudioClassifierResult> resultListener;
            private ErrorListener errorListener;

            /**
             * The base options are ignored here, so no model file or delegate is read. In
             * MediaPipe they name the model the task runs.
             */
            public Builder setBaseOptions(BaseOptions baseOptions) {
                return this;
            }

            public Builder setRunningMode(RunningMode runningMode) {
                this.runningMode = runningMode;
                return this;
            }

            public Builder setMaxResults(Integer maxResults) {
                this.maxResults = maxResults;
                return this;
            }

            public Builder setScoreThreshold(Float scoreThreshold) {
                this.scoreThreshold = scoreThreshold;
                return this;
            }

            public Builder setResultListener(OutputHandler.PureResultListener<AudioClassifierResult> resultListener) {
                this.resultListener = resultListener;
                return this;
            }

            public Builder setErrorListener(ErrorListener errorListener) {
                this.errorListener = errorListener;
                return this;
            }

            public AudioClassifierOptions build() {
                if (runningMode == RunningMode.AUDIO_STREAM && resultListener == null) {
                    throw new IllegalArgumentException("The audio classifier is in the audio stream mode, a user-defined result listener must be provided in the AudioClassifierOptions.");
                }
                return new AudioClassifierOptions(this);
            }
        }
    }
}
