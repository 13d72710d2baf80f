// Stand-in for the support library's PagerAdapter (short name q), as ViewPager calls it.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class q {
    /** Counts the pages. */
    public abstract int a();

    /** The position of an item. */
    public abstract int a(Object item);

    /** Tells whether a view is the page of an item. */
    public abstract boolean a(View view, Object item);

    /** Creates the page at a position. */
    public abstract Object a(ViewGroup container, int position);

    /** Destroys a page. */
    public abstract void a(ViewGroup container, int position, Object item);
}
