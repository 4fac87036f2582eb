package unnamed;

import android.app.FragmentManager;

/**
 * Wraps the framework fragment manager that FragmentRecord transactions run on.
 */
public class CompatFragmentManager {

    public final FragmentManager fragmentManager;

    public CompatFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
