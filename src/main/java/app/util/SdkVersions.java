/*
 * Answers whether the running device is at or above given Android API levels. Checks for levels 11
 * through 22 return true without reading Build.VERSION, so branches guarded by them are always
 * taken. Levels 23 to 32 compare SDK_INT directly. The level-33 check also accepts 'T' preview
 * builds, and the UpsideDownCake check requires it to pass before delegating further.
 */
package app.util;

import android.os.Build;

import androidx.annotation.ChecksSdkIntAtLeast;

import app.compat.VersionChecks;
import androidx.annotation.Keep;
import util.RestrictedAccess;

/**
 * SDK version checks. Levels up to 22 always report {@code true}.
 */
@RestrictedAccess
@Keep
public final class SdkVersions {

  /**
   * Constant true, like every check up to API 22.
   */
  @ChecksSdkIntAtLeast(api = 11)
  @Keep
  public static boolean isAtLeastApi11() {
    return true;
  }

  @ChecksSdkIntAtLeast(api = 12)
  @Keep
  public static boolean isAtLeastApi12() {
    return true;
  }

  @ChecksSdkIntAtLeast(api = 14)
  @Keep
  public static boolean isAtLeastApi14() {
    return true;
  }

  @ChecksSdkIntAtLeast(api = 15)
  @Keep
  public static boolean isAtLeastApi15() {
    return true;
  }

  @ChecksSdkIntAtLeast(api = 16)
  @Keep
  public static boolean isAtLeastApi16() {
    return true;
  }

  @ChecksSdkIntAtLeast(api = 17)
  @Keep
  public static boolean isAtLeastApi17() {
    return true;
  }

  @ChecksSdkIntAtLeast(api = 18)
  @Keep
  public static boolean isAtLeastApi18() {
    return true;
  }

  @ChecksSdkIntAtLeast(api = 19)
  @Keep
  public static boolean isAtLeastApi19() {
    return true;
  }

  @ChecksSdkIntAtLeast(api = 20)
  @Keep
  public static boolean isAtLeastApi20() {
    return true;
  }

  @ChecksSdkIntAtLeast(api = 21)
  @Keep
  public static boolean isAtLeastApi21() {
    return true;
  }

  @ChecksSdkIntAtLeast(api = 22)
  @Keep
  public static boolean isAtLeastApi22() {
    return true;
  }

  @ChecksSdkIntAtLeast(api = 23)
  @Keep
  public static boolean isAtLeastApi23() {
    // First check that reads SDK_INT; a device on API 22 returns false here.
    return Build.VERSION.SDK_INT >= 23;
  }

  @ChecksSdkIntAtLeast(api = 24)
  @Keep
  public static boolean isAtLeastApi24() {
    return Build.VERSION.SDK_INT >= 24;
  }

  @ChecksSdkIntAtLeast(api = 26)
  @Keep
  public static boolean isAtLeastApi26() {
    return Build.VERSION.SDK_INT >= 26;
  }

  @ChecksSdkIntAtLeast(api = 28)
  @Keep
  public static boolean isAtLeastApi28() {
    return Build.VERSION.SDK_INT >= 28;
  }

  @ChecksSdkIntAtLeast(api = 29)
  @Keep
  public static boolean isAtLeastApi29() {
    return Build.VERSION.SDK_INT >= 29;
  }

  @ChecksSdkIntAtLeast(api = 30)
  @Keep
  public static boolean isAtLeastApi30() {
    return Build.VERSION.SDK_INT >= 30;
  }

  @ChecksSdkIntAtLeast(api = 31)
  @Keep
  public static boolean isAtLeastApi31() {
    return Build.VERSION.SDK_INT >= 31;
  }

  @ChecksSdkIntAtLeast(api = 32)
  @Keep
  public static boolean isAtLeastApi32() {
    // Last plain SDK_INT comparison; the level-33 check adds a codename test.
    return Build.VERSION.SDK_INT >= 32;
  }

  /**
   * Because || short-circuits, the codename is only examined when SDK_INT is below 33.
   */
  @ChecksSdkIntAtLeast(api = 33)
  @Keep
  public static boolean isAtLeastApi33() {
    // Also accepts preview builds whose codename starts with 'T'.
    return Build.VERSION.SDK_INT >= 33 || Build.VERSION.CODENAME.charAt(0) == 'T';
  }

  @ChecksSdkIntAtLeast(api = 33, codename = "UpsideDownCake")
  @Keep
  public static boolean isAtLeastUpsideDownCake() {
    // A device that fails the API 33 check is rejected before VersionChecks is consulted.
    if (!isAtLeastApi33()) {
      return false;
    }

    // Past that gate, the answer comes from VersionChecks.isAtLeastU.
    return VersionChecks.isAtLeastU();
  }
}
