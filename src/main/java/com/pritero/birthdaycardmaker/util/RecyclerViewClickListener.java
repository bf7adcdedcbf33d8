/*
 * Callback for a tapped list row, given the row's view and adapter position; FrameListAdapter
 * calls it.
 */
package com.pritero.birthdaycardmaker.util;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
