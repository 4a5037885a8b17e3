/*
 * STAND-IN, not MediaPipe: MediaPipe tasks-audio is served by no registry here. This is a plain
 * replacement for the members the app calls (AudioClassifier and what it takes and returns); see
 * AudioClassifier.java for how it scores the audio it is given.
 */
package com.google.mediapipe.tasks.components.containers;

import java.nio.FloatBuffer;

/** A ring buffer of float samples: loading keeps the newest samples up to the capacity. */
public final class AudioData {
    private final AudioDataFormat format;
    private final float[] buffer;

    private AudioData(AudioDataFormat format, int sampleCounts) {
        this.format = format;
        this.buffer = new float[sampleCounts * format.getNumOfChannels()];
    }

    public static AudioData create(AudioDataFormat format, int sampleCounts) {
        return new AudioData(format, sampleCounts);
    }

    public void load(float[] src) {
        load(src, 0, src.length);
    }

    public void load(float[] src, int offsetInFloat, int sizeInFloat) {
        int n = Math.min(sizeInFloat, buffer.length);
        System.arraycopy(buffer, n, buffer, 0, buffer.length - n);
        System.arraycopy(src, offsetInFloat + sizeInFloat - n, buffer, buffer.length - n, n);
    }

    public AudioDataFormat getFormat() {
        return format;
    }

    public FloatBuffer getBuffer() {
        return FloatBuffer.wrap(buffer.clone());
    }

    public static final class AudioDataFormat {
        private final int numOfChannels;
        private final float sampleRate;

        private AudioDataFormat(int numOfChannels, float sampleRate) {
            this.numOfChannels = numOfChannels;
            this.sampleRate = sampleRate;
        }

        public static Builder builder() {
            return new Builder();
        }

        public int getNumOfChannels() {
            return numOfChannels;
        }

        public float getSampleRate() {
            return sampleRate;
        }

        public static final class Builder {
            private int numOfChannels = 1;
            private float sampleRate;

            public Builder setNumOfChannels(int numOfChannels) {
                this.numOfChannels = numOfChannels;
                return this;
            }

            public Builder setSampleRate(float sampleRate) {
                this.sampleRate = sampleRate;
                return this;
            }

            public AudioDataFormat build() {
                return new AudioDataFormat(numOfChannels, sampleRate);
            }
        }
    }
}
