/*
 * Holds one SleepRecorder in a final field, set once when the holder is built.
 */
package com.cs.bd.bdMediation.domain.sleepAnalysis.monitor;

public final class SleepRecorderHolder {

    public final SleepRecorder recorder;

    public SleepRecorderHolder(SleepRecorder recorder) {
        this.recorder = recorder;
    }
}
