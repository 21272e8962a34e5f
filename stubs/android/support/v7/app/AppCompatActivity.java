// Stand-in for the support library's AppCompatActivity (not served here): a plain Activity whose "support"
// action bar is the platform one, set from the layout's Toolbar (the activity's theme must have no window action bar).
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /** Makes the toolbar this activity's action bar (calling it again with the same toolbar changes nothing). */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar set by setSupportActionBar, or null before it. */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
