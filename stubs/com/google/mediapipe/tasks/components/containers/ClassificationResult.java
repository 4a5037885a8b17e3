/*
 * STAND-IN, not MediaPipe: MediaPipe tasks-audio is served by no registry here. This is a plain
 * replacement for the members the app calls (AudioClassifier and what it takes and returns); see
 * AudioClassifier.java for how it scores the audio it is given.
 */
package com.google.mediapipe.tasks.components.containers;

import java.util.List;
import java.util.Optional;

public final class ClassificationResult {
    private final List<Classifications> classifications;
    private final Optional<Long> timestampMs;

    private ClassificationResult(List<Classifications> classifications, Optional<Long> timestampMs) {
        this.classifications = classifications;
        this.timestampMs = timestampMs;
    }

    public static ClassificationResult create(List<Classifications> classifications, Optional<Long> timestampMs) {
        return new ClassificationResult(classifications, timestampMs);
    }

    public List<Classifications> classifications() {
        return classifications;
    }

    public Optional<Long> timestampMs() {
        return timestampMs;
    }
}
