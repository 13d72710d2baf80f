/*
 * Checks for write-storage access and, when it is missing, asks for it; the answer arrives later
 * through the activity's onRequestPermissionsResult with code 123.
 */
package com.lorronor.photolab.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Storage access: granted, or asked for with request code 123, which the activity's
 * onRequestPermissionsResult acts on.
 */
public class AccessChecker {
    private final Activity activity;

    public AccessChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermission() {
        if (android.support.v4.a.a_2.a(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Read and write are asked for together, though only write is checked; false means the
        // caller must wait for the result callback.
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        return false;
    }
}
