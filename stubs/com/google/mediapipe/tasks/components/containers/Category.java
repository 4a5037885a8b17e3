/*
 * STAND-IN, not MediaPipe: MediaPipe tasks-audio is served by no registry here. This is a plain
 * replacement for the members the app calls (AudioClassifier and what it takes and returns); see
 * AudioClassifier.java for how it scores the audio it is given.
 */
package com.google.mediapipe.tasks.components.containers;

public final class Category {
    private final float score;
    private final int index;
    private final String categoryName;
    private final String displayName;

    private Category(float score, int index, String categoryName, String displayName) {
        this.score = score;
        this.index = index;
        this.categoryName = categoryName;
        this.displayName = displayName;
    }

    public static Category create(float score, int index, String categoryName, String displayName) {
        return new Category(score, index, categoryName, displayName);
    }

    public float score() {
        return score;
    }

    public int index() {
        return index;
    }

    public String categoryName() {
        return categoryName;
    }

    public String displayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "Category{" + categoryName + "=" + score + "}";
    }
}
