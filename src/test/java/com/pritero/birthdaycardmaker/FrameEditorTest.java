/*
 * Tests the frame list and the card editor against a local file host. tapFrame opens
 * FrameListActivity, waits for two frames, checks that the progress dialog has closed, taps one
 * frame and returns the intent it started. The cases cover the "pos" extra, the share, rate and
 * privacy menu items, the no-connection toast and the editor's quote, font, save and share paths.
 * They also open the editor after the frame list is lost and check FontSpinnerAdapter's rows.
 */
package com.pritero.birthdaycardmaker;

import static com.pritero.birthdaycardmaker.TestSupport.item;
import static com.pritero.birthdaycardmaker.TestSupport.nextStarted;
import static com.pritero.birthdaycardmaker.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritero.birthdaycardmaker.activity.FrameListActivity;
import com.pritero.birthdaycardmaker.activity.SelectedImageActivity;
import com.pritero.birthdaycardmaker.adapter.FontSpinnerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FrameEditorTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startHost();
    }

    /** Opens the frame list, waits for the grid and taps the frame at position. */
    private Intent tapFrame(int position) throws Exception {
        FrameListActivity list = Robolectric.buildActivity(FrameListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        // The host serves two frames, and by the time they are shown the static progress dialog
        // must already be dismissed.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        assertFalse(FrameListActivity.pDialog.isShowing());
        item(rv, position).performClick();
        return nextStarted();
    }

    @Test
    public void frameGridFillsFromHostAndTapOpensEditor() throws Exception {
        Intent editor = tapFrame(1);
        assertEquals(SelectedImageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("pos", -1));
    }

    @Test
    public void menuSharesRatesAndOpensPolicy() {
        FrameListActivity list = Robolectric.buildActivity(FrameListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.shareApp);
        // Each menu item's intent is read right after its click, so each check sees only the
        // intent that item started.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        shadowOf(list).clickMenuItem(R.id.rateUs);
        assertEquals("market://details?id=com.pritero.birthdaycardmaker", nextStarted().getDataString());
        shadowOf(list).clickMenuItem(R.id.privacyPolicy);
        assertEquals(list.getString(R.string.pp_url), nextStarted().getDataString());
    }

    @Test
    public void unreachableHostShowsNoConnectionToast() throws Exception {
        TestSupport.hostDown();
        Robolectric.buildActivity(FrameListActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Cannot connect to Internet...Please check your connection!", ShadowToast.getTextOfLatestToast());
        // The progress dialog has to be dismissed on the error path too, not only after a
        // successful load.
        assertFalse(FrameListActivity.pDialog.isShowing());
    }

    @Test
    public void editorPutsQuoteAndFontOnCardThenSavesAndShares() throws Exception {
        SelectedImageActivity editor = Robolectric.buildActivity(SelectedImageActivity.class, tapFrame(0)).setup().get();
        TextView text = editor.findViewById(R.id.cardText);
        item(editor.findViewById(R.id.rvQuotes), 0).performClick();
        // Tapping the first quote row copies the first string of the quotes array onto the card.
        assertEquals(editor.getResources().getStringArray(R.array.quotes)[0], text.getText().toString());
        Typeface before = text.getTypeface();
        item(editor.findViewById(R.id.rvFonts), 0).performClick();
        // Only checks that the typeface changed, not which font it became.
        assertNotEquals(before, text.getTypeface());

        // Save asks for the storage permission first, then writes the card and its MediaStore row.
        editor.findViewById(R.id.save).performClick();
        // Without the permission, Save only requests it with code 0. nextStarted then takes the
        // intent that request started, so it does not stand in front of the share chooser later.
        assertEquals(0, shadowOf(editor).getLastRequestedPermission().requestCode);
        nextStarted();
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.save).performClick();
        // The first MediaStore row must point at a non-empty file in a folder named "Birthday
        // Cards", the app_name that saveCard uses for its folder.
        try (Cursor row = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            File saved = new File(row.getString(0));
            assertEquals("Birthday Cards", saved.getParentFile().getName());
            assertTrue(saved.length() > 0);
        }

        editor.findViewById(R.id.share).performClick();
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share wraps ACTION_SEND in a chooser, and its stream must be a FileProvider content Uri.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void editorOpensAfterFrameListIsLost() {
        // Recreates what the editor sees after the process lost the static list: null list and no
        // "pos". The test passes if the editor still builds and a quote tap does not throw.
        FrameListActivity.mFrameslist = null;
        SelectedImageActivity editor = Robolectric.buildActivity(SelectedImageActivity.class).setup().get();
        item(editor.findViewById(R.id.rvQuotes), 0).performClick();
    }

    @Test
    public void fontSpinnerShowsFontOfEachPosition() {
        Context context = RuntimeEnvironment.getApplication();
        String[] fonts = {"fonts/DejaVuSerif.ttf", "fonts/DejaVuSansMono.ttf"};
        FontSpinnerAdapter adapter = new FontSpinnerAdapter(context, R.layout.spinner_row, fonts);
        FrameLayout parent = new FrameLayout(context);
        // Binding position 1 into the view made for position 0 checks that a recycled row is fully
        // reset. It must show "Select Font" in the typeface made from the second font asset.
        TextView row = (TextView) adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("Select Font", row.getText().toString());
        assertEquals(Typeface.createFromAsset(context.getAssets(), fonts[1]), row.getTypeface());
    }
}
