// Stand-in for the support library's FragmentActivity (not served here): only so Ion's classes, which name it,
// load; the app's activities do not use it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
