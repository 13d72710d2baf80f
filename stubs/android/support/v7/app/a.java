// Stand-in for the support library's ActionBar (short name a), on the framework's ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows home as up. */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Shows home. */
    public void b(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    /** Sets the home-as-up drawable. */
    public void a(int drawable) {
        bar.setHomeAsUpIndicator(drawable);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }
}
