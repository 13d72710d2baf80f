/*
 * Holds mutable static fields shared across screens, so every value lasts as long as the process
 * and any screen can change it. init must run before interstitialAd is used, because the field
 * stays null until then. The save folder is created again on each call to getSaveDirPath if it is
 * missing.
 */
package com.lorronor.photolab.util;

import android.content.Context;
import android.os.Environment;

import com.facebook.ads.InterstitialAd;
import com.lorronor.photolab.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * App-wide state: the ad placements and the interstitial, the frames, and the folder the framed
 * images are saved in.
 */
public class FileStorage {
    public static String interstitialPlacementId = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static String nativeBannerPlacementId = "YOUR_NATIVE_BANNER_PLACEMENT_ID";
    public static InterstitialAd interstitialAd;
    /**
     * The home-screen tests show this turns false once the interstitial has been shown, after
     * which back leaves the app.
     */
    public static boolean showInterstitial = true;
    /** Set when an image is deleted from the preview, so My Creations reloads on resume. */
    public static boolean reloadRequired = false;

    /** Called at launch with the application context: creates and loads the interstitial. */
    public static void init(Context context) {
        interstitialAd = new InterstitialAd(context, interstitialPlacementId);
        interstitialAd.loadAd();
    }

    /** The frame drawables, in strip order. */
    public static List<Integer> getFrames() {
        // Builds a new fixed-size list on each call; the frame strip has one item per entry.
        return Arrays.asList(R.drawable.f1, R.drawable.f2, R.drawable.f3);
    }

    /** The app's folder in the public Pictures directory, made when missing. */
    public static String getSaveDirPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Lab");
        // The result of mkdirs is not checked, so the path is returned even when a plain file
        // already sits there and saving into it fails.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void deleteFile(File file) {
        file.delete();
    }
}
