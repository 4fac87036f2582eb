package unnamed;

import android.app.Activity;

/**
 * Base of the app's screens. Its back dispatcher runs the framework's default back, which
 * finishes the screen.
 */
public class BaseActivity extends Activity {

    public final BackDispatcher backDispatcher = new BackDispatcher();

    public class BackDispatcher {
        public void dispatchBack() {
            finish();
        }
    }
}
