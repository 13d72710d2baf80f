/*
 * Robolectric tests of the saved-images screen and its preview. open writes dated JPEGs into the
 * save folder, starts MyCreationActivity and waits for the grid to get its adapter. The tests
 * check the ordering, the empty state, selecting several images to share or delete, downscaled
 * decoding in the preview, and paging, sharing and deleting there. Shares are read from the
 * chooser intent the activity starts, and deletions go through the confirmation dialog's positive
 * button.
 */
package com.lorronor.photolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorronor.photolab.mycreation.activity.ImagePreviewActivity;
import com.lorronor.photolab.mycreation.activity.MyCreationActivity;
import com.lorronor.photolab.util.FileStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The saved images, their selection, and the preview. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * Named by date: a in January, b in February, c in March, so c has the newest name.
     */
    private File a, b, c;
    private ActivityController<MyCreationActivity> creations;
    private GridView grid;

    private void open(boolean withImages) throws Exception {
        // A static flag, so it outlives a test; it is cleared before each activity starts.
        FileStorage.reloadRequired = false;
        if (withImages) {
            // Written a, c, b so the expected c, b, a order can only come from the names, not from
            // the order of writing.
            a = Host.photo(new File(FileStorage.getSaveDirPath(), "2026_01_01_10_00_00.jpg"));
            c = Host.photo(new File(FileStorage.getSaveDirPath(), "2026_03_01_10_00_00.jpg"));
            b = Host.photo(new File(FileStorage.getSaveDirPath(), "2026_02_01_10_00_00.jpg"));
        }
        creations = Robolectric.buildActivity(MyCreationActivity.class).setup();
        grid = creations.get().findViewById(R.id.gvCreationtList);
        // The adapter may be set after setup returns, so this waits until the grid has one.
        Host.idleUntil(() -> grid.getAdapter() != null);
    }

    private static Uri uri(File file) {
        return Uri.fromFile(file);
    }

    private static Intent sharedIntent(Activity activity) {
        // Sharing goes through a chooser; the send intent itself is its EXTRA_INTENT, and reading
        // the started intent takes it off the queue.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Presses the positive button of the newest dialog, then runs what the click posted.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    @Test
    public void gridListsSavedImagesNewestNameFirst() throws Exception {
        open(true);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getCount());
        String[] paths = new String[3];
        // images is a static list on the activity, read here in grid order.
        for (int i = 0; i < 3; i++) paths[i] = MyCreationActivity.images.get(i).getPath();
        assertEquals(c.getAbsolutePath(), paths[0]);
        assertEquals(b.getAbsolutePath(), paths[1]);
        assertEquals(a.getAbsolutePath(), paths[2]);
    }

    @Test
    public void noImagesShowsTheEmptyText() throws Exception {
        open(false);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, creations.get().findViewById(R.id.tvEmptyCreation).getVisibility());
    }

    @Test
    public void selectedImagesAreSharedAndDeletedAfterConfirming() throws Exception {
        open(true);
        Activity activity = creations.get();
        assertFalse(Host.bar(activity).getMenu().findItem(R.id.action_delete).isVisible());
        // A long press on position 0 (c) starts selecting and a tap on position 2 (a) adds it, so
        // the title counts 2.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        shadowOf(grid).performItemClick(2);
        Host.idle();
        assertEquals("2", Host.bar(activity).getTitle().toString());
        assertTrue(Host.bar(activity).getMenu().findItem(R.id.action_delete).isVisible());

        Host.tapMenu(activity, R.id.action_share);
        Intent share = sharedIntent(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // Shared in grid order, c then a; b was not selected.
        assertEquals(uri(c), streams.get(0));
        assertEquals(uri(a), streams.get(1));

        Host.tapMenu(activity, R.id.action_delete);
        confirm();
        // Deleting may finish later, so this waits for one item left and both files gone.
        Host.idleUntil(() -> grid.getCount() == 1 && !c.exists() && !a.exists());
        assertTrue(b.exists());
        // With the selection ended the title is back to the screen's own.
        assertEquals("My Creation", Host.bar(activity).getTitle().toString());
    }

    @Test
    public void previewDecodesACameraSizedPhotoDownToTheScreen() throws Exception {
        // Only this photo is saved, so it is at position 0; 4000 by 3000 is far wider than the
        // screen.
        File photo = new File(FileStorage.getSaveDirPath(), "2026_04_01_10_00_00.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        open(false);
        shadowOf(grid).performItemClick(0);
        ViewGroup pager = Host.follow(creations.get()).get().findViewById(R.id.viewpagerImageSlide);
        Bitmap page = ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
        // Passes for a width under 4000 and at least half the screen: on a 1080 px wide screen,
        // 540 to 3999.
        assertTrue(page.getWidth() < 4000 && page.getWidth() * 2 >= pager.getResources().getDisplayMetrics().widthPixels);
    }

    @Test
    public void previewOpensAtTheTappedImageAndSharesOrDeletesTheOneOnScreen() throws Exception {
        open(true);
        // Position 1 is b in the c, b, a order.
        shadowOf(grid).performItemClick(1);
        Activity preview = Host.follow(creations.get()).get();
        assertTrue(preview instanceof ImagePreviewActivity);
        Host.tapMenu(preview, R.id.action_share);
        assertEquals(uri(b), sharedIntent(preview).getParcelableExtra(Intent.EXTRA_STREAM));

        View pager = preview.findViewById(R.id.viewpagerImageSlide);
        // A swipe from x 300 to 100 in 20 ms is a leftward fling, which ViewPager's fling handling
        // turns into the next page, position 2, which is a.
        pager.dispatchTouchEvent(Host.touch(0, MotionEvent.ACTION_DOWN, 300, 100));
        pager.dispatchTouchEvent(Host.touch(10, MotionEvent.ACTION_MOVE, 200, 100));
        pager.dispatchTouchEvent(Host.touch(20, MotionEvent.ACTION_UP, 100, 100));
        Host.tapMenu(preview, R.id.action_share);
        assertEquals(uri(a), sharedIntent(preview).getParcelableExtra(Intent.EXTRA_STREAM));

        Host.tapMenu(preview, R.id.action_delete);
        confirm();
        assertFalse(a.exists());
        // With a gone, c and b remain, and the preview is expected to show b now.
        Host.tapMenu(preview, R.id.action_share);
        assertEquals(uri(b), sharedIntent(preview).getParcelableExtra(Intent.EXTRA_STREAM));

        // Pausing and resuming the list is expected to list the folder again, leaving c and b and
        // clearing reloadRequired.
        creations.pause().resume();
        Host.idleUntil(() -> grid.getCount() == 2);
        assertFalse(FileStorage.reloadRequired);
    }
}
