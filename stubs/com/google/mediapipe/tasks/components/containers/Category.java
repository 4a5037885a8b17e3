/*
 * STAND-IN, not MediaPipe: MediaPipe tasks-audio is served by no registry here. This is a plain
 * replacement for the members the app calls (AudioClassifier and what it takes and returns); see
 * AudioClassifier.java for how it scores the audio it is given.
 */
package com.google.mediapipe.tasks.components.containers;

public final class Category {
    private final float score;
    private final String categoryName;

    private Category(float score, String categoryName) {
        this.score = score;
        this.categoryName = categoryName;
    }

    public static Category create(float score, String categoryName) {
        return new Category(score, categoryName);
    }

    public float score() {
        return score;
    }

    public String categoryName() {
        return categoryName;
    }

    @Override
    public String toString() {
        return "Category{" + categoryName + "=" + score + "}";
    }
}
