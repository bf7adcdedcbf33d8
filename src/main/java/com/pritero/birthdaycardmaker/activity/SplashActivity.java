/*
 * Shows the splash layout, initializes the Google Mobile Ads SDK and has the ad helper request
 * full-screen ads from two networks plus a native ad for the welcome screen. After a fixed delay
 * it hands the welcome intent to the ad helper. The native ad goes into a static field of
 * WelcomeActivity, which renders it in onResume.
 */
package com.pritero.birthdaycardmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pritero.birthdaycardmaker.R;
import com.google.android.gms.ads.MobileAds;
import com.rythm.adslib.AdUtils;
import com.rythm.adslib.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        MobileAds.initialize(this,getResources().getString(R.string.admobappid));

        AdUtils.RequestFbAds(getApplicationContext(),getResources().getString(R.string.fb_full_adsUnitID));
        AdUtils.RequestAdmob(getApplicationContext(),getResources().getString(R.string.full_screen));
        // The result is kept statically because this activity finishes before WelcomeActivity
        // draws it.
        WelcomeActivity.nativeTopAdds = AdUtils.LoadNative300Ads(this,getResources().getString(R.string.fb_native_adUnitId));
        // Handler() uses this thread's looper, so run fires on the UI thread 7000 ms (7 s) later;
        // finish then removes the splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowAdsOrStartMainActivity();
                finish();
            }
        },7000);
    }

    private void ShowAdsOrStartMainActivity() {


        Intent intent = new Intent(this, WelcomeActivity.class);

        // NEW_TASK with CLEAR_TASK makes the welcome screen the root of a fresh task, so Back from
        // it cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        AdUtils.openOnAdDismiss(intent);

        AdUtils.showFullAd(getApplicationContext(),intent,getResources().getString(R.string.fb_full_adsUnitID),getResources().getString(R.string.full_screen));


    }
}
