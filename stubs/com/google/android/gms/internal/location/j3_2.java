// Stand-in: the Play Services legacy activity recognition API under its short name. There is no recognition
// service here: it keeps each callback intent with its interval and answers with a success status.
package com.google.android.gms.internal.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.l_2;

import java.util.LinkedHashMap;
import java.util.Map;

import app.location2.ActivityRecognitionApi;

public final class j3_2 implements ActivityRecognitionApi {
    public final Map<PendingIntent, Long> requests = new LinkedHashMap<>();

    /** A result that is already there. */
    public static final class Done<R> implements l_2<R> {
        public final R result;

        Done(R result) {
            this.result = result;
        }
    }

    @Override
    public l_2<Status> requestActivityUpdates(i_2 apiClient, PendingIntent callbackIntent) {
        return requestActivityUpdatesWithInterval(apiClient, 0L, callbackIntent);
    }

    @Override
    public l_2<Status> requestActivityUpdatesWithInterval(i_2 apiClient, long detectionIntervalMillis, PendingIntent callbackIntent) {
        requests.put(callbackIntent, detectionIntervalMillis);
        return new Done<>(new Status(0, null));
    }
}
