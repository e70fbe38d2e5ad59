package app.compat;

import android.os.Build;

/**
 * Platform release checks that also accept preview builds by codename.
 */
public final class VersionChecks {
    public static boolean isAtLeastU() {
        if (Build.VERSION.SDK_INT >= 34) {
            return true;
        }
        // A preview build reports the codename of the coming release instead of "REL".
        String codename = Build.VERSION.CODENAME;
        return !"REL".equals(codename) && codename.compareToIgnoreCase("UpsideDownCake") >= 0;
    }
}
