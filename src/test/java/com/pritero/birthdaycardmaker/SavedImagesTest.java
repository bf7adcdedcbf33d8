/*
 * Robolectric tests for the saved-images screen, run against a media provider and real files under
 * the public Pictures directory. Before each test setUp registers the provider; open() writes
 * three files with a row each, two under "Birthday Cards" and one under "Other", and only then
 * builds the activity. The screen lists the two album files, so the third shows what selection and
 * deletion leave alone. Selection state is read through SavedImagesActivity's static fields, which
 * hold the views and list of the activity built last.
 */
package com.pritero.birthdaycardmaker;

import static com.pritero.birthdaycardmaker.TestSupport.item;
import static com.pritero.birthdaycardmaker.TestSupport.nextStarted;
import static com.pritero.birthdaycardmaker.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pritero.birthdaycardmaker.activity.FullScreenViewActivity;
import com.pritero.birthdaycardmaker.activity.SavedImagesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedImagesTest {
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    private final File first = new File(pictures, "Birthday Cards/a.png");
    private final File second = new File(pictures, "Birthday Cards/b.png");
    /**
     * Outside the album folder, so it must survive a delete-all.
     */
    private final File other = new File(pictures, "Other/c.png");

    @Before
    public void setUp() throws Exception {
        // Registers the media provider for this test, so the inserts in save and the screen's
        // queries reach an image table.
        TestSupport.startHost();
    }

    /**
     * Creates an empty file and a row whose _data is its absolute path; the file must exist
     * because the delete test checks it is gone.
     */
    private void save(File file) throws Exception {
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private SavedImagesActivity open() throws Exception {
        save(first);
        save(second);
        save(other);
        // Rows go in before setup so the screen sees them when it loads.
        return Robolectric.buildActivity(SavedImagesActivity.class).setup().get();
    }

    @Test
    public void emptyStoreShowsNoSavedImages() {
        // No rows were saved, so the "no saved images" view shows.
        SavedImagesActivity saved = Robolectric.buildActivity(SavedImagesActivity.class).setup().get();
        assertEquals(View.VISIBLE, saved.findViewById(R.id.noSave).getVisibility());
    }

    @Test
    public void selectAllAndDeleteRemoveFilesAndRows() throws Exception {
        SavedImagesActivity saved = open();
        RecyclerView rv = saved.findViewById(R.id.rv);
        // Two of the three rows: c.png under "Other" is not listed.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, saved.findViewById(R.id.noSave).getVisibility());

        // A long press enters selection mode with that item selected, showing the footer and
        // enabling delete.
        item(rv, 0).performLongClick();
        assertEquals(View.VISIBLE, SavedImagesActivity.footer.getVisibility());
        assertTrue(SavedImagesActivity.delete.isEnabled());
        SavedImagesActivity.selectAll.performClick();
        assertEquals("Deselect", SavedImagesActivity.selectAll.getText().toString());
        SavedImagesActivity.delete.performClick();
        // The confirmation dialog's own delete view carries out the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // Deletion completes asynchronously; waitFor runs the main looper for up to ten seconds
        // until the list is empty.
        waitFor(() -> rv.getAdapter().getItemCount() == 0);

        assertFalse(first.exists() || second.exists());
        assertTrue(other.exists());
        // One row is left, the one for other, out of the three saved.
        try (Cursor rows = saved.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void tapsToggleWhileSelectingAndCancelClears() throws Exception {
        RecyclerView rv = open().findViewById(R.id.rv);
        item(rv, 0).performLongClick();
        // In selection mode a tap toggles: item 0 was selected by the long press and is now
        // deselected, leaving nothing to delete.
        item(rv, 0).performClick();
        assertFalse(SavedImagesActivity.delete.isEnabled());
        item(rv, 1).performClick();
        assertTrue(SavedImagesActivity.list.get(1).isSelected());
        // Cancel leaves selection mode, hiding the footer and clearing every selection.
        SavedImagesActivity.cancel.performClick();
        assertEquals(View.GONE, SavedImagesActivity.footer.getVisibility());
        assertFalse(SavedImagesActivity.list.get(1).isSelected());
        // Taps during selection open no viewer.
        assertEquals(null, nextStarted());
    }

    @Test
    public void tapOpensViewerAtPosition() throws Exception {
        // Outside selection mode a tap opens the viewer for that item.
        item(open().findViewById(R.id.rv), 1).performClick();
        Intent viewer = nextStarted();
        assertEquals(FullScreenViewActivity.class.getName(), viewer.getComponent().getClassName());
        ViewGroup content = Robolectric.buildActivity(FullScreenViewActivity.class, viewer).setup().get()
                .findViewById(android.R.id.content);
        // The viewer's first content child is its ViewPager, which opens at the tapped position 1.
        assertEquals(1, ((ViewPager) content.getChildAt(0)).getCurrentItem());
    }
}
