/*
 * Callback that hands a chosen Typeface to its receiver; SelectedImageActivity applies it to the
 * card text.
 */
package com.pritero.birthdaycardmaker.interfaces;

import android.graphics.Typeface;

public interface FontListener {
    void fontTypeface(Typeface typeface);
}
