// Stand-in for the Audience Network ad SDK (com.facebook.ads): no ad service is reached.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeBannerAd implements Ad {
    private final Context context;
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** The outcome comes later on the main looper: loaded when the SDK was initialised. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AudienceNetworkAds.isInitialized(context)) listener.onAdLoaded(NativeBannerAd.this);
                else listener.onError(NativeBannerAd.this, new AdError());
            }
        });
    }

    public String getAdvertiserName() {
        // Fixed texts, where the SDK returns the served ad's fields.
        return "Test advertiser";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdSocialContext() {
        return "Test ad";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /** Taps on the clickable views report onAdClicked. */
    public void registerViewForInteraction(View adView, AdIconView icon, List<View> clickableViews) {
        // Only clicks are wired, and onLoggingImpression is never called, unlike in the SDK.
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeBannerAd.this);
                }
            });
        }
    }
}
