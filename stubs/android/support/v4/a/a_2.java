// Stand-in for the support library's ContextCompat (short name a_2), on the framework's Context.
package android.support.v4.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {
    /** Checks a permission. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** Returns a drawable. */
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
