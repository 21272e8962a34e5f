// Stand-in for the support library's ActivityCompat (not served here): starts an activity with its options.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        // This passes options on at every API level; the library drops them below API 16.
        activity.startActivity(intent, options);
    }
}
