/*
 * Home screen: five image buttons lead to the album picker, the saved-images list, the store page,
 * a share chooser and the privacy page. The first two are gated on a storage permission check, and
 * openAlbumNext remembers which of the two was pressed so onRequestPermissionsResult can open the
 * same screen after a grant. A native banner is requested at start, and the StartApp banner is
 * shown only if that request fails. The static interstitial from FileStorage is shown behind a
 * short loading dialog on resume after the first launch and on Back. Dismissing it clears
 * FileStorage.showInterstitial.
 */
package com.lorronor.photolab;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.lorronor.photolab.CustomGallery.ImageAlbumListActivity;
import com.lorronor.photolab.util.AccessChecker;
import com.lorronor.photolab.util.FileStorage;
import com.lorronor.photolab.util.PrefsHelper;
import com.lorronor.photolab.mycreation.activity.MyCreationActivity;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends android.support.v7.app.c implements View.OnClickListener {
   ImageView startButton,myPicsButton, rateButton, shareButton, policyButton;
   /**
    * true for Start and false for My Pics; read when the permission result comes back.
    */
   boolean openAlbumNext;
   NativeAdLayout nativeAdContainer;
   LinearLayout nativeAdView;
   Banner startAppBanner;
   PrefsHelper prefs;
   private NativeBannerAd nativeBannerAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs=PrefsHelper.getInstance(this);
        bindViews();
    }

    private void bindViews(){

        startButton=findViewById(R.id.ivStart);
        myPicsButton=findViewById(R.id.ivMyPics);
        rateButton=findViewById(R.id.ivRate);
        shareButton=findViewById(R.id.ivShare);
        policyButton=findViewById(R.id.ivPolicy);

        startButton.setOnClickListener(this);
        myPicsButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        policyButton.setOnClickListener(this);

        startAppBanner=findViewById(R.id.startAppBanner);
        // INVISIBLE still reserves the banner's space in the layout, unlike the GONE set later in
        // inflateAd.
        startAppBanner.setVisibility(View.INVISIBLE);
        loadNativeBanner();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivStart:
                openAlbumNext=true;
                // On false nothing opens here; openAlbumNext, set just above, tells
                // onRequestPermissionsResult which screen to open if the permission is granted.
                if (new AccessChecker(this).checkPermission())
                    startActivity(new Intent(this, ImageAlbumListActivity.class));
                    // This break runs whether or not the check passed, because the if governs only
                    // startActivity.
                    break;
            case R.id.ivMyPics:
                openAlbumNext=false;
                if (new AccessChecker(this).checkPermission()) {
                    Intent intent = new Intent(this, MyCreationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ivRate:
                rateApp();
                break;
            case R.id.ivShare:
                shareApp();
                break;
            case R.id.ivPolicy:
                openPolicy();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 123 is handled, and the grant is read again from the current
        // permission state rather than from grantResults.
        if (requestCode == 123) {
            if (android.support.v4.a.a_2.a(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (openAlbumNext) startActivity(new Intent(MainActivity.this, ImageAlbumListActivity.class));
                else  startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
            } else {
                // The settings dialog appears only when this check on WRITE_EXTERNAL_STORAGE
                // returns false; otherwise a denial leaves the screen unchanged.
                if (!android.support.v4.app.a_2.a(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showStoragePermissionDialog();
                }
            }
        }
    }

    private void showStoragePermissionDialog() {
        android.support.v7.app.b.a_2 alert = new android.support.v7.app.b.a_2(this);
        alert.a("Permission");
        alert.b(
                "Without Storage permission we can not shows photos from storage. please turn on Storage permission from settings");
        // The Settings listener calls openAppSettings, while cancel gets a null listener.
        alert.a("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                openAppSettings();
            }
        });
        alert.b("cancel", null);
        alert.c();
    }

    private void openAppSettings() {
        // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI opens this app's own details
        // page, where the user can turn on storage permission by hand.
        Intent i = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(i, 1112);
    }
    private void rateApp(){
        // The web store link below is tried first; the market: intent built here with its flags is
        // started only if no activity handles that link.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(goToMarket);
        }
    }
    private void shareApp(){
        // Any exception from building or starting the chooser is caught and ignored, so a failed
        // share leaves the screen unchanged.
        try
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The shared text ends with the store link for this package name.
            String shareBody = "\nPhoto Lab - Photo Effects\n\nDownload now!! \n\nhttps://play.google.com/store/apps/details?id="+this.getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            this.startActivity(Intent.createChooser(shareIntent, "Share with"));

        }
        catch(Exception e)
        {
        }
    }
    private void openPolicy() {
        // The flagged intent and the plain fallback both use the same policy address.
        Uri uri = Uri.parse("https://policy.example/privacy");
        Intent goToPolicy = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_DOCUMENT with MULTIPLE_TASK opens the page in its own document task, and NO_HISTORY
        // drops it from history once the user leaves it.
        goToPolicy.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToPolicy);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://policy.example/privacy")));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume ever only records the launch flag; every later resume, including a
        // return from another screen, tries the interstitial.
        if (!prefs.getBoolean(PrefsHelper.KEY_LAUNCHED_BEFORE,false)){
            prefs.putBoolean(PrefsHelper.KEY_LAUNCHED_BEFORE,true);
        } else {

        showInterstitialAd();

       }
    }

    private void showInterstitialAd(){
        // Both conditions must hold: showInterstitial stays true until an ad has been dismissed,
        // and isAdLoaded keeps an unready ad from being shown.
        if (FileStorage.showInterstitial && FileStorage.interstitialAd.isAdLoaded()) {
            android.support.v7.app.b.a_2 builder=new android.support.v7.app.b.a_2(this);
            builder.b(getLayoutInflater().inflate(R.layout.ad_loading,null));
            final android.support.v7.app.b dialog = builder.b();
            // The dialog is not cancelable, so the user cannot close it during the 1500 ms pause
            // before the ad appears.
            dialog.setCancelable(false);
            dialog.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    FileStorage.interstitialAd.show();
            // On dismissal the static flag is cleared, so neither onResume nor Back shows an
            // interstitial until FileStorage.showInterstitial is true again.
            FileStorage.interstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);


                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);

                    FileStorage.showInterstitial=false;
                }
            });
                }
            },1500);

        }
    }

    @Override
    public void onBackPressed() {

        // Back exits only when no interstitial is pending or none is loaded; otherwise this press
        // shows the ad and the activity stays open, so another Back press is needed to leave.
        if (FileStorage.showInterstitial) {

            if (FileStorage.interstitialAd.isAdLoaded()) {
                android.support.v7.app.b.a_2 builder=new android.support.v7.app.b.a_2(this);
                builder.b(getLayoutInflater().inflate(R.layout.ad_loading,null));
                final android.support.v7.app.b dialog = builder.b();
                dialog.setCancelable(false);
                dialog.show();

                // Uses the same 1500 ms loading pause and dismissal listener as
                // showInterstitialAd.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        FileStorage.interstitialAd.show();
                        FileStorage.interstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onAdClicked(Ad ad) {
                                super.onAdClicked(ad);


                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);

                                FileStorage.showInterstitial=false;
                            }


                        });
                    }
                },1500);


            }
             else super.onBackPressed();
        } else super.onBackPressed();
    }
    private void loadNativeBanner(){


        // nativeAdView is inflated now but attached to the container only in inflateAd, after an
        // ad has loaded.
        nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        // Inflate the Ad view.
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.layout_native_banner, nativeAdContainer, false);
        // Create a NativeBanner ad. The ad will not load automatically.
        nativeBannerAd = new NativeBannerAd(this, FileStorage.nativeBannerPlacementId);

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            // A failed native request is the only path that makes the StartApp banner visible.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                startAppBanner.setVisibility(View.VISIBLE);


            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Ignores callbacks for any ad object other than the current nativeBannerAd,
                    // so a stale request cannot fill the container.
                    return;
                }

                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // The row prepared in loadNativeBanner is attached only here, so the container stays empty
        // until an ad arrives.
        nativeAdContainer.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdContainer);
        // Clearing first leaves exactly one AdOptionsView, at index 0, in the choices container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        LinearLayout llLayout=nativeAdView.findViewById(R.id.llLayoutNativeBanner);
        RelativeLayout rlLayout=nativeAdView.findViewById(R.id.rlLayoutNativeBanner);
        llLayout.setBackgroundColor(Color.WHITE);
        rlLayout.setBackgroundColor(Color.WHITE);
        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());

        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are passed as clickable views; the icon
        // goes in as its own argument.
        clickableViews.add(nativeAdTitle);

        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIcon, clickableViews);

        // Once a native ad is shown, the StartApp banner is hidden and set to GONE, which frees
        // its layout space.
        startAppBanner.hideBanner();
        startAppBanner.setVisibility(View.GONE);

    }
}
