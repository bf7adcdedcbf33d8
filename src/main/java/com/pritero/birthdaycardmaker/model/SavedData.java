package com.pritero.birthdaycardmaker.model;

/**
 * A saved image's file path, and whether it is selected in the saved images grid.
 */
public class SavedData {
    private String fPath;
    private boolean selected;

    public String getfPath() {
        return fPath;
    }

    public void setfPath(String fPath) {
        this.fPath = fPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
