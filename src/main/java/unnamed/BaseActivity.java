package unnamed;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Base of the app's screens. Its support action bar is the platform action bar that the theme
 * gives.
 */
public class BaseActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
