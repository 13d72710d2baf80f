/*
 * Splash screen that starts the two ad SDKs and FileStorage with the application context. After a
 * fixed 4000 ms delay it opens MainActivity and finishes itself, so Back does not return here.
 */
package com.lorronor.photolab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.lorronor.photolab.util.FileStorage;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class LauncherActivity extends android.support.v7.app.c {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        StartAppSDK.init(this,"YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        AudienceNetworkAds.initialize(getApplicationContext());

        // Runs before MainActivity opens, because MainActivity reads FileStorage's static ad
        // fields.
        FileStorage.init(getApplicationContext());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LauncherActivity.this,MainActivity.class));
                finish();
            }
        },4000);
    }
}
