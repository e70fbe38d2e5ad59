package app.util;

import androidx.annotation.Keep;

/**
 * Has no members; only its annotations are carried.
 */
@RestrictedAccess
@Keep
public class Placeholder {
}
