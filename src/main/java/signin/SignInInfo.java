/*
 * Interface for sign-in data: non-null extras, a version number and an optional scope list, plus
 * two int flags.
 */
package signin;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Scope;

import java.util.List;

import androidx.annotation.Keep;

public interface SignInInfo {
	@Keep
	int FLAG_PRIMARY = 1;
	@Keep
	int FLAG_SECONDARY = 3;

	@Keep
	@NonNull
	Bundle getExtras();

	@Keep
	int getVersion();

	/**
	 * May be null, unlike getExtras.
	 */
	@Keep
	@Nullable
	List<Scope> getScopes();
}
