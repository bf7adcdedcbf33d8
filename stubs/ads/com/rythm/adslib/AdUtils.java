// Stand-in for the maker's ads library (com.rythm.adslib), which no registry serves. No ad service
// is reached and no ad is ever loaded: requests and banners do nothing, native ads come back as
// real, unloaded Audience Network ads, and a full-screen ad goes on as if it had been dismissed.
package com.rythm.adslib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAd;

public class AdUtils {

    private static Intent onAdDismiss;

    public static void RequestFbAds(Context context, String adUnitId) {
    }

    public static void RequestAdmob(Context context, String adUnitId) {
    }

    public static void LoadBannerAdsAdmob(Context context, String adUnitId) {
    }

    public static void LoadBannerAdsFB(Context context, String adUnitId) {
    }

    public static NativeAd LoadNative300Ads(Context context, String adUnitId) {
        return new NativeAd(context, adUnitId);
    }

    public static void LoadAndShowNativeAdsMob(Activity activity, String adUnitId, int containerId) {
    }

    public static void LoadAndShowNativeAdsMobDialog(View view, Activity activity, String adUnitId, int containerId) {
    }

    public static void ShowBannerAds(Activity activity, LinearLayout container, String admobId, String fbId) {
    }

    public static void openOnAdDismiss(Intent intent) {
        onAdDismiss = intent;
    }

    /** No full-screen ad is loaded, so the screen that follows its dismissal opens at once. */
    public static void showFullAd(Context context, Intent intent, String fbId, String admobId) {
        context.startActivity(onAdDismiss != null ? onAdDismiss : intent);
    }
}
