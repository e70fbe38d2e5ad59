/*
 * Single-method interface that tests a non-null item, returning a boolean.
 */
package app.util;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/** A generic predicate. */
@Keep
public interface Predicate<T> {
  @Keep
  boolean test(@NonNull T item);
}
