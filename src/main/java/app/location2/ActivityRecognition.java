/*
 * Entry point for activity recognition: two deprecated static handles, plus factory methods that
 * each build a new h_2 around the given Activity or Context.
 */
package app.location2;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.internal.location.h_2;
import com.google.android.gms.internal.location.j3_2;

public class ActivityRecognition {
	@Deprecated
	@NonNull
	public static final a_2<a_2.d_2.d_3> API;
	@Deprecated
	@NonNull
	public static final ActivityRecognitionApi CLIENT = new j3_2();

	static {
		// API is assigned in this static block rather than inline, so it takes h_2.n when the
		// class is first loaded.
		API = h_2.n;
	}

	@NonNull
	public static ActivityRecognitionClient getClientForActivity(@NonNull Activity activity) {
		// A new client is made on every call; nothing is cached.
		return new h_2(activity);
	}

	@NonNull
	public static ActivityRecognitionClient getClientForContext(@NonNull Context context) {
		return new h_2(context);
	}
}
