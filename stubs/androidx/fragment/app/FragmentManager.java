// Stand-in: androidx FragmentManager (an AAR, not served as a jar): attaches fragments to its activity,
// placing each fragment's view into the container it was given.
package androidx.fragment.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final Activity activity;
    final List<Fragment> added = new ArrayList<>();
    final List<Integer> containers = new ArrayList<>();

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Puts the fragment in the container (0 for none), taking out the fragments that were there. */
    void replace(int containerId, Fragment fragment) {
        ViewGroup container = containerId == 0 ? null : (ViewGroup) activity.findViewById(containerId);
        for (int i = added.size() - 1; i >= 0; i--) {
            if (containerId != 0 && containers.get(i) == containerId) {
                Fragment old = added.remove(i);
                containers.remove(i);
                if (container != null && old.view != null) {
                    container.removeView(old.view);
                }
                old.host = null;
            }
        }
        fragment.host = activity;
        added.add(fragment);
        containers.add(containerId);
        View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        fragment.view = view;
        if (container != null && view != null) {
            container.addView(view);
        }
    }
}
