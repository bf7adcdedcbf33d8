/*
 * Downloads the card list through Volley, parses each file's download link into the static
 * cardlist and shows the cards in a two-column grid. The list and the progress dialog are static
 * so the preview screen can read the list after a card is picked. onCreate replaces both each time
 * the activity is created, and parceJson clears and refills the list before a new adapter is
 * attached. The progress dialog is shown when the request starts and hidden once the response is
 * parsed or an error is reported. onResume shows a native ad above the grid each time the screen
 * returns.
 */
package com.pritero.birthdaycardmaker.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.pritero.birthdaycardmaker.adapter.CardListAdapter;
import com.pritero.birthdaycardmaker.model.UrlData;
import com.pritero.birthdaycardmaker.util.AppController;
import com.pritero.birthdaycardmaker.util.CacheRequest;
import com.pritero.birthdaycardmaker.util.UtilFunctions;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.rythm.adslib.AdUtils;
import com.rythm.adslib.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardListActivity extends BaseActivity {

    RecyclerView rv;
    /**
     * The response body is expected to hold response.folder_content.files, as parceJson reads it.
     */
    private static String cardsUrl = "https://www.mediafire.com/file/kgtmvro2zl5rmr4/Card.txt/file";

    /**
     * Static so the static show and hide helpers can reach it; it is usable only after onCreate
     * has assigned it.
     */
    public static ProgressDialog pDialog;
    /**
     * Shared with CakeCardsPreviewActivity, which reads it directly, so its contents are whatever
     * the last parse left.
     */
    public static ArrayList<UrlData> cardlist;


    //-------Ads Variables------------
    public static NativeAd nativetopGrid;
    public FrameLayout nativeAdContainer;
    public LinearLayout bannerAdContainer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Select a card");
        UtilFunctions.setUpToolbar(this, toolbar, true);
        pDialog = new ProgressDialog(this);
        cardlist = new ArrayList<>();


        // Getting the recycler view from xml used to create the grid
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 2));

        // Request the card list from the server
        makeStringRequest();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //---------Initializing Rythm Ads------------------------------
        ShowNativeTopAds();

    }

    /**
     * function to show top native ad and check if preloaded else show rythm
     */
    private void ShowNativeTopAds() {
        nativeAdContainer = findViewById(R.id.fb_native_ad_container);
        // An ad that has already loaded is rendered straight away; otherwise a new native ad is
        // requested into the same container through AdUtils.
        if (nativetopGrid != null && nativetopGrid.isAdLoaded()) {
            nativeAdContainer.setVisibility(View.VISIBLE);

            NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                    .setBackgroundColor(Color.LTGRAY)
                    .setTitleTextColor(Color.WHITE)
                    .setButtonColor(Color.CYAN);

            View adView = NativeAdView.render(getApplicationContext(), nativetopGrid, NativeAdView.Type.HEIGHT_300, attributes);
            // Clearing first keeps repeated onResume calls from stacking a second ad view in the
            // container.
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adView);

        } else {

            AdUtils.LoadAndShowNativeAdsMob(this, getResources().getString(R.string.nativea_adv), R.id.fb_native_ad_container);
        }
    }


    public static void showpDialog() {
        // The guard stops a second show call from reshowing a dialog that is already up; like
        // hidepDialog, it needs onCreate to have created pDialog.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * function to hide progress dialog
     */
    public static void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    /**
     * Requests the card list and fills the grid with the parsed cards
     */

    public void makeStringRequest() {

        // Shown before the request is queued, so progress stays visible until one of the two
        // listeners runs.
        showpDialog();
        Response.Listener<NetworkResponse> listener = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    // Decodes the raw bytes with the charset named in the response headers rather
                    // than the platform default.
                    String jsonString =
                            new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                    parceJson(jsonString);
                    // A new adapter is attached after each parse, so the grid reflects the list
                    // just built.
                    rv.setAdapter(new CardListAdapter(cardlist, CardListActivity.this));
                    hidepDialog();
                } catch (UnsupportedEncodingException e) {
                    // log error
                    e.printStackTrace();
                }
            }
        };
        // CacheRequest delivers the raw NetworkResponse, which the listener above decodes to text
        // itself.
        CacheRequest jsonObjReq = new CacheRequest(Request.Method.GET, cardsUrl, listener,

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The checks run in order and the first matching error type picks the
                        // toast; an error of any other type shows no toast, but the dialog is
                        // still hidden below.
                        if (error instanceof NetworkError) {
                            Toast.makeText(CardListActivity.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(CardListActivity.this, "The server could not be found. Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(CardListActivity.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(CardListActivity.this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(CardListActivity.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(CardListActivity.this, "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_SHORT).show();
                        }
                        hidepDialog();
                    }
                }
        );
        // The request runs on the app-wide queue, so the listeners fire later on the main thread,
        // after this method has returned.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Parsing json response into the card list
     */
    private void parceJson(String response) {
        try {
            JSONObject jsonRootObject = new JSONObject(response);
            // A files array of three entries yields three UrlData items, each holding that entry's
            // links.normal_download; a missing level in this path throws and goes to the catch.
            JSONArray jsonArray = jsonRootObject.getJSONObject("response").getJSONObject("folder_content").getJSONArray("files");
            //Iterate the jsonArray and collect the download link of each file
            cardlist.clear();
            for (int i = 0; i < jsonArray.length(); i++) {

                // A missing key throws and the catch below shows the parsing error toast. That
                // ends the loop, and the cards added before it stay in the list.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONObject linksObject = jsonObject.getJSONObject("links");
                String downloadLink = linksObject.getString("normal_download");

                UrlData data = new UrlData();

                data.url = downloadLink;
                cardlist.add(data);

            }


        } catch (Exception e) {
            // Catches every exception, including a body that isn't JSON; the grid is then built
            // from whatever cardlist holds.
            Toast.makeText(this, "Parsing error! Please try again after some time!!", Toast.LENGTH_SHORT).show();
        }
    }
}
