/*
 * Deletes the selected items in two phases. doInBackground removes each selected SavedData's file
 * and its MediaStore row, matched on the DATA path, and collects those items. onPostExecute runs
 * on the main thread: it removes them from the list shared with the adapter, rebinds the grid and
 * disables the selection actions.
 */
package com.pritero.birthdaycardmaker.util;

import android.os.AsyncTask;
import android.provider.MediaStore;

import com.pritero.birthdaycardmaker.activity.SavedImagesActivity;
import com.pritero.birthdaycardmaker.adapter.SavedImageAdapter;
import com.pritero.birthdaycardmaker.model.SavedData;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes the selected images' files and MediaStore rows off the main thread, then drops them
 * from the grid.
 */
public class DeleteAsyntask extends AsyncTask<Void, Void, ArrayList<SavedData>> {
    private SavedImagesActivity activity;
    private ArrayList<SavedData> list;
    private SavedImageAdapter adapter;

    public DeleteAsyntask(SavedImagesActivity activity, ArrayList<SavedData> list, SavedImageAdapter adapter) {
        this.activity = activity;
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    protected ArrayList<SavedData> doInBackground(Void... voids) {
        ArrayList<SavedData> deleted = new ArrayList<>();
        // Loops over a snapshot because the list is shared with the adapter on the main thread;
        // the list itself changes only in onPostExecute.
        for (SavedData data : new ArrayList<>(list)) {
            if (data.isSelected()) {
                // The result of delete is not checked, so an item whose file could not be removed
                // is still taken out of the grid.
                new File(data.getfPath()).delete();
                activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.ImageColumns.DATA + " = ?", new String[]{data.getfPath()});
                deleted.add(data);
            }
        }
        return deleted;
    }

    @Override
    protected void onPostExecute(ArrayList<SavedData> deleted) {
        // The list is changed on the main thread, after the background loop, so the adapter never
        // sees it change in the middle of binding.
        list.removeAll(deleted);
        adapter.notifyDataSetChanged();
        SavedImagesActivity.setViewEnableDisable(false);
    }
}
