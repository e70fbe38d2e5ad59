// Stand-in: androidx FragmentTransaction (an AAR, not served as a jar).
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Object[]> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        ops.add(new Object[] {containerId, fragment});
        return this;
    }

    /**
     * Applies at once, returns 0; androidx schedules it, returning a negative id.
     */
    public int commit() {
        for (Object[] op : ops) {
            manager.replace((Integer) op[0], (Fragment) op[1]);
        }
        ops.clear();
        return 0;
    }
}
