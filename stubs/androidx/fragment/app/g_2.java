// Stand-in: androidx's support fragment manager under its obfuscated name, as AppCompatActivity.t() hands it out.
package androidx.fragment.app;

import android.app.Activity;

public class g_2 extends FragmentManager {
    public g_2(Activity activity) {
        super(activity);
    }
}
