/*
 * Home screen: wires the menu buttons, starts the ad and notification helpers, and shows a native
 * ad that is either preloaded or loaded on demand. A static self-reference set in onCreate and
 * cleared in onDestroy lets permission callbacks and other classes reach the live instance. Back
 * opens a custom exit dialog with its own native ad. Opening saved images goes through a
 * storage-permission check; the request result arrives in onRequestPermissionsResult.
 */
package com.pritero.birthdaycardmaker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.pritero.birthdaycardmaker.R;
import com.pritero.birthdaycardmaker.util.UtilFunctions;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.rythm.adslib.AdUtils;
import com.rythm.adslib.BaseActivity;
import com.rythm.adslib.InsUtills;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Non-null only between onCreate and onDestroy of the current instance.
     */
    public static WelcomeActivity welcomeActivity;

    private AlertDialog dialog;
    public FrameLayout nativeAdContainer;
    /**
     * nativeTopAdds is filled by SplashActivity before this screen exists; nativeBackAdds is
     * filled in loadAds and shown only in the exit dialog.
     */
    public static NativeAd nativeTopAdds,nativeBackAdds;


    private void initializeView() {
        findViewById(R.id.btnCakeFrames).setOnClickListener(this);
        findViewById(R.id.btnBdayCards).setOnClickListener(this);
        findViewById(R.id.btnSavedImage).setOnClickListener(this);
        findViewById(R.id.btnRateUs).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.privacyPolicy).setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        welcomeActivity = this;
        initializeView();
        loadAds();


    }

    /**
     * Runs once per onCreate; it also preloads the grid ads that CardListActivity and
     * FrameListActivity read from their own static fields.
     */
    private void loadAds() {
        InsUtills.scheduleRepeatingLocalNotification(getApplicationContext());
        InsUtills.printAndroidID(getApplicationContext());
        AdUtils.LoadBannerAdsAdmob(getApplicationContext(),getResources().getString(R.string.banner));
        AdUtils.LoadBannerAdsFB(getApplicationContext(),getResources().getString(R.string.fb_full_bannerAdsUnitID));
        nativeBackAdds = AdUtils.LoadNative300Ads(this,getResources().getString(R.string.fb_native_dialog));
        CardListActivity.nativetopGrid = AdUtils.LoadNative300Ads(this,getResources().getString(R.string.fb_native_adUnitId));
        FrameListActivity.nativetopGrid = AdUtils.LoadNative300Ads(this,getResources().getString(R.string.fb_native_adUnitId));
    }

    /**
     * Called from onResume, so the ad is redrawn each time the screen returns to the foreground.
     */
    private void ShowNativeTopAds() {
        nativeAdContainer = findViewById(R.id.fb_native_ad_container);
        // The splash ad may still be loading or may have failed; in that case the helper loads and
        // shows an AdMob native ad into the same container.
        if (nativeTopAdds != null && nativeTopAdds.isAdLoaded()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                    .setBackgroundColor(Color.LTGRAY)
                    .setTitleTextColor(Color.WHITE)
                    .setButtonColor(Color.CYAN);

            View adView = NativeAdView.render(getApplicationContext(),nativeTopAdds, NativeAdView.Type.HEIGHT_300, attributes);
            // Clearing first keeps repeated onResume calls from stacking several ad views in the
            // container.
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adView);
        } else {
            AdUtils.LoadAndShowNativeAdsMob(this,getResources().getString(R.string.nativea_adv), R.id.fb_native_ad_container);
        }



    }

    @Override
    protected void onResume() {
        super.onResume();
        ShowNativeTopAds();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps a destroyed activity from being reached or retained
        // through it.
        welcomeActivity = null;
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so Back never closes the screen directly; only the
        // dialog's Yes button does.
        ExitDailog();

    }
    /**
     * Builds and shows the exit confirmation dialog. No dismisses it, Rate opens the store page
     * and Yes finishes this activity and opens the exit screen.
     */
    public void ExitDailog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(WelcomeActivity.this);
        View view = getLayoutInflater().inflate(R.layout.mcustom_dialog,null);
        mBuilder.setView(view);

        TextView exittext = view.findViewById(R.id.exittext);
        // Alpha runs 0 to 1 in 200 ms, then reverses without end after a 20 ms offset, so the exit
        // text blinks once every 400 ms.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(200L); //You can manage the blinking time with this parameter
        anim.setStartOffset(20L);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        exittext.startAnimation(anim);

        Button noButton = view.findViewById(R.id.nobutton);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    dialog.dismiss();

                }
                catch (Exception e){

                }
            }
        });


        Button rateButton = view.findViewById(R.id.ratebutton);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        });


        Button yesButton = view.findViewById(R.id.yesbutton);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish keeps the dialog window from staying attached to an
                // activity that is being destroyed.
                dialog.dismiss();
                finish();
                startActivity(new Intent(WelcomeActivity.this, ExitActivity.class));
            }
        });

        // The dialog field must be assigned before any button is tapped, since the click handlers
        // read it.
        dialog  = mBuilder.create();
        dialog.show();


        // The preloaded ad is used when ready; otherwise the helper loads an AdMob ad into the
        // dialog's inflated view.
        if (nativeBackAdds.isAdLoaded()) {
            // Looked up on the dialog view, not the activity, because the activity layout uses the
            // same container id.
            FrameLayout fb_native_backads = view.findViewById(R.id.fb_native_ad_container);

            View belowbuttons =  view.findViewById(R.id.belowbuttons);

            NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                    .setBackgroundColor(Color.LTGRAY)
                    .setTitleTextColor(Color.WHITE)
                    .setButtonColor(Color.CYAN);

            View adView = NativeAdView.render(this, nativeBackAdds, NativeAdView.Type.HEIGHT_300, attributes);
            fb_native_backads.addView(adView);

            fb_native_backads.setVisibility(View.VISIBLE);
            belowbuttons.setVisibility(View.VISIBLE);
        }
        else{

            AdUtils.LoadAndShowNativeAdsMobDialog(view,this,getResources().getString(R.string.nativea_adv), R.id.fb_native_ad_container);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCakeFrames:
                Intent intent = new Intent(v.getContext(), FrameListActivity.class);
                // NEW_TASK is set because the start goes through the view's context and
                // UtilFunctions rather than this activity directly.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UtilFunctions.openActivity(v.getContext(), intent);
                break;
            case R.id.btnBdayCards:
                Intent cakeCardsIntent = new Intent(v.getContext(), CardListActivity.class);
                cakeCardsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UtilFunctions.openActivity(v.getContext(), cakeCardsIntent);
                break;
            case R.id.btnSavedImage:
                // The static reference is this instance here, since clicks only reach a created
                // activity.
                requestForPermission(welcomeActivity);
                break;
            case R.id.btnRateUs:
                UtilFunctions.rateUs(v.getContext());
                break;
            case R.id.btnShare:
                UtilFunctions.shareApp(v.getContext());
                break;
            case R.id.privacyPolicy:
                UtilFunctions.openWebPage(this, getString(R.string.pp_url));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 0 is handled; any other code is ignored.
        if (requestCode == 0) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(welcomeActivity, SavedImagesActivity.class);
                UtilFunctions.openActivity(welcomeActivity, intent);
            } else {
                // The rationale check separates a plain denial (explain and let the user retry)
                // from a denial with "don't ask again", where only the settings screen can grant
                // it.
                if (ActivityCompat.shouldShowRequestPermissionRationale(welcomeActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    UtilFunctions.showExplanation(welcomeActivity,
                            "Without this permission the app is unable to read saved images.");
                } else {
                    UtilFunctions.showDialogForManualPermission(welcomeActivity,
                            "You have previously declined this permission.\nYou must approve this permission in \"Permissions\" in the app settings on your device.");
                }
            }
        }
    }

    /**
     * Opens the saved images screen when storage access is already granted; otherwise shows an
     * explanation or asks for the permission, and the answer comes back through
     * onRequestPermissionsResult.
     */
    private void requestForPermission(Activity activity) {
        if (!UtilFunctions.isPermissionGranted(activity)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                UtilFunctions.showExplanation(activity,
                        "Without this permission the app is unable to read saved images.");
            } else {
                UtilFunctions.requestPermission(activity);
            }
        } else {
            UtilFunctions.openActivity(activity, new Intent(activity, SavedImagesActivity.class));
        }
    }
}
