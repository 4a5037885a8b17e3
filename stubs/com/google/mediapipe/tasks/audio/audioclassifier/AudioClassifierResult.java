/*
 * STAND-IN, not MediaPipe: MediaPipe tasks-audio is served by no registry here. This is a plain
 * replacement for the members the app calls (AudioClassifier and what it takes and returns); see
 * AudioClassifier.java for how it scores the audio it is given.
 */
package com.google.mediapipe.tasks.audio.audioclassifier;

import com.google.mediapipe.tasks.components.containers.ClassificationResult;

import java.util.List;

public final class AudioClassifierResult {
    private final List<ClassificationResult> classificationResults;

    private AudioClassifierResult(List<ClassificationResult> classificationResults) {
        this.classificationResults = classificationResults;
    }

    public static AudioClassifierResult create(List<ClassificationResult> classificationResults) {
        return new AudioClassifierResult(classificationResults);
    }

    public List<ClassificationResult> classificationResults() {
        return classificationResults;
    }
}
