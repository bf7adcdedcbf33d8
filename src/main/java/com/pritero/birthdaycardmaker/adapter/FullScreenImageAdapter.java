/*
 * Pages a ViewPager through saved images, one page per SavedData entry. Each page inflates
 * show_image and loads the entry's file path into its ImageView through UtilFunctions. Returning
 * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a changed list
 * is redrawn in full.
 */
package com.pritero.birthdaycardmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.pritero.birthdaycardmaker.R;
import com.pritero.birthdaycardmaker.model.SavedData;
import com.pritero.birthdaycardmaker.util.UtilFunctions;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SavedData> list;

    public FullScreenImageAdapter(Context context, ArrayList<SavedData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The inflater is fetched again for each page.
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.show_image, container, false);


        ImageView imgDisplay = viewLayout.findViewById(R.id.imgDisplay);

        UtilFunctions.setImage(imgDisplay, list.get(position).getfPath(),
                R.drawable.loading_img, R.drawable.error_img);

        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of show_image to be a RelativeLayout; another root type would
        // throw here.
        container.removeView((RelativeLayout) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so matching is by
        // identity.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
