/*
 * Creates one PreviewImageView page per ImageItem and decodes each file at a power-of-two sample
 * size, so the bitmap is not much larger than the screen. a() reports the list size, the created
 * view itself is the page object that a(View, Object) matches by identity, and the three-argument
 * a removes that view from the container again. The list is held by reference, so
 * ImagePreviewActivity's removals show up once the pager is given this adapter again.
 */
package com.lorronor.photolab.mycreation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.q;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorronor.photolab.views.PreviewImageView;
import com.lorronor.photolab.mycreation.activity.ImageItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PreviewPagerAdapter extends q
{

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ImageItem> items;

    public PreviewPagerAdapter(Context context, ArrayList<ImageItem> items)
    {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int a()
    {
        return items.size();
    }

    @Override
    public int a(Object object)
    {
        // indexOf compares with equals(); an object not found maps to -2.
        int position = items.indexOf(object);
        if (position == -1)
        {
            // item is no longer in the list
            return -2;
        }
        else
        {
            return position;
        }
    }

    @Override
    public boolean a(View view, Object object)
    {
        // Identity suffices because the page-creating method returns the very view it added.
        return view == object;
    }

    @Override
    public Object a(ViewGroup container, int position)
    {
        PreviewImageView pivImage = new PreviewImageView(context);
        Bitmap bitmap = null;
        try
        {
            // Decodes the file halved while it still covers the screen's width or height. On
            // IOException the bitmap stays null and the page shows no image.
            File file = new File(items.get(position).getPath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            DisplayMetrics screen = context.getResources().getDisplayMetrics();
            options.inSampleSize = 1;
            // Example: a 4000x3000 file on a 1080x1920 screen gives 4000/2 = 2000 >= 1080, so the
            // sample becomes 2; then 4000/4 = 1000 and 3000/4 = 750 are both below the screen, so
            // the image decodes at 2000x1500.
            while (options.outWidth / (options.inSampleSize * 2) >= screen.widthPixels
                    || options.outHeight / (options.inSampleSize * 2) >= screen.heightPixels)
            {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // The stream is closed by try-with-resources; a missing file throws
            // FileNotFoundException, which the IOException catch handles.
            try (InputStream in = context.getContentResolver().openInputStream(Uri.fromFile(file)))
            {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        pivImage.setImageBitmap(bitmap);
        // Inserts the page as the container's first child and returns it as this page's object.
        container.addView(pivImage, 0);
        return pivImage;
    }

    @Override
    public void a(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }
}
