/*
 * Shows the cards loaded by CardListActivity in a swipeable pager, starting at the position passed
 * in the "pos" extra, and shares the card on screen. The pager reads the static
 * CardListActivity.cardlist directly, so it shows whatever that list holds when this screen is
 * created. A page change updates the "n/total" label. The share button starts BitmapTask, which
 * downloads the card's image off the main thread and passes a local URI for it to
 * UtilFunctions.shareImage.
 */
package com.pritero.birthdaycardmaker.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.pritero.birthdaycardmaker.R;
import com.pritero.birthdaycardmaker.adapter.ImgPreviewPagerAdapter;
import com.pritero.birthdaycardmaker.util.ExpandingViewPagerTransform;
import com.pritero.birthdaycardmaker.util.UtilFunctions;
import com.rythm.adslib.AdUtils;
import com.rythm.adslib.BaseActivity;

public class CakeCardsPreviewActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {


    //--------------Ads Variables
    public LinearLayout bannerAdContainer;

    private ViewPager mViewPager;
    /**
     * Label shown as current/total, for example "3/10" on the third of ten cards.
     */
    private TextView itemIndex;


    /**
     * function to initialize the view
     */
    private void initializeView() {
        mViewPager = findViewById(R.id.pager);
        // Registering this activity means onPageSelected refreshes the index label on each page
        // change.
        mViewPager.addOnPageChangeListener(this);
        Button share = findViewById(R.id.share);
        share.setOnClickListener(this);
        itemIndex = findViewById(R.id.itemIndex);


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity);
        // initialize controls
        this.initializeView();
        //get image position passed from the card list
        int position = getIntent().getIntExtra("pos", 0);
        mViewPager.setPageTransformer(true, new ExpandingViewPagerTransform(mViewPager));
        if (CardListActivity.cardlist != null) {
            ImgPreviewPagerAdapter imagePagerAdapter = new ImgPreviewPagerAdapter(this, CardListActivity.cardlist);
            // Computed before the adapter is attached, while getCurrentItem is still 0, so the
            // label starts at "1/N"; onPageSelected updates it when setCurrentItem moves to
            // another page.
            itemIndex.setText(String.valueOf(mViewPager.getCurrentItem() + 1) + "/" + CardListActivity.cardlist.size());

            mViewPager.setAdapter(imagePagerAdapter);
            if (!CardListActivity.cardlist.isEmpty()) {
                // Clamps an out-of-range position to the last card: with 5 cards, a "pos" of 7
                // opens index 4, labelled "5/5".
                if (position >= CardListActivity.cardlist.size())
                    position = CardListActivity.cardlist.size() - 1;
                mViewPager.setCurrentItem(position);

            }
        }


        // With clipping off and horizontal padding, neighbouring pages stay visible in the padded
        // strips at each side, and the margin sets the gap between pages.
        mViewPager.setClipToPadding(false);
        int padding = (int) getResources().getDimension(R.dimen.page_padding);
        int margin = (int) getResources().getDimension(R.dimen.page_margin);


        // Top and bottom padding are raw pixels, unlike the side padding, which comes from
        // dimension resources.
        mViewPager.setPadding(padding, 10, padding, 10);
        mViewPager.setPageMargin(margin);

    }


    @Override
    protected void onResume() {
        super.onResume();
        //---------Initializing Rythm Ads------------------------------
        bannerAdContainer = findViewById(R.id.banner_container);
        // Done in onResume, so the banner is requested each time the screen returns to the
        // foreground, using the two ad unit IDs from string resources.
        AdUtils.ShowBannerAds(this, bannerAdContainer, getResources().getString(R.string.banner), getResources().getString(R.string.fb_full_bannerAdsUnitID));

    }


    @Override
    public void onClick(View view) {
        // With no card loaded (an empty list, or none since the process was restored) there is
        // nothing to share.
        if (CardListActivity.cardlist == null || CardListActivity.cardlist.isEmpty())
            return;
        // The shared image is the card on the page now visible, not necessarily the one the screen
        // opened on.
        String imgUrl = CardListActivity.cardlist.get(mViewPager.getCurrentItem()).url;
        if (view.getId() == R.id.share) {
            new BitmapTask(view.getContext(), imgUrl).execute();
        }
    }

    /**
     * Loads the card's bitmap on a background thread so the download doesn't block the UI; the
     * execute arguments are ignored and the URL comes from the constructor.
     */
    class BitmapTask extends AsyncTask<String, String, Bitmap> {
        private String imgUrl;
        private Context context;
        private ProgressDialog pd;

        public BitmapTask(Context context, String imgUrl) {
            this.context = context;
            this.imgUrl = imgUrl;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the download starts, and dismissed in onPostExecute on
            // both the success and failure paths.
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            // A null result is treated as a failed download in onPostExecute.
            return UtilFunctions.getBitmap(context, imgUrl);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                // The bitmap is first saved to a local URI, because shareImage takes a URI rather
                // than the in-memory bitmap.
                Uri mUri = UtilFunctions.getLocalBitmapUri(context, bitmap);
                UtilFunctions.shareImage(context, mUri);
            } else {
                Toast.makeText(context, "Something went wrong please check your internet connection", Toast.LENGTH_SHORT).show();
            }
            if (pd.isShowing())
                pd.dismiss();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Reads the pager's current item for the new index, so moving to the second of ten cards
        // shows "2/10".
        itemIndex.setText(String.valueOf(mViewPager.getCurrentItem() + 1) + "/" + CardListActivity.cardlist.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
