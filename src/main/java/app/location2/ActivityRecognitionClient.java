/*
 * Asynchronous client for activity, transition and sleep-segment updates, returned by
 * ActivityRecognition's factory methods. Each method takes a PendingIntent and returns a
 * Task<Void> instead of a result value. It extends j_2 with the same type argument as
 * ActivityRecognition.API.
 */
package app.location2;

import android.app.PendingIntent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.j_2;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.SleepSegmentRequest;

import tasks.Task;

public interface ActivityRecognitionClient extends j_2<a_2.d_2.d_3> {
	@RequiresPermission(anyOf = {"android.permission.ACTIVITY_RECOGNITION", "com.google.android.gms.permission.ACTIVITY_RECOGNITION"})
	@NonNull
	Task<Void> removeActivityUpdates(@NonNull PendingIntent callbackIntent);

	@RequiresPermission(anyOf = {"android.permission.ACTIVITY_RECOGNITION", "com.google.android.gms.permission.ACTIVITY_RECOGNITION"})
	@NonNull
	Task<Void> removeSleepSegmentUpdates(@NonNull PendingIntent callbackIntent);

	@RequiresPermission(anyOf = {"android.permission.ACTIVITY_RECOGNITION", "com.google.android.gms.permission.ACTIVITY_RECOGNITION"})
	@NonNull
	Task<Void> requestActivityTransitionUpdates(@NonNull ActivityTransitionRequest request, @NonNull PendingIntent callbackIntent);

	/**
	 * The interval is a long in milliseconds and comes before the PendingIntent, which is the
	 * reverse of requestSleepSegmentUpdates.
	 */
	@RequiresPermission(anyOf = {"android.permission.ACTIVITY_RECOGNITION", "com.google.android.gms.permission.ACTIVITY_RECOGNITION"})
	@NonNull
	Task<Void> requestActivityUpdatesWithIntervalIntent(long detectionIntervalMillis, @NonNull PendingIntent callbackIntent);

	/**
	 * Parameter order differs from requestActivityTransitionUpdates: the PendingIntent comes first
	 * here and the request second.
	 */
	@RequiresPermission(anyOf = {"android.permission.ACTIVITY_RECOGNITION", "com.google.android.gms.permission.ACTIVITY_RECOGNITION"})
	@NonNull
	Task<Void> requestSleepSegmentUpdates(@NonNull PendingIntent callbackIntent, @NonNull SleepSegmentRequest sleepSegmentRequest);

	/**
	 * Unlike every other method in this interface, this one has no permission annotation, so lint
	 * does not demand an activity-recognition permission before calling it.
	 */
	@NonNull
	Task<Void> removeLocationUpdates(@NonNull PendingIntent callbackIntent);
}
