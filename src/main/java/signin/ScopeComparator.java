/*
 * Orders Scope objects by comparing what their r() methods return with compareTo; a null scope
 * throws NullPointerException.
 */
package signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator<Scope> {
	@Override
	public final int compare(Scope scope, Scope scope2) {
		return scope.r().compareTo(scope2.r());
	}
}
