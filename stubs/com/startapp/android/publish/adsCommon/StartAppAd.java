// Stand-in for the StartApp ad SDK: no ad service is reached.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    /**
     * Empty in this stub, unlike StartApp, which turns off its splash ad.
     */
    public static void disableSplash() {
    }
}
