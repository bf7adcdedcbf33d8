/*
 * Callback carrying a chosen quote string; SelectedImageActivity puts it on the card.
 */
package com.pritero.birthdaycardmaker.interfaces;

public interface SelectedQtnListener {
    void onQtnSelected(String quote);
}
