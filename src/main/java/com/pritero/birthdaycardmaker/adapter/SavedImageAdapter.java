/*
 * Runs the saved images grid and its selection mode, with each SavedData carrying its own selected
 * flag. Selection mode is read from the visibility of SavedImagesActivity's static footer view. A
 * long press shows the footer and selects the item; while the footer shows, taps toggle items
 * instead of opening them. Each change to the selection rebinds the grid and reports through
 * SavedImagesActivity.setViewEnableDisable whether anything is selected.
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
import com.pritero.birthdaycardmaker.activity.FullScreenViewActivity;
import com.pritero.birthdaycardmaker.activity.SavedImagesActivity;
import com.pritero.birthdaycardmaker.model.SavedData;
import com.pritero.birthdaycardmaker.util.UtilFunctions;

import java.util.ArrayList;

/**
 * Grid of saved images. A long press starts selection and shows the footer; while the footer
 * shows, a tap toggles an image, otherwise it opens the image full screen.
 */
public class SavedImageAdapter extends RecyclerView.Adapter<SavedImageAdapter.MyViewHolder> {
    private ArrayList<SavedData> list;

    public SavedImageAdapter(ArrayList<SavedData> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.saved_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final SavedData data = list.get(position);
        UtilFunctions.setImage(holder.image, data.getfPath(), R.drawable.loading_img, R.drawable.error_img);
        // The overlay is set from the flag on every bind, so a recycled view never keeps another
        // item's check mark.
        holder.selected.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SavedImagesActivity.footer.getVisibility() == View.VISIBLE) {
                    toggle(data);
                } else {
                    // getAdapterPosition is read at tap time, not captured at bind time, so it
                    // stays right after rows above have been removed.
                    UtilFunctions.openActivity(v.getContext(), new Intent(v.getContext(),
                            FullScreenViewActivity.class).putExtra("pos", holder.getAdapterPosition()));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SavedImagesActivity.footer.setVisibility(View.VISIBLE);
                // A long press on an item that is already selected leaves it selected instead of
                // toggling it off. Returning true consumes the press, so no click follows it.
                if (!data.isSelected())
                    toggle(data);
                return true;
            }
        });
    }

    private void toggle(SavedData data) {
        data.setSelected(!data.isSelected());
        // Every row is rebound, because the overlay is only updated in onBindViewHolder.
        notifyDataSetChanged();
        SavedImagesActivity.setViewEnableDisable(hasSelection());
    }

    /**
     * Stops at the first selected item; an empty list gives false.
     */
    private boolean hasSelection() {
        for (SavedData data : list) {
            if (data.isSelected())
                return true;
        }
        return false;
    }

    public void selectAll() {
        setAll(true);
    }

    public void cancel() {
        setAll(false);
    }

    private void setAll(boolean selected) {
        for (SavedData data : list) {
            data.setSelected(selected);
        }
        notifyDataSetChanged();
        // Actions are enabled only when selecting into a non-empty list. Select all on an empty
        // grid, and any cancel, report false. The footer's visibility is not changed here.
        SavedImagesActivity.setViewEnableDisable(selected && !list.isEmpty());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View selected;

        MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            selected = itemView.findViewById(R.id.selected);
        }
    }
}
