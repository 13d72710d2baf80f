/*
 * An ImageView that scales its image, keeping the aspect ratio, so all of it fits centered inside
 * the view.
 */
package com.lorronor.photolab.views;

import android.content.Context;
import android.widget.ImageView;

/**
 * A preview page: the whole image fitted to the page.
 */
public class PreviewImageView extends ImageView {
    public PreviewImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
