/*
 * Lists the .jpg and .png files of the storage directory in a grid, sorted in descending path
 * order, and lets the user open, share or delete them. LoadImagesTask shows a progress dialog,
 * fills the static images list on a background thread through loadImages(), and then calls
 * setupGrid() on the UI thread. A tap opens ImagePreviewActivity at the tapped index of that same
 * static list. A long press enters selection mode, where taps toggle items in selectedImages and
 * the menu offers share and delete. Deletion runs on a worker thread, which posts message 0 to the
 * handler; the handler then trims the list on the UI thread.
 */
package com.lorronor.photolab.mycreation.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v7.app.b;
import android.support.v7.app.c;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorronor.photolab.R;
import com.lorronor.photolab.util.FileStorage;
import com.lorronor.photolab.mycreation.adapter.ImageGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyCreationActivity extends c
{

    /**
     * Read by ImagePreviewActivity, so the index sent with each preview intent must match this
     * list's order.
     */
    public static ArrayList<ImageItem> images;
    /**
     * Holds the same ImageItem instances as images; every remove relies on identity, since
     * ImageItem has no equals().
     */
    public static ArrayList<ImageItem> selectedImages;
    public boolean selectionActive = false;
    /**
     * onResume starts one reload and resets the field to 0 whenever it holds 1.
     */
    int pendingReload = 0;
    private TextView emptyView;
    private GridView gridView;
    private ImageGridAdapter adapter;
    private MenuItem shareItem, deleteItem;
    private ArrayList<Uri> shareUris;
    private ProgressDialog progressDialog;
    /**
     * Decides whether a tap toggles selection or opens the preview, and whether
     * onPrepareOptionsMenu shows share and delete.
     */
    private boolean selectionMode = false;

    /**
     * Compares whole absolute paths as strings; setupGrid reverses the sorted list, so ".../b.jpg"
     * is listed before ".../a.jpg".
     */
    static Comparator<ImageItem> byName = new Comparator<ImageItem>()
    {
        public int compare(ImageItem a, ImageItem b)
        {
            return compareItems(a, b);
        }

        public int compareItems(ImageItem a, ImageItem b)
        {
            return a.getPath().compareTo(b.getPath());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        setContentView(R.layout.activity_my_creation);

        initViews();
        // The lists must be made before LoadImagesTask runs, or they would replace the images it
        // loads. initViews() must come first too, because setupGrid() uses the views.
        initActionBar();
        g().a(R.drawable.ic_back);
        // The grid is only set up when this task finishes, so it stays empty until then.
        new LoadImagesTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_my_creation, menu);
        shareItem = menu.findItem(R.id.action_share);
        deleteItem = menu.findItem(R.id.action_delete);
        return true;
    }

    /**
     * shareItem and deleteItem are assigned in onCreateOptionsMenu; their visibility follows
     * selectionMode.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if (selectionMode)
        {
            shareItem.setVisible(true);
            deleteItem.setVisible(true);
        }
        else
        {
            shareItem.setVisible(false);
            deleteItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            // Goes back and also finishes this activity.
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
            case R.id.action_delete:
                confirmDelete();
                break;

            case R.id.action_share:
                shareSelected();
                break;
        }
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // ImagePreviewActivity sets this flag after a deletion, so returning from the preview
        // rebuilds the grid from disk; the flag is cleared once the task has started.
        if (FileStorage.reloadRequired)
        {
            new LoadImagesTask().execute();
            FileStorage.reloadRequired = false;
        }

        if (pendingReload == 1)
        {
            pendingReload = 0;
            new LoadImagesTask().execute();
        }
    }

    private void initActionBar()
    {
        images = new ArrayList<>();
        selectedImages = new ArrayList<>();
        g().b(true);
        g().a(true);

        g().a("My Creation");
    }

    private void initViews()
    {
        emptyView = findViewById(R.id.tvEmptyCreation);
        gridView = findViewById(R.id.gvCreationtList);
    }

    /**
     * Runs each time loading finishes; it builds a new adapter and sets both click listeners again
     * on the freshly loaded list.
     */
    private void setupGrid()
    {


        // Shows the empty-state text instead of the grid when no image was found.
        if (images.size() <= 0)
        {
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        // The sort must finish before the adapter is created, because grid indices and preview
        // indices both refer to this order.
        Collections.sort(images, byName);
        Collections.reverse(images);
        adapter = new ImageGridAdapter(this, images);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // In selection mode a tap toggles the item; notifyDataSetChanged redraws its
                // select mark.
                if (selectionMode)
                {
                    if (images.get(position).isSelected())
                    {
                        images.get(position).setSelected(false);
                        adapter.notifyDataSetChanged();
                        selectedImages.remove(images.get(position));

                        // Deselecting the last item leaves selection mode and restores the title.
                        if (selectedImages.isEmpty())
                        {
                            clearSelection();
                            selectionMode = false;
                        }
                        else
                        {
                            onSelectionChanged();
                        }

                    }
                    else
                    {
                        images.get(position).setSelected(true);
                        adapter.notifyDataSetChanged();
                        selectedImages.add(images.get(position));
                        onSelectionChanged();
                    }
                }
                else
                {
                    // Passes the grid index, which is valid in the preview because both screens
                    // read the same static list.
                    Intent intent = new Intent(MyCreationActivity.this, ImagePreviewActivity.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A long press always turns selection mode on and then toggles the item the same
                // way a tap does; returning true consumes the event, so no tap follows it.
                selectionMode = true;
                if (images.get(position).isSelected())
                {
                    images.get(position).setSelected(false);
                    adapter.notifyDataSetChanged();
                    selectedImages.remove(images.get(position));

                    if (selectedImages.isEmpty())
                    {
                        clearSelection();
                        selectionMode = false;
                    }
                    else
                    {
                        onSelectionChanged();
                    }

                }
                else
                {
                    images.get(position).setSelected(true);
                    adapter.notifyDataSetChanged();
                    selectedImages.add(images.get(position));
                    onSelectionChanged();
                }
                return true;
            }
        });
    }

    /**
     * Runs on the LoadImagesTask background thread. It rebuilds images from scratch in a new list,
     * so the grid never sees it half filled, and creates the storage directory if it is missing.
     */
    public void loadImages()
    {

        ArrayList<ImageItem> found = new ArrayList<>();
        try
        {
            File file = new File(FileStorage.getSaveDirPath());
            if (!file.exists())
            {
                file.mkdirs();
            }

            // Lists the same directory that the code above created if it was missing.
            File directory = new File(FileStorage.getSaveDirPath());
            // listFiles() gives null when the path is not a readable directory, so nothing is
            // added in that case.
            File[] files = directory.listFiles();
            if (files != null)
            {
                for (File f : files)
                {
                    // Only regular files ending in exactly .jpg, .JPG, .png or .PNG are kept;
                    // "a.Jpg" or "b.jpeg" is skipped.
                    if (f.isFile() && (f.getName().endsWith(".jpg") || f.getName().endsWith(".JPG")
                            || f.getName().endsWith(".png") || f.getName().endsWith(".PNG")))
                    {
                        ImageItem item = new ImageItem();

                        item.setPath(f.getAbsolutePath());
                        found.add(item);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // On any exception the message is logged, and the images found up to that point are
            // still used.
            Log.i("Exception ", e.getMessage());
        }
        // Replaces the static reference rather than filling the old list, so setupGrid's new
        // adapter gets the new list.
        images = found;

    }

    /**
     * Builds one file URI per selected item, in selection order, and sends them all in a single
     * multiple-send chooser.
     */
    private void shareSelected()
    {
        shareUris = new ArrayList<>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        for (int i = 0; i < selectedImages.size(); i++)
        {
            Uri uri = Uri.fromFile(new File(selectedImages.get(i).getPath()));
            shareUris.add(uri);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);
        startActivity(
                Intent.createChooser(shareIntent, getString(R.string.share_image_using)));

    }

    /**
     * Asks for confirmation and shows the selected count; "Yes" deletes on a worker thread behind
     * a progress dialog, and "No" does nothing in its listener.
     */
    private void confirmDelete()
    {
        b.a_2 builder = new b.a_2(this);
        builder.a(getString(R.string.title_delete));

        builder.b(getString(R.string.are_sure_you_want_to_delete_image) + " "
                + selectedImages.size() + " " + getResources().getString(R.string.images) + "?");

        builder.a(getString(R.string.btn_yes), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                progressDialog = new ProgressDialog(MyCreationActivity.this);
                progressDialog.setTitle(getResources().getString(R.string.please_wait));
                progressDialog.setMessage(getResources().getString(R.string.deleting));
                progressDialog.show();

                new Thread(new Runnable()
                {

                    @Override
                    public void run()
                    {

                        // The worker only reads selectedImages; the list is changed later, on the
                        // UI thread, when the handler gets the message.
                        for (int i = 0; i < selectedImages.size(); i++)
                        {
                            File file = new File(selectedImages.get(i).getPath());
                            FileStorage.deleteFile(file);

                            // Notify Media Scanner
                            MediaScannerConnection.scanFile(
                                    MyCreationActivity.this, new String[]{file.getAbsolutePath()},
                                    new String[]{"image/jpeg"}, null);
                        }

                        // The handler acts only on what == 0, which signals that all files have
                        // been processed.
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }).start();

            }
        });
        builder.b(getString(R.string.btn_no), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {


            }
        });
        builder.c();
    }

    /**
     * Puts the number of selected items in the title; both click listeners call this after each
     * change to the selection.
     */
    public void onSelectionChanged()
    {
        selectionActive = true;
        e();
        g().a("" + selectedImages.size());
    }

    /**
     * Unselects each selected item by locating it in images with indexOf, redraws the grid,
     * empties the selection and restores the default title.
     */
    public void clearSelection()
    {
        selectionActive = false;
        selectionMode = false;
        e();

        for (int i = 0; i < selectedImages.size(); i++)
        {
            images.get(images.indexOf(selectedImages.get(i))).setSelected(false);
        }

        adapter.notifyDataSetChanged();

        selectedImages.clear();

        g().a("My Creation");
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0)
            {
                // The grid's list changes here, on the UI thread. ImageItem has no equals(), so
                // this removes the very instances that images holds. Clearing first leaves
                // clearSelection() nothing to look up, since the deleted items are no longer in images.
                images.removeAll(selectedImages);
                selectedImages.clear();
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
                clearSelection();

                // Shows the empty-state text once the last image has been deleted.
                if (images.size() <= 0)
                {
                    gridView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                else
                {
                    gridView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Non-static inner task, so it can call the activity's loadImages() and setupGrid();
     * doInBackground and onPostExecute pass straight to the two methods below.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void>
    {

        /**
         * This task's own dialog; it hides the activity's progressDialog field, which the delete
         * flow uses.
         */
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids)
        {
            return loadImagesInBackground(voids);
        }

        @Override
        protected void onPostExecute(Void result)
        {
            finishLoading(result);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MyCreationActivity.this);
            progressDialog.setTitle(getString(R.string.please_wait));
            progressDialog.setMessage(getString(R.string.preparing_for_images));
            // Not cancelable, so the user cannot dismiss it while the list is still being
            // replaced.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        protected Void loadImagesInBackground(Void... voids)
        {
            loadImages();
            return null;
        }


        protected void finishLoading(Void result)
        {
            // Cancels only a dialog that is still showing before the grid is built.
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.cancel();
            }
            setupGrid();
            super.onPostExecute(result);
        }

    }
}
