package com.lorronor.photolab.mycreation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.q;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorronor.photolab.views.PreviewImageView;
import com.lorronor.photolab.mycreation.activity.ImageItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Pager adapter that builds one full-size image page per ImageItem, in list order.
 */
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
        // A page matches only the exact view returned when it was created.
        return view == ((View) object);
    }

    @Override
    public Object a(ViewGroup container, int position)
    {
        // Each page is a new view; none are reused.
        PreviewImageView pivImage = new PreviewImageView(context);
        Bitmap bitmap = null;
        try
        {
            // Decodes the full file. On IOException the bitmap stays null and the page shows no
            // image.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                    Uri.fromFile(new File(items.get(position).getPath())));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        pivImage.setImageBitmap(bitmap);
        ((ViewPager) container).addView(pivImage, 0);
        return pivImage;
    }

    @Override
    public void a(ViewGroup container, int position, Object object)
    {
        // Removes the view that was returned when the page was created.
        container.removeView((View) object);
    }
}
