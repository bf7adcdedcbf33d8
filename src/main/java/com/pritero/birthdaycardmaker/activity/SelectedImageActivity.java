/*
 * Builds a birthday card from a frame image, a quote and a font, then lets the user save or share
 * it. The frame comes from FrameListActivity.mFrameslist at index "pos". A vertical list of quotes
 * and a horizontal strip of fonts report taps back through SelectedQtnListener and FontListener,
 * which change the card's text and typeface. Save and Share both render the card layout to a
 * bitmap with drawCard. Save first needs WRITE_EXTERNAL_STORAGE, then writes a PNG and adds it to
 * MediaStore. Share stores the bitmap in the app cache and sends it through a chooser.
 */
package com.pritero.birthdaycardmaker.activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritero.birthdaycardmaker.R;
import com.pritero.birthdaycardmaker.adapter.FontAdapter;
import com.pritero.birthdaycardmaker.adapter.QtnAdapter;
import com.pritero.birthdaycardmaker.interfaces.FontListener;
import com.pritero.birthdaycardmaker.interfaces.SelectedQtnListener;
import com.pritero.birthdaycardmaker.model.QuotesModel;
import com.pritero.birthdaycardmaker.util.UtilFunctions;
import com.rythm.adslib.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Card editor: the frame at "pos" of FrameListActivity.mFrameslist with a quote in a chosen font.
 * Save writes the card into the app's pictures folder and MediaStore; Share sends it.
 */
public class SelectedImageActivity extends BaseActivity implements View.OnClickListener, SelectedQtnListener, FontListener {

    /**
     * drawCard renders this view, and its size at that moment sets the bitmap size, so Save and
     * Share need it to be laid out.
     */
    private View cardLayout;
    private TextView cardText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Make your card");
        UtilFunctions.setUpToolbar(this, toolbar, true);

        cardLayout = findViewById(R.id.cardLayout);
        cardText = findViewById(R.id.cardText);
        ImageView frameImage = findViewById(R.id.frameImage);
        // Index into FrameListActivity.mFrameslist for the frame shown; it is 0 when the extra is
        // absent.
        int position = getIntent().getIntExtra("pos", 0);
        // The list is gone when the process was restored into this screen; the frame stays empty.
        if (FrameListActivity.mFrameslist != null)
            UtilFunctions.setImage(frameImage, FrameListActivity.mFrameslist.get(position).url,
                    R.drawable.loading_img, R.drawable.error_img);

        // Each string of the quotes array resource becomes one QuotesModel row; this activity gets
        // the tapped quote back in onQtnSelected.
        ArrayList<QuotesModel> quotes = new ArrayList<>();
        for (String quote : getResources().getStringArray(R.array.quotes)) {
            quotes.add(new QuotesModel(quote));
        }
        RecyclerView rvQuotes = findViewById(R.id.rvQuotes);
        rvQuotes.setLayoutManager(new LinearLayoutManager(this));
        rvQuotes.setAdapter(new QtnAdapter(quotes, this, this));

        // Each font file under assets/fonts is stored as an asset path such as "fonts/Name.ttf".
        // If the listing throws, the stack trace is printed and the strip stays empty.
        ArrayList<String> fonts = new ArrayList<>();
        try {
            for (String font : getAssets().list("fonts")) {
                fonts.add("fonts/" + font);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView rvFonts = findViewById(R.id.rvFonts);
        // reverseLayout false makes the fonts run left to right in a single sideways-scrolling
        // row.
        rvFonts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFonts.setAdapter(new FontAdapter(fonts, this, this));

        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    public void onQtnSelected(String quote) {
        cardText.setText(quote);
    }

    @Override
    public void fontTypeface(Typeface typeface) {
        cardText.setTypeface(typeface);
    }

    /**
     * Draws the card as it stands, with the current quote and typeface, into a new ARGB_8888
     * bitmap. A 1080 by 1350 layout gives a 1080 by 1350 bitmap. A zero width or height makes
     * createBitmap throw, so this must not run before layout.
     */
    private Bitmap drawCard() {
        Bitmap bitmap = Bitmap.createBitmap(cardLayout.getWidth(), cardLayout.getHeight(), Bitmap.Config.ARGB_8888);
        cardLayout.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // A tap made without the permission only asks for it, with request code 0. The
                // card is saved only on a tap made while the permission is held.
                if (!UtilFunctions.isPermissionGranted(this)) {
                    UtilFunctions.requestPermission(this);
                } else {
                    saveCard();
                }
                break;
            case R.id.share:
                // Share needs no storage permission, because the card goes to the app's cache and
                // leaves as a content Uri. If writing the cache file fails, getLocalBitmapUri
                // returns null and the send carries a null stream.
                UtilFunctions.shareImage(this, UtilFunctions.getLocalBitmapUri(this, drawCard()));
                break;
        }
    }

    private void saveCard() {
        // Target folder is the public Pictures directory plus a subfolder named after app_name.
        // The result of mkdirs is not checked, so a folder that cannot be made shows up as the
        // write failure below.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name));
        dir.mkdirs();
        // The millisecond timestamp gives each save its own name, so later saves do not overwrite
        // earlier ones.
        String name = "Card_" + System.currentTimeMillis() + ".png";
        File file = new File(dir, name);
        // try-with-resources closes the stream even when compress fails. PNG is lossless, so the
        // quality value 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            drawCard().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the card", Toast.LENGTH_SHORT).show();
            // Returning here skips the MediaStore insert, so no row points at a file that was
            // never written.
            return;
        }
        ContentValues values = new ContentValues();
        // The absolute path goes into the DATA column so gallery apps can list the card;
        // DeleteAsyntask later finds the row by this same path.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }
}
