package app.util;

import api.Keep;

/**
 * Has no members; only its annotations are carried.
 */
@RestrictedAccess
@Keep
public class Placeholder {
}
