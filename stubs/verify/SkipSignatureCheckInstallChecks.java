// Stand-in: the Play Services check whether test-signed packages are accepted on this device: only on
// engineering and userdebug builds of the system.
package verify;

import android.content.Context;
import android.os.Build;

public final class SkipSignatureCheckInstallChecks {
    private SkipSignatureCheckInstallChecks() {}

    public static boolean isFlagged(Context context) {
        return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
    }
}
