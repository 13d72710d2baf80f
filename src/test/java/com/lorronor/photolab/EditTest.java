/*
 * Robolectric tests of the editor and the gesture code behind it. Touches go through the editor's
 * container, the frame strip swaps the frame drawable, and Done writes a JPEG to the save folder
 * and opens My Creations. A "camera" original is removed when the editor is left but kept when
 * saving fails. Each editor is built from an intent carrying the same "imagePath" and "from"
 * extras the gallery sends. Two tests drive ScaleRotateDetector and SpanVector directly with
 * worked numbers.
 */
package com.lorronor.photolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorronor.photolab.util.FileStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The editor moves the photo, frames it and saves it into My Creations. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {
    /**
     * ACTION_POINTER_DOWN for pointer index 1; getActionMasked strips the index bits, so the
     * detector sees a plain POINTER_DOWN.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private static ActivityController<EditActivity> editor(File photo, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("imagePath", photo.getAbsolutePath()).putExtra("from", from);
        ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class, intent).setup();
        Host.idle();
        return editor;
    }

    private static File galleryPhoto() throws Exception {
        return Host.photo(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg"));
    }

    /** Touches reach the photo through its parent, which hands them on in the photo's own coordinates. */
    @Test
    public void photoIsDraggedScaledAndRotated() throws Exception {
        Activity editor = editor(galleryPhoto(), "gallery").get();
        ViewGroup container = editor.findViewById(R.id.rlActivityEditContainer);
        View image = editor.findViewById(R.id.ivImage);
        container.dispatchTouchEvent(Host.touch(0, MotionEvent.ACTION_DOWN, 100, 100));
        container.dispatchTouchEvent(Host.touch(50, MotionEvent.ACTION_MOVE, 125, 100));
        container.dispatchTouchEvent(Host.touch(100, MotionEvent.ACTION_MOVE, 150, 100));
        container.dispatchTouchEvent(Host.touch(150, MotionEvent.ACTION_UP, 150, 100));
        // A one-finger drag from x 100 to 150 moves the photo by 50.
        assertEquals(50, image.getTranslationX(), 0.01);

        container.dispatchTouchEvent(Host.touch(200, MotionEvent.ACTION_DOWN, 100, 200));
        container.dispatchTouchEvent(Host.touch(210, SECOND_DOWN, 100, 200, 200, 200));
        // Fingers at 100 and 200 spread to 75/225 and then to 50/250, so the span goes 100, 150,
        // 200 for a scale of 2. The midpoint stays at 150 and the span stays horizontal, so
        // translation and rotation are unchanged.
        container.dispatchTouchEvent(Host.touch(260, MotionEvent.ACTION_MOVE, 75, 200, 225, 200));
        container.dispatchTouchEvent(Host.touch(310, MotionEvent.ACTION_MOVE, 50, 200, 250, 200));
        container.dispatchTouchEvent(Host.touch(320, SECOND_UP, 50, 200, 250, 200));
        container.dispatchTouchEvent(Host.touch(330, MotionEvent.ACTION_UP, 50, 200));
        assertEquals(2, image.getScaleX(), 0.01);
        assertEquals(0, image.getRotation(), 0.01);
        assertEquals(50, image.getTranslationX(), 0.01);

        container.dispatchTouchEvent(Host.touch(400, MotionEvent.ACTION_DOWN, 100, 200));
        container.dispatchTouchEvent(Host.touch(410, SECOND_DOWN, 100, 200, 200, 200));
        // The span vector (100,0) turns to (70.72,70.72), 45 degrees at a length of about 100,
        // then to (0,100), 90 degrees at length 100. Rotation reaches 90 while the scale stays 2.
        container.dispatchTouchEvent(Host.touch(460, MotionEvent.ACTION_MOVE, 114.64f, 164.64f, 185.36f, 235.36f));
        container.dispatchTouchEvent(Host.touch(510, MotionEvent.ACTION_MOVE, 150, 150, 150, 250));
        assertEquals(90, image.getRotation(), 0.1);
        assertEquals(2, image.getScaleX(), 0.01);
    }

    @Test
    public void tappedFrameOfTheStripIsShown() throws Exception {
        Activity editor = editor(galleryPhoto(), "gallery").get();
        ImageView frame = editor.findViewById(R.id.ivFrame);
        Drawable.ConstantState second = editor.getDrawable(R.drawable.f2).getConstantState();
        // Checked first so that the later assertSame proves the click changed the frame; drawables
        // from one resource share a ConstantState.
        assertNotSame(second, frame.getDrawable().getConstantState());
        ViewGroup strip = editor.findViewById(R.id.rvFrames);
        // The strip's first child holds one child per frame.
        ViewGroup items = (ViewGroup) ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
        assertEquals(FileStorage.getFrames().size(), items.getChildCount());
        items.getChildAt(1).performClick();
        assertSame(second, frame.getDrawable().getConstantState());
    }

    @Test
    public void doneSavesOneJpegAndOpensMyCreationsWhichListsIt() throws Exception {
        File original = galleryPhoto();
        Activity editor = editor(original, "gallery").get();
        Host.tapMenu(editor, R.id.menuEditActivityDone);
        File[] saved = new File(FileStorage.getSaveDirPath()).listFiles();
        assertEquals(1, saved.length);
        // Four digits, then five underscore-led pairs of digits, then .jpg.
        assertTrue(saved[0].getName().matches("\\d{4}(_\\d\\d){5}\\.jpg"));
        assertTrue(saved[0].length() > 0);
        // Saving writes a new file and leaves the gallery original in place.
        assertTrue(original.exists());
        assertTrue(editor.isFinishing());

        Activity creations = Host.follow(editor).get();
        GridView grid = creations.findViewById(R.id.gvCreationtList);
        // Waits for the grid's adapter to be set before counting.
        Host.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getCount());
    }

    @Test
    public void leavingWithoutDoneDeletesOnlyACameraOriginal() throws Exception {
        File shot = Host.photo(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "shot.jpg"));
        ActivityController<EditActivity> rotated = editor(shot, "camera");
        // Recreating the editor, as on rotation, must not count as leaving, so the shot survives.
        rotated.recreate();
        assertTrue(shot.exists());
        rotated.get().onBackPressed();
        // Back followed by destroy removes the camera shot.
        rotated.pause().stop().destroy();
        assertFalse(shot.exists());
        File original = galleryPhoto();
        // The same exit with a gallery photo keeps it.
        editor(original, "gallery").pause().stop().destroy();
        assertTrue(original.exists());
    }

    @Test
    public void aFailedSaveKeepsTheCameraOriginalAndTheEditor() throws Exception {
        File shot = Host.photo(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "shot.jpg"));
        File saveDir = new File(FileStorage.getSaveDirPath());
        // Replaces the save folder with a plain file, so getSaveDirPath's mkdirs cannot create it
        // and the save fails.
        assertTrue(saveDir.delete() && saveDir.createNewFile());
        Activity editor = editor(shot, "camera").get();
        Host.tapMenu(editor, R.id.menuEditActivityDone);
        assertTrue(shot.exists());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void scaleFactorAccumulatesUntilOnScaleAccepts() {
        // Single-element arrays, so the anonymous listener can both change and record values.
        final boolean[] accept = {false};
        final float[] factors = new float[3];
        final int[] calls = {0};
        ScaleRotateDetector detector = new ScaleRotateDetector(new ScaleRotateDetector.SimpleListener() {
            @Override
            public boolean onScale(View view, ScaleRotateDetector d) {
                factors[calls[0]++] = d.getScaleFactor();
                return accept[0];
            }
        });
        detector.onTouchEvent(null, Host.touch(0, MotionEvent.ACTION_DOWN, 0, 0));
        detector.onTouchEvent(null, Host.touch(0, SECOND_DOWN, 0, 0, 100, 0));
        assertTrue(detector.isInProgress());
        // Span 100 to 200 gives factor 2, which is rejected, so previousSpan stays 100. At 400 the
        // factor is 4 and is accepted. At 800 it is measured from 400, giving 2.
        detector.onTouchEvent(null, Host.touch(0, MotionEvent.ACTION_MOVE, 0, 0, 200, 0));
        accept[0] = true;
        detector.onTouchEvent(null, Host.touch(0, MotionEvent.ACTION_MOVE, 0, 0, 400, 0));
        detector.onTouchEvent(null, Host.touch(0, MotionEvent.ACTION_MOVE, 0, 0, 800, 0));
        assertEquals(2, factors[0], 0.001);
        assertEquals(4, factors[1], 0.001);
        assertEquals(2, factors[2], 0.001);
        // With only two pointers, the second finger going up ends the gesture.
        detector.onTouchEvent(null, Host.touch(0, SECOND_UP, 0, 0, 800, 0));
        assertFalse(detector.isInProgress());
    }

    @Test
    public void angleBetweenSpansStaysWithinHalfATurn() {
        SpanVector from = new SpanVector();
        SpanVector to = new SpanVector();
        from.x = -10;
        from.y = 1;
        to.x = -10;
        to.y = -1;
        // Each vector's own angle, about 174.29 and -174.29, would differ by 348.58; getAngle
        // takes the short way, and swapping the arguments flips the sign.
        assertEquals(11.42, SpanVector.getAngle(from, to), 0.01);
        assertEquals(-11.42, SpanVector.getAngle(to, from), 0.01);
    }
}
