/*
 * Shows saved images full screen in a ViewPager built in code rather than from a layout. The pager
 * pages through the static list held by SavedImagesActivity and opens at the index passed as
 * "pos".
 */
package com.pritero.birthdaycardmaker.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.pritero.birthdaycardmaker.adapter.FullScreenImageAdapter;
import com.rythm.adslib.BaseActivity;

/**
 * Pages through SavedImagesActivity.list full screen, opened at the tapped image ("pos").
 */
public class FullScreenViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = new ViewPager(this);
        setContentView(viewPager);
        viewPager.setAdapter(new FullScreenImageAdapter(this, SavedImagesActivity.list));
        // A missing "pos" extra opens the first image.
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }
}
