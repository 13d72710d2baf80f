// Stand-in for the support library's ActivityCompat (short name a_2), on the framework's Activity.
package android.support.v4.app;

import android.app.Activity;

public class a_2 {
    /** Tells whether to show a permission's rationale. */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
