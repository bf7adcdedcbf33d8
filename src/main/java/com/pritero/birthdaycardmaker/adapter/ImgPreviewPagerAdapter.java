/*
 * Pages a ViewPager through card images given by URL, inflating img_preview_adapter for each page
 * and loading its image with UtilFunctions. removePage deletes an entry from the shared list and
 * either finishes the hosting activity when nothing is left or refreshes the pager. POSITION_NONE
 * makes the refresh rebuild every page, so indices after a removal line up with the shortened
 * list.
 */
package com.pritero.birthdaycardmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.pritero.birthdaycardmaker.R;
import com.pritero.birthdaycardmaker.model.UrlData;
import com.pritero.birthdaycardmaker.util.UtilFunctions;

import java.util.ArrayList;

public class ImgPreviewPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<UrlData> list;
    private LayoutInflater inflater;

    public ImgPreviewPagerAdapter(Context context, ArrayList<UrlData> list) {
        this.context = context;
        this.list = list;
        // The inflater is fetched once and reused for every page.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewLayout = inflater.inflate(R.layout.img_preview_adapter, container, false);

        ImageView imageView = viewLayout.findViewById(R.id.img);
        UtilFunctions.setImage(imageView, list.get(position).url,
                R.drawable.loading_img, R.drawable.error_img);

        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Example: with 3 items, removing position 1 leaves 2, and the rebuilt pager shows the former
     * items 0 and 2; removing the last item instead ends the activity.
     */
    public void removePage(ViewGroup container, int position) {
        destroyItem(container, position, null);
        // The list object is shared with the caller, so the removal is visible there too.
        list.remove(position);

        // The context must be an AppCompatActivity for this cast; an empty pager is never left on
        // screen.
        if (list.isEmpty()) {//to check list empty
            ((AppCompatActivity) context).finish();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
