/*
 * STAND-IN, not MediaPipe: MediaPipe tasks-audio is served by no registry here. This is a plain
 * replacement for the members the app calls (AudioClassifier and what it takes and returns); see
 * AudioClassifier.java for how it scores the audio it is given.
 */
package com.google.mediapipe.tasks.components.containers;

import java.util.List;

public final class Classifications {
    private final List<Category> categories;

    private Classifications(List<Category> categories) {
        this.categories = categories;
    }

    public static Classifications create(List<Category> categories) {
        return new Classifications(categories);
    }

    public List<Category> categories() {
        return categories;
    }

    @Override
    public String toString() {
        return categories.toString();
    }
}
