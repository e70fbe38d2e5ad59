// Stand-in: androidx Fragment (an AAR, not served as a jar): a piece of UI that a FragmentManager puts into
// a container view of its activity.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    Activity host;
    View view;

    public Context getContext() {
        return host;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
