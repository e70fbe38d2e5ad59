// Stand-in: androidx AppCompat's activity base class (an AAR, not served as a jar); a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    private androidx.fragment.app.g_2 fragmentManager;

    /** getSupportFragmentManager. */
    public androidx.fragment.app.g_2 t() {
        if (fragmentManager == null) fragmentManager = new androidx.fragment.app.g_2(this);
        return fragmentManager;
    }

    public androidx.fragment.app.FragmentManager getSupportFragmentManager() {
        return t();
    }
}
