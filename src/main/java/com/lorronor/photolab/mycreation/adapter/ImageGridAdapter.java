/*
 * Binds each ImageItem of the given list to a grid cell. A cell layout is inflated only when no
 * recycled view is offered, and its child views are cached in a ViewHolder stored as the view's
 * tag. Each bind loads the item's file into the icon and shows the select mark only for selected
 * items. The list is held by reference, so MyCreationActivity's changes appear after
 * notifyDataSetChanged.
 */
package com.lorronor.photolab.mycreation.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c.a.e_2;
import com.lorronor.photolab.R;
import com.lorronor.photolab.mycreation.activity.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter
{
    private Activity activity;
    private ArrayList<ImageItem> items;

    public ImageGridAdapter(Activity activity, ArrayList<ImageItem> items)
    {
        super();
        this.activity = activity;
        this.items = items;

    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself rather than the ImageItem; MyCreationActivity reads its
        // images list directly instead of calling this.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        // Recycled views keep their holder in the tag, so only newly inflated cells look up their
        // children.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(activity).inflate(R.layout.raw_list_gallary,
                    parent, false);
            holder = new ViewHolder();

            holder.icon = convertView.findViewById(R.id.imgIcon);
            holder.back = convertView.findViewById(R.id.rlBack);
            holder.select = convertView.findViewById(R.id.imgBtnSelect);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Load the image file, showing the loading drawable as a thumbnail meanwhile
        e_2.a(activity)
                .a(Uri.fromFile(new File(items.get(position).getPath())))
                .a(e_2.a(activity).a(R.drawable.loading))
                .a(holder.icon);
        // The mark is set in both branches because a recycled cell may still show the state of an
        // earlier item.
        if (items.get(position).isSelected())
        {
            holder.select.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.select.setVisibility(View.GONE);
        }
        System.gc();
        return convertView;
    }

    static class ViewHolder
    {
        ImageView icon, select;
        RelativeLayout back;
    }
}
