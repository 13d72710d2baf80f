/*
 * Shows the images in MyCreationActivity's static list as swipeable pages, starting at the index
 * passed in the "position" extra, and lets the user share or delete the page shown. onCreate must
 * read the position before setupPager() uses it, and must build the adapter before the pager
 * receives it. The page listener keeps position current, and both menu actions read it. Deleting
 * removes the file and its list entry, sets FileStorage.reloadRequired so the grid reloads on
 * resume, and leaves the screen once the list is empty.
 */
package com.lorronor.photolab.mycreation.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v7.app.b;
import android.support.v7.app.c;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.lorronor.photolab.R;
import com.lorronor.photolab.util.FileStorage;
import com.lorronor.photolab.mycreation.adapter.PreviewPagerAdapter;

import java.io.File;
import java.util.ArrayList;

public class ImagePreviewActivity extends c
{

    private ViewPager pager;
    private PreviewPagerAdapter adapter;
    /**
     * Index into images of the page on screen; the page listener, the share action and the delete
     * dialog all use this field.
     */
    private int position;

    /**
     * The same list object as MyCreationActivity.images, so removing an entry here also shortens
     * the grid's list.
     */
    private ArrayList<ImageItem> images;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        g().a(R.drawable.ic_back);
        setContentView(R.layout.activity_image_preview);
        readPositionFromIntent();
        initViews();
        initAdapter();
        setupPager();

    }

    private void readPositionFromIntent()
    {
        Intent intent = getIntent();
        // Falls back to the first image when the extra is absent.
        position = intent.getIntExtra("position", 0);
    }

    private void initViews()
    {
        g().a(getResources().getString(R.string.image_preview));
        pager = findViewById(R.id.viewpagerImageSlide);
        g().b(true);
        g().a(true);

    }

    private void initAdapter()
    {
        // Only the reference is taken, so this screen and the grid work on one list and its
        // ordering.
        images = MyCreationActivity.images;
        adapter = new PreviewPagerAdapter(this, images);

    }

    private void setupPager()
    {
        pager.setAdapter(adapter);
        pager.a(pageListener);
        pager.a(position, false);
    }

    /**
     * Only the one-argument a(int) callback does anything: it stores the index it is given in
     * position.
     */
    ViewPager.f pageListener = new ViewPager.f()
    {

        @Override
        public void a(int position)
        {
            ImagePreviewActivity.this.position = position;
        }

        @Override
        public void b(int state)
        {
        }

        @Override
        public void a(int position, float positionOffset,
                      int positionOffsetPixels)
        {

        }

    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        getMenuInflater().inflate(R.menu.menu_my_creation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            // Returns at once; the delete and share cases break out to the shared return true
            // below.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_delete:
                showDeleteDialog();
                break;

            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                // Sends the image at the current position as a file URI, so the page listener must
                // have updated position first.
                sendIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(images.get(position).getPath())));
                startActivity(Intent.createChooser(sendIntent,
                        getString(R.string.share_image_using)));
                break;

        }
        return true;
    }

    private void showDeleteDialog()
    {
        b.a_2 builder = new b.a_2(this);

        builder.a("Delete");

        builder.b(getString(R.string.are_sure_you_want_to_delete_image) + "?");

        builder.a(getString(R.string.btn_yes),
                new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The file and the list entry are removed for the same index before
                        // position is moved.
                        File file = new File(images.get(position).getPath());
                        file.delete();
                        images.remove(position);

                        // MyCreationActivity.onResume checks this flag and rebuilds its list from
                        // disk when it is set.
                        FileStorage.reloadRequired = true;

                        if (images.size() < 1)
                        {
                            dialog.dismiss();
                            onBackPressed();
                        }
                        else
                        {
                            // Giving the pager the adapter again makes it rebuild its pages for
                            // the shortened list.
                            pager.setAdapter(adapter);
                            // Moves back one page but never below 0: deleting index 3 leaves
                            // position 2, and deleting index 0 sets 1 then 0, showing the image
                            // that slid into the first slot.
                            if (position == 0)
                            {
                                position = 1;
                            }
                            position = position - 1;
                            pager.setCurrentItem(position);
                        }

                        // Notify Media Scanner
                        MediaScannerConnection.scanFile(
                                ImagePreviewActivity.this, new String[]{file.getAbsolutePath()},
                                new String[]{"image/jpeg"}, null);
                        dialog.dismiss();
                    }
                });
        builder.b(getString(R.string.btn_no), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();


            }
        });
        builder.c();

    }

}
