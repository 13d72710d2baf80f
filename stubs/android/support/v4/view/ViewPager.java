// Stand-in for the support library's ViewPager and its page listener (f): one page on screen at a
// time, changed by setCurrentItem, a(int, boolean) or a horizontal fling.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {
    private final ArrayList<f> listeners = new ArrayList<>();
    private final GestureDetector flings;
    private q adapter;
    private int current;
    private Object page;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                a(current + (velocityX < 0 ? 1 : -1), true);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        flings.onTouchEvent(event);
        return true;
    }

    /** Shows the adapter's pages, staying at the current page where it still exists. */
    public void setAdapter(q adapter) {
        removePage();
        this.adapter = adapter;
        showPage(current);
    }

    public void setCurrentItem(int item) {
        a(item, true);
    }

    /** Shows a page and tells the listeners. */
    public void a(int item, boolean smoothScroll) {
        // smoothScroll is ignored and the page is swapped at once, where the library's ViewPager
        // scrolls to it.
        removePage();
        showPage(item);
        // Listeners hear every call, even to the same page, unlike the library, which reports a
        // selection only on a change.
        for (f listener : listeners) listener.a(current);
    }

    /** Adds a page listener. */
    public void a(f listener) {
        listeners.add(listener);
    }

    private void showPage(int item) {
        current = Math.max(0, Math.min(item, adapter.a() - 1));
        if (adapter.a() > 0) page = adapter.a(this, current);
    }

    private void removePage() {
        if (page != null) adapter.a(this, current, page);
        page = null;
    }

    public interface f {
        /** A page was selected. */
        void a(int position);

        /** The scroll state changed. */
        void b(int state);

        /** The pages scrolled. */
        void a(int position, float positionOffset, int positionOffsetPixels);
    }
}
