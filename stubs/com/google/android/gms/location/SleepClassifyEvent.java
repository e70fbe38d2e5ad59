// Stand-in: the Play Services SleepClassifyEvent, built by app.location2.SleepClassifyEventCreator.
package com.google.android.gms.location;

import android.os.Parcelable;

import app.location2.SleepClassifyEventCreator;

/**
 * Unlike the Play Services class, it is not Parcelable and has no getters; callers read the public
 * fields.
 */
public final class SleepClassifyEvent {
    public static final Parcelable.Creator<SleepClassifyEvent> CREATOR = new SleepClassifyEventCreator();

    public final int confidence;
    public final int motion;
    public final int accelerationMetric;
    public final int deviceMotionMetric;
    public final int audioMetric;
    public final int ambientLightMetric;
    public final int lightMetric;
    public final boolean secondaryMetrics;
    public final int sleepState;

    public SleepClassifyEvent(int confidence, int motion, int accelerationMetric, int deviceMotionMetric,
            int audioMetric, int ambientLightMetric, int lightMetric, boolean secondaryMetrics, int sleepState) {
        this.confidence = confidence;
        this.motion = motion;
        this.accelerationMetric = accelerationMetric;
        this.deviceMotionMetric = deviceMotionMetric;
        this.audioMetric = audioMetric;
        this.ambientLightMetric = ambientLightMetric;
        this.lightMetric = lightMetric;
        this.secondaryMetrics = secondaryMetrics;
        this.sleepState = sleepState;
    }
}
