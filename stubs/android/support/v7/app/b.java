// Stand-in for the support library's AlertDialog (short name b) and its builder (a_2),
// on the framework's AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

public class b extends AlertDialog {
    b(Context context) {
        super(context);
    }

    public static class a_2 {
        private final b dialog;

        public a_2(Context context) {
            dialog = new b(context);
        }

        /** Title. */
        public void a(CharSequence title) {
            dialog.setTitle(title);
        }

        /** Message. */
        public void b(CharSequence message) {
            dialog.setMessage(message);
        }

        /** Custom view. */
        public void b(View view) {
            dialog.setView(view);
        }

        /** Positive button. */
        public void a(CharSequence text, OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
        }

        /** Negative button. */
        public void b(CharSequence text, OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
        }

        /** Creates the dialog. */
        public b b() {
            // Returns the one dialog built in the constructor on every call, where the library's
            // create builds a new dialog each time.
            return dialog;
        }

        /** Creates and shows the dialog. */
        public void c() {
            dialog.show();
        }
    }
}
