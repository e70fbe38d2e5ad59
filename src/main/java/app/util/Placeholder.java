/*
 * Empty class with no members; it carries only its annotations.
 */
package app.util;

import androidx.annotation.Keep;
import util.RestrictedAccess;

@RestrictedAccess
@Keep
public class Placeholder {
}
