/*
 * Lists fonts as sample text in a RecyclerView. Each entry of the list is an asset path; binding
 * loads that font and shows "ABCD" in it. Tapping a row hands the loaded Typeface to the
 * FontListener supplied by the caller.
 */
package com.pritero.birthdaycardmaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pritero.birthdaycardmaker.R;
import com.pritero.birthdaycardmaker.interfaces.FontListener;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {

    private Context context;
    /**
     * Each entry must be a path inside the app's assets; a path that does not exist makes
     * createFromAsset throw while the row binds.
     */
    private ArrayList<String> fontList;
    private FontListener listener;


    public FontAdapter(ArrayList<String> fontList, Context context, FontListener fontListener){
        this.context = context;
        this.fontList = fontList;
        this.listener = fontListener;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.txtFont.setText(fontList.get(position));
        // A new Typeface is loaded from assets each time a row is bound, including when scrolling
        // rebinds it.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontList.get(position));
        holder.txtFont.setTypeface(typeface);
        // The final text is a fixed sample, so each row differs from the others only by typeface.
        holder.txtFont.setText("ABCD");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final captures the typeface loaded for this binding, so the click reports the
                // font that row shows.
                listener.fontTypeface(typeface);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtFont;

        public MyViewHolder(final View view) {
            super(view);

            txtFont = view.findViewById(R.id.txtFont);


        }
    }
}
