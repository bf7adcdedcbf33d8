/*
 * Holds one quote string, set once in the constructor and only read afterwards.
 */
package com.pritero.birthdaycardmaker.model;

public class QuotesModel {
    private String quotes;

    public QuotesModel(String quotes) {
        this.quotes = quotes;
    }

    public String getQuotes() {
        return quotes;
    }
}
