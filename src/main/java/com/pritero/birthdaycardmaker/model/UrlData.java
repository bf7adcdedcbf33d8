package com.pritero.birthdaycardmaker.model;

/**
 * One image link from the file host's index.
 */
public class UrlData {
    public String url;
}
