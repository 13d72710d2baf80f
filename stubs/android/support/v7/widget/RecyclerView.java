// Stand-in for the support library's RecyclerView, its adapter (a_2) and holder (x): a plain list
// on framework views, one item view per position in the manager's orientation, scrollable.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {
    private LinearLayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setAdapter(a_2 adapter) {
        boolean horizontal = layoutManager.orientation == LinearLayoutManager.HORIZONTAL;
        FrameLayout scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        LinearLayout items = new LinearLayout(getContext());
        items.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // All items are bound once here with view type 0, so later adapter changes show only after
        // another setAdapter; the library creates and recycles views as they scroll in.
        for (int position = 0; position < adapter.a(); position++) {
            x holder = adapter.a(items, 0);
            adapter.a(holder, position);
            items.addView(holder.itemView);
        }
        scroller.addView(items);
        removeAllViews();
        addView(scroller);
    }

    public abstract static class a_2 {
        /** Creates a holder. */
        public abstract x a(ViewGroup parent, int viewType);

        /** Binds a holder to a position. */
        public abstract void a(x holder, int position);

        /** Counts the items. */
        public abstract int a();
    }

    public abstract static class x {
        public final View itemView;

        public x(View itemView) {
            this.itemView = itemView;
        }
    }
}
