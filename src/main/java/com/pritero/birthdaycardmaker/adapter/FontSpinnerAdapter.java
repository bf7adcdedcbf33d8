/*
 * Spinner adapter that draws each closed-spinner row as the text "Select Font" in the typeface
 * loaded from the matching asset path. Only getView is overridden, so the dropdown rows are drawn
 * by ArrayAdapter itself.
 */
package com.pritero.birthdaycardmaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pritero.birthdaycardmaker.R;

public class FontSpinnerAdapter extends ArrayAdapter<String> {
    Context context;
    /**
     * Asset paths of the fonts, in the same order as the spinner items.
     */
    String[] style;
    public FontSpinnerAdapter(Context context, int textViewResourceId,   String[] style) {
        super(context, textViewResourceId, style);
        this.context = context;
        this.style = style;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text and typeface are reset.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.spinner_row, parent, false);
        }

        TextView tv = convertView.findViewById(R.id.textView1);
        tv.setText("Select Font");
        // The font file is read from assets on every call; an invalid path throws here.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), style[position]);
        tv.setTypeface(myTypeface);

        return convertView;
    }
}
