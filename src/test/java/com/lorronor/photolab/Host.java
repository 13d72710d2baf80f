/*
 * Lets Robolectric tests act as the system and the user: it resolves and starts activities from
 * intents, drains the main looper, finds the base activity's toolbar, taps its menu, writes small
 * JPEGs and builds touch events. follow passes start the intent an activity last started, so a
 * test can walk from screen to screen. Most helpers idle the main looper before returning, so
 * posted work has run before the test checks the screen.
 */
package com.lorronor.photolab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toolbar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** The host's part in the tests: it starts what the app asks for, as Android would, and plays the user. */
final class Host {
    private Host() {
    }

    /** The manifest's MAIN/LAUNCHER activity, with the intent a launcher sends. */
    static Intent launcherIntent() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken; a manifest with no launcher activity makes get(0) throw
        // IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // An explicit component lets start load the activity class by its name.
        return launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
    }

    /** Starts the activity that the given one asked for last and brings it to the screen. */
    static ActivityController<? extends Activity> follow(Activity from) throws Exception {
        // Robolectric hands back the started intent and removes it from its queue, so each start
        // is followed once; with none queued the result is null and start cannot read a component.
        return start(shadowOf(from).getNextStartedActivity());
    }

    static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // The intent must name its component, and a class that is not an Activity makes asSubclass
        // throw ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        // Runs every task already due on the main looper; tasks posted with a delay keep waiting
        // for the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until background work has reported back. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about 3 s in all: the sleep gives background threads time,
        // and idle runs what they post back.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The action bar that the base activity puts above the content. */
    static Toolbar bar(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Follows the layout the base activity builds: content holds a LinearLayout whose first
        // child is the toolbar.
        return (Toolbar) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** Taps an item of the action bar's menu. */
    static void tapMenu(Activity activity, int id) {
        // Idling first lets a posted menu rebuild finish; idling after runs the work the action
        // posted.
        idle();
        bar(activity).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** A JPEG photo, as a camera would write it. */
    static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A touch event at a time, with one x, y pair per finger. */
    static MotionEvent touch(long time, int action, float... xy) {
        // An odd trailing value is dropped: touch(0, ACTION_DOWN, 300, 100) gives one finger at
        // (300, 100).
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time 0 for every event, no meta or button state, precision 1, and device, edge
        // flags, source and flags all 0.
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
