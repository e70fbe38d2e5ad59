// Stand-in: the Play Services activity recognition client under its short name. There is no recognition
// service here: the client keeps the callback intents it is given, one set per kind of update, and each call
// returns a finished task.
package com.google.android.gms.internal.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.SleepSegmentRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import app.location2.ActivityRecognitionClient;
import tasks.Task;
import tasks.Tasks;

/**
 * No recognition runs in this stub, unlike Play Services, which sends updates to these intents.
 * Each call only puts the intent into one of the maps or takes it out, then returns a task that is
 * already done. removeLocationUpdates changes nothing.
 */
public final class h_2 implements ActivityRecognitionClient {
    public static final a_2<a_2.d_2.d_3> n = new a_2<>("ActivityRecognition.API");

    public final Context context;
    public final Map<PendingIntent, Long> activityUpdates = new LinkedHashMap<>();
    public final Map<PendingIntent, ActivityTransitionRequest> transitionUpdates = new LinkedHashMap<>();
    public final Map<PendingIntent, SleepSegmentRequest> sleepUpdates = new LinkedHashMap<>();

    public h_2(Activity activity) {
        this((Context) activity);
    }

    public h_2(Context context) {
        this.context = context;
    }

    @Override
    public Task<Void> removeActivityUpdates(PendingIntent callbackIntent) {
        activityUpdates.remove(callbackIntent);
        transitionUpdates.remove(callbackIntent);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeSleepSegmentUpdates(PendingIntent callbackIntent) {
        sleepUpdates.remove(callbackIntent);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> requestActivityTransitionUpdates(ActivityTransitionRequest request, PendingIntent callbackIntent) {
        transitionUpdates.put(callbackIntent, request);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> requestActivityUpdatesWithIntervalIntent(long detectionIntervalMillis, PendingIntent callbackIntent) {
        activityUpdates.put(callbackIntent, detectionIntervalMillis);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> requestSleepSegmentUpdates(PendingIntent callbackIntent, SleepSegmentRequest request) {
        sleepUpdates.put(callbackIntent, request);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeLocationUpdates(PendingIntent callbackIntent) {
        return Tasks.forResult(null);
    }
}
