/*
 * Orders Scope objects by the natural order of what r() returns, the same ordering ScopeComparator
 * uses, with a shared instance.
 */
package signin;

import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeUriComparator implements Comparator<Scope> {
	/**
	 * The comparator has no fields, so one shared instance can serve every caller.
	 */
	public static final ScopeUriComparator INSTANCE = new ScopeUriComparator();

	@Override
	public final int compare(Scope scope, Scope scope2) {
		Parcelable.Creator<GoogleSignInAccount> creator = GoogleSignInAccount.CREATOR;
		return scope.r().compareTo(scope2.r());
	}
}
