package unnamed;

/**
 * Whether vector drawables may be loaded from resources; the framework inflates them itself, so
 * the switch is only kept.
 */
public class CompatDelegate {
    public static boolean vectorResourcesEnabled;

    public static void setVectorResourcesEnabled(boolean enabled) {
        vectorResourcesEnabled = enabled;
    }
}
