/*
 * Converts a set of Scope objects into an array of their scope URI strings, in the set's iteration
 * order.
 */
package app.util;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import androidx.annotation.NonNull;
import androidx.annotation.Keep;
import util.Preconditions;

@Keep
public final class ScopeUtils {
  @Keep
  @NonNull
  public static String[] toScopeStrings(@NonNull Set<Scope> scopes) {
    Preconditions.checkNotNull(scopes, "scopes can't be null.");
    // The array is presized from the set; an empty set yields an empty array.
    Scope[] finalScopes = scopes.toArray(new Scope[scopes.size()]);
    Preconditions.checkNotNull(finalScopes, "scopes can't be null.");
    String[] scopeUris = new String[finalScopes.length];
    for (int i = 0; i < finalScopes.length; i++) {
      scopeUris[i] = finalScopes[i].getScopeUri();
    }
    return scopeUris;
  }
}
