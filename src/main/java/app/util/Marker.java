package app.util;

import androidx.annotation.Keep;

/**
 * Marker annotation.
 */
@Keep
public @interface Marker {
}
