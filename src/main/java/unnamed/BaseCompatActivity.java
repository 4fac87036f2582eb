package unnamed;

/**
 * Base of the editor screen: one fragment manager wrapper for its embedded fragments.
 */
public class BaseCompatActivity extends BaseActivity {

    private CompatFragmentManager fragmentManager;

    public CompatFragmentManager compatFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new CompatFragmentManager(getFragmentManager());
        }
        return fragmentManager;
    }
}
