/*
 * Lists saved card images found in MediaStore in a three-column grid, with a footer for selecting
 * all, cancelling and deleting. Views are bound once in onCreate. Each onResume reloads ads,
 * re-queries the images into the shared static list and attaches a fresh SavedImageAdapter, so
 * changes made elsewhere appear on return. Deletion asks for confirmation in a dialog and then
 * hands the list and adapter to DeleteAsyntask. The buttons, footer and list are public static, so
 * they can be reached without an instance.
 */
package com.pritero.birthdaycardmaker.activity;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritero.birthdaycardmaker.R;
import com.pritero.birthdaycardmaker.adapter.SavedImageAdapter;
import com.pritero.birthdaycardmaker.model.SavedData;
import com.pritero.birthdaycardmaker.util.DeleteAsyntask;
import com.facebook.ads.NativeAd;
import com.rythm.adslib.AdUtils;
import com.rythm.adslib.BaseActivity;

import java.util.ArrayList;

public class SavedImagesActivity extends BaseActivity implements View.OnClickListener {

    private TextView noSaveItem;
    public static Button delete, selectAll, cancel;
    private RecyclerView recyclerView;
    private SavedImageAdapter adapter;
    public static LinearLayout footer;
    public static ArrayList<SavedData> list;
    public LinearLayout bannerAdContainer;
    public static NativeAd nativeGrid;

    /**
     * Must run after setContentView, since every findViewById here reads the inflated layout.
     */
    void initializeView() {
        recyclerView = findViewById(R.id.rv);
        footer = findViewById(R.id.footer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);

        selectAll = findViewById(R.id.selectAll);
        selectAll.setOnClickListener(this);

        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        noSaveItem = findViewById(R.id.noSave);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_images);
        initializeView();

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void onResume() {
        super.onResume();

        bannerAdContainer = findViewById(R.id.banner_container);

        AdUtils.ShowBannerAds(SavedImagesActivity.this,
                bannerAdContainer,
                getResources().getString(R.string.banner),
                getResources().getString(R.string.fb_full_bannerAdsUnitID)
        );

        nativeGrid = AdUtils.LoadNative300Ads(SavedImagesActivity.this, getResources().getString(R.string.fb_native_adUnitId));

        // The list is re-queried on every resume rather than once in onCreate, so images saved or
        // deleted while the activity was in the background are picked up.
        SavedImagesActivity.list = getStoredImages();

        if (SavedImagesActivity.list != null) {
            // INVISIBLE hides the empty-state label but keeps its layout space.
            if (SavedImagesActivity.list.size() > 0)
                noSaveItem.setVisibility(View.INVISIBLE);
            else
                noSaveItem.setVisibility(View.VISIBLE);
        }

        // A new adapter on each resume starts with no selection.
        adapter = new SavedImageAdapter(SavedImagesActivity.list);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                askDeleteDialog(SavedImagesActivity.this, false);
                break;
            case R.id.selectAll:
                // The button's own label holds the toggle state: "Select all" (in any case) means
                // nothing is selected yet. The labels passed to selectDeselect must therefore stay
                // in step with this comparison.
                if (selectAll.getText().toString().equalsIgnoreCase("Select all"))
                    selectDeselect("Deselect", R.drawable.ic_tab_unselected_24dp, true);
                else
                    selectDeselect("Select all", R.drawable.ic_select_all_24dp, false);
                break;
            case R.id.cancel:
                selectDeselect("Select all", R.drawable.ic_select_all_24dp, false);
                SavedImagesActivity.footer.setVisibility(View.GONE);
                break;
            case R.id.share:
                footer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * When select is true, every item is selected; when false, the adapter's cancel() is called.
     */
    void selectDeselect(String text, int imgRes, boolean select) {
        selectAll.setText(text);
        // Places the icon in the top drawable slot, above the text.
        selectAll.setCompoundDrawablesWithIntrinsicBounds(0, imgRes, 0, 0);

        if (select) {
            adapter.selectAll();
        } else
            adapter.cancel();
    }

    /**
     * Static and reads the static delete button, so it works only after initializeView has
     * assigned it.
     */
    public static void setViewEnableDisable(boolean enable) {
        delete.setEnabled(enable);
    }

    /**
     * cancelable controls both back-button and outside-touch cancelling. With false, only the
     * dialog's own buttons close it.
     */
    void askDeleteDialog(Context context, boolean cancelable) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before setContentView, which follows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ask_delete_dialog);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task gets the same list and adapter the grid shows. The footer is hidden and
                // the dialog closed right away, without waiting for the task.
                new DeleteAsyntask(SavedImagesActivity.this, list, adapter).execute();
                SavedImagesActivity.footer.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private ArrayList<SavedData> getStoredImages() {

        ArrayList<SavedData> list = new ArrayList<>();

        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.ImageColumns.DATA
        };

        // Wrapped in % wildcards for the LIKE clause, so any path containing the app name anywhere
        // matches, for example a folder named after the app.
        String[] selectionArgs = {
                "%" + getString(R.string.app_name) + "%"
        };

        // Results are sorted by file display name. A null cursor leaves the returned list empty
        // rather than null.
        Cursor cur = getApplicationContext().getContentResolver().query(
                images,
                projection,
                MediaStore.Images.ImageColumns.DATA + " like ? ",
                selectionArgs,
                MediaStore.Images.Media.DISPLAY_NAME
        );

        if (cur != null) {
            while (cur.moveToNext()) {
                // getColumnIndexOrThrow throws if the DATA column is absent from the result.
                String filePath = cur.getString(cur.getColumnIndexOrThrow(projection[0]));
                SavedData data = new SavedData();
                data.setfPath(filePath);
                list.add(data);
            }
            cur.close();
        }

        return list;
    }

}
