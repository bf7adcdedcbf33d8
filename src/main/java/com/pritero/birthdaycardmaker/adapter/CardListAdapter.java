/*
 * Binds card images into a RecyclerView grid for CardListActivity. Each row loads its image URL
 * with Glide and a loading placeholder. Tapping a row opens CakeCardsPreviewActivity with the
 * row's list index as the "pos" extra. The list is used as given, so the adapter shows whatever it
 * holds at bind time.
 */
package com.pritero.birthdaycardmaker.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pritero.birthdaycardmaker.R;
import com.pritero.birthdaycardmaker.activity.CakeCardsPreviewActivity;
import com.pritero.birthdaycardmaker.activity.CardListActivity;
import com.pritero.birthdaycardmaker.model.UrlData;
import com.pritero.birthdaycardmaker.util.UtilFunctions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<UrlData> list;
    /**
     * Used as Glide's lifecycle owner, so image loads stop with that activity.
     */
    private CardListActivity cardListActivity;

    public CardListAdapter(ArrayList<UrlData> list, CardListActivity cardListActivity) {
        this.list = list;
        this.cardListActivity = cardListActivity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.image_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // The position is final so the click listener can pass the index that was bound.
        final UrlData data = list.get(position);

        RequestOptions options = new RequestOptions().placeholder(R.drawable.loading_img);
        // Glide shows loading_img until the URL finishes loading into the row's ImageView.
        Glide.with(cardListActivity).load(data.url).apply(options).into(imageViewHolder.iv);

        imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CakeCardsPreviewActivity.class);
                // For example, tapping the third card sends pos = 2, its index in this adapter's
                // list.
                intent.putExtra("pos", position);
                UtilFunctions.openActivity(v.getContext(), intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list simply shows no rows.
        return list.size();
    }

    /**
     * Holds the row's ImageView, found once per inflated row and reused when rows are recycled.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;

        ImageViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }

        public void setImage(String imageUrl) {
            UtilFunctions.setImage(iv, imageUrl,
                    R.drawable.loading_img, R.drawable.error_img);
        }
    }
}
