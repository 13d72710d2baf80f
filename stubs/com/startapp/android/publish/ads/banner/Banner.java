// Stand-in for the StartApp ad SDK: no ad service is reached.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** A plain placeholder block with the word "Ad". */
public class Banner extends TextView {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shown at once, where the SDK's banner loads a served ad.
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }

    public void hideBanner() {
        setVisibility(View.GONE);
    }
}
