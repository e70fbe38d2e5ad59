// Stand-in: androidx AppCompat's activity base class (an AAR, not served as a jar); a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    private androidx.fragment.app.FragmentManager fragmentManager;

    public androidx.fragment.app.FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) fragmentManager = new androidx.fragment.app.FragmentManager(this);
        return fragmentManager;
    }
}
