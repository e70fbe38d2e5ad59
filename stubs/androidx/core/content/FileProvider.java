// Stand-in: androidx core's FileProvider (an AAR, not served as a jar); only getUriForFile, which
// names a file as content://<authority>/<absolute path>.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
