// Stand-in for the support library's base activity (AppCompatActivity under its short name),
// written on android.app.Activity: it keeps its own action bar, a framework Toolbar above the content.
package android.support.v7.app;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.Toolbar;

public class c extends Activity {
    private Toolbar toolbar;
    private a actionBar;

    /** The screen's action bar; it can be used before setContentView. */
    public a g() {
        if (actionBar == null) {
            toolbar = new Toolbar(this);
            setActionBar(toolbar);
            actionBar = new a(getActionBar());
        }
        return actionBar;
    }

    /** Rebuilds the options menu. */
    public void e() {
        invalidateOptionsMenu();
    }

    @Override
    public void setContentView(int layoutResID) {
        g();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Unlike AppCompatActivity, which puts the layout straight into android.R.id.content, the
        // toolbar and the layout share one vertical LinearLayout there; Host.bar depends on this.
        root.addView(toolbar);
        getLayoutInflater().inflate(layoutResID, root);
        super.setContentView(root);
    }
}
