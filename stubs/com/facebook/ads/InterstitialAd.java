// Stand-in for the Audience Network ad SDK (com.facebook.ads): no ad service is reached.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Context context;
    private AbstractAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    /** Loaded when the SDK was initialised. */
    public void loadAd() {
        // Set at once with no listener call, where the SDK loads in the background and reports
        // onAdLoaded or onError.
        loaded = AudienceNetworkAds.isInitialized(context);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    /** Shows the ad, which the user closes at once: the dismissal comes later on the main looper. */
    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }
}
