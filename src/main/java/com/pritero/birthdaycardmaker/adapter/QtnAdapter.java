/*
 * Shows a list of quotes in a RecyclerView, one text row per QuotesModel. Tapping a quote's text
 * view passes its text to the SelectedQtnListener, through which the caller receives the
 * selection. Rows hold no other state, so recycling only resets the text and its click handler.
 */
package com.pritero.birthdaycardmaker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pritero.birthdaycardmaker.R;
import com.pritero.birthdaycardmaker.activity.SelectedImageActivity;
import com.pritero.birthdaycardmaker.interfaces.SelectedQtnListener;
import com.pritero.birthdaycardmaker.model.QuotesModel;

import java.util.ArrayList;

public class QtnAdapter extends RecyclerView.Adapter<QtnAdapter.MyViewHolder> {

    ArrayList<QuotesModel> qtsList;
    SelectedImageActivity context;
    private SelectedQtnListener listener;

    /**
     * The list is used as given; the adapter keeps no copy, so changes to it show up on the next
     * bind.
     */
    public QtnAdapter(ArrayList<QuotesModel> qtsList, SelectedImageActivity selectedImageActivity, SelectedQtnListener listener) {
        this.qtsList = qtsList;
        this.context = selectedImageActivity;
        this.listener = listener;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtn_item,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Final so the click handler reports the quote of the row as it was bound.
        final QuotesModel qts = qtsList.get(position);
        holder.tv_qts.setText(qts.getQuotes());

        // The listener is on the text view, not on the row, so only taps on the text select a
        // quote.
        holder.tv_qts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onQtnSelected(qts.getQuotes());
            }
        });
    }


    @Override
    public int getItemCount() {
        // An empty list shows no rows, and the listener is never called.
        return qtsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_qts;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_qts = itemView.findViewById(R.id.tv_qts);
        }
    }
}
