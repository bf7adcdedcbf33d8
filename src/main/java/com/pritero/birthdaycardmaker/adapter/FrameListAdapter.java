/*
 * Binds a list of UrlData to image_row rows and loads each url into the row's ImageView with
 * Glide. Rows show a loading drawable while the image loads and an error drawable if it fails. A
 * tap reports the row's position to a RecyclerViewClickListener, which decides what to open.
 */
package com.pritero.birthdaycardmaker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pritero.birthdaycardmaker.R;
import com.pritero.birthdaycardmaker.activity.FrameListActivity;
import com.pritero.birthdaycardmaker.model.UrlData;
import com.pritero.birthdaycardmaker.util.RecyclerViewClickListener;
import com.pritero.birthdaycardmaker.util.UtilFunctions;

import java.util.ArrayList;

/**
 * Grid of frame thumbnails. A tap hands the item's position to the listener.
 */
public class FrameListAdapter extends RecyclerView.Adapter<FrameListAdapter.ImageViewHolder> {
    /**
     * Kept by reference; getItemCount reads its size on every call, so changes made to it by the
     * caller show after a notify.
     */
    private ArrayList<UrlData> list;
    private RecyclerViewClickListener listener;

    public FrameListAdapter(ArrayList<UrlData> list, RecyclerViewClickListener listener, FrameListActivity frameListActivity) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.image_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {
        UtilFunctions.setImage(holder.iv, list.get(position).url, R.drawable.loading_img, R.drawable.error_img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time; it matches the list index as long as
                // the list has not changed since the row was bound.
                listener.onClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;

        ImageViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
