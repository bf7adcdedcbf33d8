/*
 * Shows a two-column grid of birthday frames whose download links are fetched as JSON with Volley
 * and parsed into the shared static mFrameslist. onCreate creates the progress dialog and the
 * list, then queues the request. The response callback decodes and parses the body, attaches a
 * FrameListAdapter carrying the click listener and hides the dialog, while the error callback maps
 * Volley error types to toasts. Tapping a cell opens SelectedImageActivity with the tapped
 * position, and each onResume either renders a held native ad into the top container or asks
 * AdUtils to load one.
 */
package com.pritero.birthdaycardmaker.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pritero.birthdaycardmaker.R;
import com.pritero.birthdaycardmaker.adapter.FrameListAdapter;
import com.pritero.birthdaycardmaker.model.UrlData;
import com.pritero.birthdaycardmaker.util.AppController;
import com.pritero.birthdaycardmaker.util.CacheRequest;
import com.pritero.birthdaycardmaker.util.RecyclerViewClickListener;
import com.pritero.birthdaycardmaker.util.UtilFunctions;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdView;
import com.rythm.adslib.AdUtils;
import com.rythm.adslib.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrameListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Public and static, so it can be read without an activity instance. It is replaced with a new
     * empty list in each onCreate and filled by parceJson in JSON file order, which is the order
     * the adapter shows and the position the click listener sends.
     */
    public static ArrayList<UrlData> mFrameslist;
    RecyclerViewClickListener mListener;
    /**
     * Static and rebuilt in onCreate for the newest activity; showpDialog and hidepDialog throw a
     * NullPointerException if called before any onCreate has run.
     */
    public static ProgressDialog pDialog;
    /**
     * Fetched with a GET by makeStringRequest; the body must match the nested layout that
     * parceJson reads.
     */
    private static String framesUrl = "https://www.mediafire.com/file/rnb7ufvb7kx34if/Frame.txt/file";

    private AdView adView;
    public FrameLayout nativeAdContainer;
    public LinearLayout bannerAdContainer;
    /**
     * Static, so a loaded ad outlives the activity; ShowNativeTopAds renders it only when
     * isAdLoaded() is true.
     */
    public static NativeAd nativetopGrid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frames_main);

        adView = findViewById(R.id.adView);
        nativeAdContainer = findViewById(R.id.nativeAdContainer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Select a frame");
        UtilFunctions.setUpToolbar(this, toolbar, true);

        pDialog = new ProgressDialog(this);
        mFrameslist = new ArrayList<UrlData>();

        // The request runs asynchronously and Volley delivers its callbacks on the main thread
        // after onCreate returns, so recyclerView and mListener, assigned below, are set before
        // onResponse uses them.
        makeStringRequest();

        recyclerView = findViewById(R.id.rv);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        mListener = new RecyclerViewClickListener() {

            @Override
            public void onClick(View view, int position) {

                // position is the adapter index into mFrameslist, passed on as the "pos" extra.
                UtilFunctions.openActivity(FrameListActivity.this, new Intent(FrameListActivity.this, SelectedImageActivity.class).putExtra("pos", position));

            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();


        ShowNativeTopAds();

    }


    private void ShowNativeTopAds() {
        // Looks the container up again by fb_native_ad_container, the same id handed to AdUtils
        // below, replacing the view found in onCreate.
        nativeAdContainer = findViewById(R.id.fb_native_ad_container);

        if (nativetopGrid != null && nativetopGrid.isAdLoaded()) {
            nativeAdContainer.setVisibility(View.VISIBLE);

            NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                    .setBackgroundColor(Color.LTGRAY)
                    .setTitleTextColor(Color.WHITE)
                    .setButtonColor(Color.CYAN);

            View adView = NativeAdView.render(getApplicationContext(), nativetopGrid, NativeAdView.Type.HEIGHT_300, viewAttributes);

            // Clearing first keeps repeated onResume calls from stacking one rendered ad view on
            // another.
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adView);

        } else {
            // With no loaded ad held, loading and placing the ad is left to AdUtils, keyed by the
            // container id.
            AdUtils.LoadAndShowNativeAdsMob(
                    FrameListActivity.this,
                    getResources().getString(R.string.nativea_adv),
                    R.id.fb_native_ad_container
            );
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including ones not matched here, is reported as handled because true is
        // returned after the switch.
        switch (item.getItemId()) {
            case R.id.shareApp:
                UtilFunctions.shareApp(this);
                break;
            case R.id.rateUs:
                UtilFunctions.rateUs(this);
                break;
            case R.id.privacyPolicy:
                UtilFunctions.openWebPage(this, getString(R.string.pp_url));
                break;
        }
        return true;
    }

    public static void showpDialog() {
        // The isShowing checks make both methods idempotent, so a second show or hide does
        // nothing.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public static void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    public void makeStringRequest() {

        showpDialog();

        CacheRequest stringRequest = new CacheRequest(Request.Method.GET,
                framesUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {

                            // The bytes are decoded with the charset named in the response
                            // headers; Volley's parseCharset falls back to ISO-8859-1 when none is
                            // given.
                            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            parceJson(jsonString);

                            // The adapter is attached even when parsing failed, so the grid then
                            // shows whatever entries parceJson managed to add, possibly none.
                            recyclerView.setAdapter(new FrameListAdapter(mFrameslist, mListener, FrameListActivity.this));

                            hidepDialog();

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the first matching branch shows a toast. Error types not listed
                        // here show none, and the dialog is hidden in every case.
                        if (error instanceof NetworkError) {
                            Toast.makeText(FrameListActivity.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(FrameListActivity.this, "The server could not be found. Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(FrameListActivity.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(FrameListActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(FrameListActivity.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(FrameListActivity.this, "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                        hidepDialog();
                    }
                });


        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Expects response.folder_content.files[i].links.normal_download. Any exception shows the
     * parsing error toast.
     */
    private void parceJson(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject folder_content = obj.getJSONObject("response").getJSONObject("folder_content");
            JSONArray files = folder_content.getJSONArray("files");

            // Clearing happens only after the files array is found. A response missing that
            // structure leaves the previous entries untouched, while a failure inside the loop
            // keeps the entries added before it.
            mFrameslist.clear();

            // Example: a files array of three objects, each with links.normal_download, yields
            // three UrlData entries at indices 0 to 2, matching the grid positions.
            for (int i = 0; i < files.length(); i++) {
                JSONObject fileObject = files.getJSONObject(i);
                JSONObject links = fileObject.getJSONObject("links");
                String url = links.getString("normal_download");
                UrlData urlData = new UrlData();
                urlData.url = url;
                mFrameslist.add(urlData);
            }


        } catch (Exception e) {
            Toast.makeText(this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
        }

    }

}
