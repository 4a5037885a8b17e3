/*
 * STAND-IN, not MediaPipe: MediaPipe tasks-audio is served by no registry here. This is a plain
 * replacement for the members the app calls (AudioClassifier and what it takes and returns); see
 * AudioClassifier.java for how it scores the audio it is given.
 */
package com.google.mediapipe.tasks.audio.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public abstract class BaseAudioTaskApi implements AutoCloseable {
    /** A mono 16 kHz float recorder whose buffer holds at least 15600 samples (0.975 s). */
    public static AudioRecord createAudioRecord() {
        return createAudioRecord(1, 16000, 15600);
    }

    public static AudioRecord createAudioRecord(int numChannels, int sampleRate, int requiredInputBufferSize) {
        int channelConfig = numChannels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int bytes = Math.max(requiredInputBufferSize * numChannels * 4,
                AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_FLOAT));
        return new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_FLOAT, bytes);
    }

    @Override
    public void close() {}
}
