package app.util;

import api.Keep;
import annotation.NonNull;

/** A generic predicate. */
@Keep
public interface Predicate<T> {
  /**
   * Callers pass non-null items; return true when the item matches.
   */
  @Keep
  boolean test(@NonNull T item);
}
