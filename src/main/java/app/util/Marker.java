package app.util;

import api.Keep;

/**
 * Marker annotation.
 */
@Keep
public @interface Marker {
}
