/*
 * Robolectric tests of ImageAlbumListActivity. Photos are written under external storage, the
 * albums and grid are checked through their adapters, and item clicks are checked through the
 * intent handed to the editor. The camera test registers MediaScanner under the MediaStore
 * authority, then writes a photo at the EXTRA_OUTPUT path from the capture intent before feeding
 * back a result.
 */
package com.lorronor.photolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.lorronor.photolab.CustomGallery.ImageAlbumListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The albums and their photos, and a photo from the camera, into the editor. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static Activity openGallery() throws Exception {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), ImageAlbumListActivity.class)).get();
    }

    @Test
    public void albumsListTheirPhotosAndAPhotoOpensTheEditor() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        Host.photo(new File(storage, "DCIM/Camera/a.jpg"));
        File chosen = Host.photo(new File(storage, "DCIM/Camera/b.jpeg"));
        Host.photo(new File(storage, "Download/Trip/c.png"));
        // A hidden folder, whose photo must not form an album.
        Host.photo(new File(storage, ".thumbnails/d.jpg"));
        Activity gallery = openGallery();
        ListView albums = gallery.findViewById(R.id.lvAlbums);
        GridView photos = gallery.findViewById(R.id.gvPhotos);
        // DCIM sorts before Download, so Camera comes first, and .thumbnails is skipped.
        assertEquals(2, albums.getAdapter().getCount());
        assertEquals("Camera (2)", albums.getAdapter().getItem(0));
        assertEquals("Trip (1)", albums.getAdapter().getItem(1));

        // Position 1 is Trip, with its one png.
        shadowOf(albums).performItemClick(1);
        assertEquals(1, photos.getAdapter().getCount());
        // Back from the grid returns to the list and keeps the activity open.
        gallery.onBackPressed();
        assertFalse(gallery.isFinishing());
        shadowOf(albums).performItemClick(0);
        assertEquals(2, photos.getAdapter().getCount());
        // b.jpeg sorts after a.jpg, so grid position 1 is the chosen photo.
        shadowOf(photos).performItemClick(1);
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(chosen.getAbsolutePath(), edit.getStringExtra("imagePath"));
        assertEquals("gallery", edit.getStringExtra("from"));
    }

    /** The host's media scanner, which Android asks to scan a capture's file:// output: it keeps the path. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The other provider methods return null or zero; only call is exercised.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraPhotoOpensTheEditorWhichDeletesItOnDone() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        Activity gallery = openGallery();
        Host.tapMenu(gallery, R.id.action_camera);
        Intent capture = shadowOf(gallery).getNextStartedActivity();
        // A cancelled capture must start nothing.
        shadowOf(gallery).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(gallery).getNextStartedActivity());

        Host.tapMenu(gallery, R.id.action_camera);
        capture = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Writes the photo at the path the gallery asked the camera to use.
        File shot = Host.photo(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, null);
        Activity editor = Host.follow(gallery).get();
        assertEquals("camera", editor.getIntent().getStringExtra("from"));
        assertEquals(shot.getAbsolutePath(), editor.getIntent().getStringExtra("imagePath"));
        Host.tapMenu(editor, R.id.menuEditActivityDone);
        // Done on a camera photo removes the captured original.
        assertFalse(shot.exists());
    }
}
