/*
 * Scans external storage depth-first for folders that directly hold .jpg, .jpeg or .png files and
 * lists each one as "name (count)". Tapping an album swaps the list for a grid of its photos, and
 * back swaps them again, rescanning storage. The albums and photos lists are kept index-aligned
 * with their adapters, which is how a click position becomes a File or a path. A photo tapped in
 * the grid, or one just captured to cameraFile, goes to EditActivity as an absolute path plus a
 * "from" tag of "gallery" or "camera".
 */
package com.lorronor.photolab.CustomGallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.c;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorronor.photolab.EditActivity;
import com.lorronor.photolab.R;
import com.lorronor.photolab.mycreation.activity.ImageItem;
import com.lorronor.photolab.mycreation.adapter.ImageGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The device's photo albums: the folders on external storage that hold photos. Tapping an album
 * shows its photos, tapping a photo opens it in EditActivity; the Camera item takes a new one.
 */
public class ImageAlbumListActivity extends c
{
    /**
     * Request code that ties the capture result in onActivityResult back to the Camera menu item.
     */
    private static final int REQUEST_CAMERA = 1;

    private ListView albumList;
    private GridView photoGrid;
    private TextView emptyView;
    /**
     * Kept parallel to the names given to albumList's adapter: findAlbums appends to both
     * together, so list position i is albums.get(i).
     */
    private ArrayList<File> albums = new ArrayList<>();
    /**
     * Replaced by each showPhotos call and read by the grid's click listener, so a grid position
     * indexes the same list the adapter shows.
     */
    private ArrayList<ImageItem> photos;
    /**
     * Set just before the capture intent starts and read when its result arrives; the camera is
     * told to write the photo to this path.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Lets the camera app write to a file:// Uri.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        setContentView(R.layout.activity_image_album_list);
        albumList = findViewById(R.id.lvAlbums);
        photoGrid = findViewById(R.id.gvPhotos);
        emptyView = findViewById(R.id.tvEmptyAlbum);
        g().b(true);
        g().a(true);
        g().a(R.drawable.ic_back);

        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                showPhotos(albums.get(position));
            }
        });
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                openEditor(photos.get(position).getPath(), "gallery");
            }
        });
        showAlbums();
    }

    private void showAlbums()
    {
        // Cleared first because findAlbums only appends; without this, each return from the grid
        // would list every album twice.
        albums.clear();
        ArrayList<String> names = new ArrayList<>();
        findAlbums(Environment.getExternalStorageDirectory(), names);
        albumList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // With no album found, only the empty text shows; the grid is hidden either way, since
        // this is also the way back from it.
        albumList.setVisibility(albums.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(albums.isEmpty() ? View.VISIBLE : View.GONE);
        photoGrid.setVisibility(View.GONE);
        g().a(getString(R.string.albums));
    }

    /**
     * Adds dir when it holds photos, with its name and photo count to names, then the folders
     * below it, in path order; hidden folders are skipped.
     */
    private void findAlbums(File dir, ArrayList<String> names)
    {
        // listFiles gives null for a folder that cannot be read, which ends this branch instead of
        // failing the whole scan.
        File[] files = dir.listFiles();
        if (files == null) return;
        // Sorting by path fixes the order: DCIM/Camera comes before Download/Trip, and a parent is
        // always added before its subfolders.
        Arrays.sort(files);
        int photoCount = 0;
        // Only files directly in dir count: DCIM/Camera holding a.jpg and b.jpeg adds "Camera
        // (2)", while DCIM itself, holding only folders, is not an album.
        for (File f : files) if (isPhoto(f)) photoCount++;
        if (photoCount > 0)
        {
            albums.add(dir);
            names.add(dir.getName() + " (" + photoCount + ")");
        }
        for (File f : files)
        {
            // Folders whose names start with a dot are never descended into, so .thumbnails/d.jpg
            // forms no album; the starting folder itself is not checked.
            if (f.isDirectory() && !f.getName().startsWith(".")) findAlbums(f, names);
        }
    }

    private static boolean isPhoto(File f)
    {
        // Lower-cased so that IMG.JPG or photo.Png match too; a folder named like a photo is
        // excluded by isFile.
        String name = f.getName().toLowerCase();
        return f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
    }

    private ArrayList<ImageItem> photosIn(File album)
    {
        ArrayList<ImageItem> items = new ArrayList<>();
        File[] files = album.listFiles();
        // Uses the same sort and isPhoto filter as findAlbums, so the grid shows exactly the
        // photos the album's count came from, in path order; subfolders are left out because they
        // are albums of their own.
        Arrays.sort(files);
        for (File f : files)
        {
            if (isPhoto(f))
            {
                ImageItem item = new ImageItem();
                item.setPath(f.getAbsolutePath());
                items.add(item);
            }
        }
        return items;
    }

    private void showPhotos(File album)
    {
        photos = photosIn(album);
        // The list stays behind the grid, and onBackPressed tells the two states apart by the
        // grid's visibility.
        photoGrid.setAdapter(new ImageGridAdapter(this, photos));
        albumList.setVisibility(View.GONE);
        photoGrid.setVisibility(View.VISIBLE);
        g().a(album.getName());
    }

    private void openEditor(String path, String from)
    {
        Intent intent = new Intent(this, EditActivity.class);
        // The editor reads these two extras; the tests show it removes a "camera" file after Done
        // or when left, and keeps a "gallery" one.
        intent.putExtra("imagePath", path);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_image_album_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true for every item, handled or not.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_camera:
                // Each capture gets a fresh name from the current time in milliseconds, inside the
                // app's own external Pictures folder, so earlier shots are not overwritten.
                cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "camera_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, REQUEST_CAMERA);
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture opens nothing; only RESULT_OK, with cameraFile set by the Camera
        // item, reaches the editor.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK)
        {
            openEditor(cameraFile.getAbsolutePath(), "camera");
        }
    }

    @Override
    public void onBackPressed()
    {
        // From the grid, back returns to the album list (rescanning storage) instead of leaving
        // the activity.
        if (photoGrid.getVisibility() == View.VISIBLE) showAlbums();
        else super.onBackPressed();
    }
}
