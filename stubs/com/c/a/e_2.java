// Stand-in for the image loader the code calls as com.c.a.e_2: e_2.a(context).a(model).a(imageView)
// decodes a file path, a file Uri or a drawable id at once with the framework.
package com.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public class e_2 {
    private final Context context;
    private Object model;
    private e_2 thumbnail;

    private e_2(Context context) {
        this.context = context;
    }

    public static e_2 a(Context context) {
        return new e_2(context);
    }

    /** Loads a file path. */
    public e_2 a(String path) {
        model = path;
        return this;
    }

    /** Loads a drawable id. */
    public e_2 a(Integer drawable) {
        model = drawable;
        return this;
    }

    /** Loads a file Uri. */
    public e_2 a(Uri uri) {
        model = uri.getPath();
        return this;
    }

    /** A thumbnail shown until the image is in, or when it can't be read. */
    public e_2 a(e_2 thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    /** Puts the image into the view. */
    public void a(ImageView view) {
        if (thumbnail != null) thumbnail.a(view);
        Drawable image = load();
        if (image != null) view.setImageDrawable(image);
    }

    private Drawable load() {
        if (model instanceof Integer) return context.getDrawable((Integer) model);
        Bitmap bitmap = BitmapFactory.decodeFile((String) model);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
