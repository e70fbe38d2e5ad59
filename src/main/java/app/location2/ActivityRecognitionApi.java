/*
 * Deprecated interface that starts activity updates through a separate i_2 handle and sends them
 * to a PendingIntent. ActivityRecognition.CLIENT holds an instance of it.
 */
package app.location2;

import android.app.PendingIntent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.l_2;

@Deprecated
public interface ActivityRecognitionApi {
	/**
	 * The anyOf list means callers need only one of the two permissions; lint flags calls made
	 * without either.
	 */
	@RequiresPermission(anyOf = {"android.permission.ACTIVITY_RECOGNITION", "com.google.android.gms.permission.ACTIVITY_RECOGNITION"})
	@NonNull
	l_2<Status> requestActivityUpdates(@NonNull i_2 apiClient, @NonNull PendingIntent callbackIntent);

	/**
	 * Same as requestActivityUpdates, but the detection interval is passed before the
	 * PendingIntent.
	 */
	@RequiresPermission(anyOf = {"android.permission.ACTIVITY_RECOGNITION", "com.google.android.gms.permission.ACTIVITY_RECOGNITION"})
	@NonNull
	l_2<Status> requestActivityUpdatesWithInterval(@NonNull i_2 apiClient, long detectionIntervalMillis, @NonNull PendingIntent callbackIntent);
}
