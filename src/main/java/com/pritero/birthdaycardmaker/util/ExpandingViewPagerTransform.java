package com.pritero.birthdaycardmaker.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The page in the middle of the pager is shown full size; its neighbours shrink as they move out.
 */
public class ExpandingViewPagerTransform implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private final ViewPager viewPager;

    public ExpandingViewPagerTransform(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(View page, float position) {
        // The pager's side padding moves the centred page off position 0 by padding / page width.
        int pageWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        float centre = pageWidth > 0 ? (float) viewPager.getPaddingLeft() / pageWidth : 0;
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position - centre) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
