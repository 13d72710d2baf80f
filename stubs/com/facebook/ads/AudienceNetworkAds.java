// Stand-in for the Audience Network ad SDK (com.facebook.ads): no ad service is reached.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static Context initialized;

    /** Marks the SDK ready for this application. */
    public static void initialize(Context context) {
        initialized = context.getApplicationContext();
    }

    static boolean isInitialized(Context context) {
        // The very same application object must match, so a new test application counts as not
        // initialised.
        return initialized == context.getApplicationContext();
    }
}
