/*
 * Launches the app as a launcher would, waits out the splash and prints the screen that follows.
 * print walks the decor view depth first, naming each visible view that has an app id and quoting
 * any other visible text.
 */
package com.lorronor.photolab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start, not a test: launches the manifest's MAIN/LAUNCHER activity as a launcher does, lets
 * the splash's 4 s pass and prints the screen that shows. Run with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity splash = Host.start(Host.launcherIntent()).get();
        // Moving the main looper's clock 4000 ms ahead runs tasks posted with that delay, which
        // plain idling would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // The splash must have started its next activity by now; follow takes that intent.
        Activity shown = Host.follow(splash).get();
        System.out.println("Showing: " + shown.getClass().getName());
        print(shown.getWindow().getDecorView(), shown);
    }

    private static void print(View view, Activity activity) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) return;
        // A top byte of 0x7f marks the app's own resource ids, so framework ids such as
        // android.R.id.content are not printed by name.
        if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println("  " + activity.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ")" + text);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), activity);
        }
    }
}
