// Stand-in for the support library's LinearLayoutManager: it only tells RecyclerView its orientation.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    final int orientation;

    /**
     * reverseLayout is ignored, unlike in the library.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }
}
