/*
 * Robolectric tests of the launch and the home screen. They cover a splash that hands over to
 * MainActivity after four seconds, and a native banner or a fallback banner depending on whether
 * the launch path ran. They also cover an interstitial shown on a later resume or on back, storage
 * permission handling with request code 123, and the rate, share and policy links. Time is moved
 * forward on the main looper's clock.
 */
package com.lorronor.photolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.lorronor.photolab.CustomGallery.ImageAlbumListActivity;
import com.lorronor.photolab.mycreation.activity.MyCreationActivity;
import com.lorronor.photolab.util.FileStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launch, the home screen's ads, storage access and its three links. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The action of the intent that requestPermissions starts, checked to confirm a permission
     * prompt was asked for.
     */
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Before
    public void resetAppState() {
        // Static, so a test that showed the interstitial would otherwise leave it switched off for
        // the next one.
        FileStorage.showInterstitial = true;
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock, running every task that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** From the launcher to the home screen, after the splash. */
    private static ActivityController<? extends Activity> launchHome() throws Exception {
        Activity splash = Host.start(Host.launcherIntent()).get();
        idleFor(4000);
        return Host.follow(splash);
    }

    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherOpensHomeAfterFourSecondsAndFinishes() throws Exception {
        Activity splash = Host.start(Host.launcherIntent()).get();
        assertTrue(splash instanceof LauncherActivity);
        // At 3900 ms nothing has started; the next 100 ms reaches the 4000 ms handover.
        idleFor(3900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(100);
        assertEquals(MainActivity.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchedHomeShowsNativeBannerInsteadOfFallback() throws Exception {
        Activity home = launchHome().get();
        ViewGroup container = home.findViewById(R.id.native_banner_ad_container);
        // Through the launch path, the banner is added to the container and the fallback is
        // hidden.
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.startAppBanner).getVisibility());
    }

    @Test
    public void homeWithoutAdSdkShowsFallbackBanner() {
        // Built directly, without the splash, so the launch setup has not run and the fallback
        // banner shows.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.native_banner_ad_container)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.startAppBanner).getVisibility());
    }

    @Test
    public void interstitialShowsOnLaterResumeThenBackLeaves() throws Exception {
        ActivityController<? extends Activity> home = launchHome();
        // The first resume after launch shows no interstitial; only a later one does.
        assertNull(ShadowDialog.getLatestDialog());
        home.pause().resume();
        // A loading dialog appears first and closes after 1500 ms.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idleFor(1500);
        assertFalse(loading.isShowing());
        assertFalse(FileStorage.interstitialAd.isAdLoaded());
        Host.idle();
        // Once shown, the interstitial is switched off, so back now finishes the activity.
        assertFalse(FileStorage.showInterstitial);
        home.get().onBackPressed();
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void backShowsLoadedInterstitialInsteadOfLeaving() throws Exception {
        Activity home = launchHome().get();
        // While the interstitial is still allowed, the first back shows it instead of finishing.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleFor(1500);
        assertFalse(FileStorage.showInterstitial);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void startAsksForStorageAndOpensGalleryOnceGranted() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ivStart).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        // Only the permission prompt has started; the gallery waits for the answer.
        assertEquals(REQUEST, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Granting both permissions and reporting the result with code 123 opens the gallery.
        home.onRequestPermissionsResult(123, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(ImageAlbumListActivity.class.getName(), startedClass(home));

        // With access now granted, My Pics opens My Creations at once.
        home.findViewById(R.id.ivMyPics).performClick();
        assertEquals(MyCreationActivity.class.getName(), startedClass(home));
    }

    @Test
    public void finalDenialLeadsToAppSettings() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ivMyPics).performClick();
        assertEquals(REQUEST, shadowOf(home).getNextStartedActivity().getAction());
        // A denial when no rationale is to be shown brings up a dialog whose positive button opens
        // this app's details settings.
        home.onRequestPermissionsResult(123, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.lorronor.photolab"), settings.getData());
    }

    @Test
    public void denialThatMayBeAskedAgainIsSilent() {
        // With a rationale to show, a denial brings up no dialog and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ivStart).performClick();
        assertEquals(REQUEST, shadowOf(home).getNextStartedActivity().getAction());
        home.onRequestPermissionsResult(123, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rateShareAndPolicyOpenTheirIntents() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rate opens the store page for the app's package.
        home.findViewById(R.id.ivRate).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.lorronor.photolab"),
                shadowOf(home).getNextStartedActivity().getData());
        home.findViewById(R.id.ivShare).performClick();
        // Share wraps a text intent naming the app's store page in a chooser.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.lorronor.photolab"));
        // Policy opens its page with ACTION_VIEW.
        home.findViewById(R.id.ivPolicy).performClick();
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse("https://policy.example/privacy"), policy.getData());
    }
}
