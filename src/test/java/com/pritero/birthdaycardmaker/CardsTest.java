/*
 * Tests the card grid and card preview against a local file host. cardGrid opens CardListActivity,
 * waits for its adapter and checks the card count. preview runs cardGrid first so the card list is
 * loaded before CakeCardsPreviewActivity opens. The cases cover the "pos" extra from a tap, index
 * parsing, pager clamping with the "n/total" counter, sharing a downloaded card as a content Uri,
 * the toast after a failed download and a share with no cards.
 */
package com.pritero.birthdaycardmaker;

import static com.pritero.birthdaycardmaker.TestSupport.item;
import static com.pritero.birthdaycardmaker.TestSupport.nextStarted;
import static com.pritero.birthdaycardmaker.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pritero.birthdaycardmaker.activity.CakeCardsPreviewActivity;
import com.pritero.birthdaycardmaker.activity.CardListActivity;
import com.pritero.birthdaycardmaker.model.UrlData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.FileHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startHost();
    }

    private RecyclerView cardGrid(int cards) throws Exception {
        RecyclerView rv = Robolectric.buildActivity(CardListActivity.class).setup().get().findViewById(R.id.rv);
        // The adapter is only set once the host's index has been fetched, so the test polls for it
        // instead of checking at once.
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(cards, rv.getAdapter().getItemCount());
        return rv;
    }

    @Test
    public void cardGridFillsFromHostAndTapOpensPreview() throws Exception {
        // Tapping the third of three cards must carry index 2 as "pos".
        item(cardGrid(3), 2).performClick();
        Intent preview = nextStarted();
        assertEquals(CakeCardsPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("pos", -1));
    }

    @Test
    public void malformedIndexesKeepWhatParsed() throws Exception {
        File folder = Files.createTempDirectory("host").toFile();
        File index = new File(folder, "Card.txt");
        // An index with no "files" array must give an empty grid rather than a crash.
        Files.writeString(index.toPath(), "{\"response\":{\"folder_content\":{}}}");
        FileHost.start(folder);
        cardGrid(0);
        // Of three entries the first has a download link, the second has none and the third has
        // one. Expecting one card means parsing stops at the bad entry and keeps only what came
        // before it.
        Files.writeString(index.toPath(), "{\"response\":{\"folder_content\":{\"files\":["
                + "{\"links\":{\"normal_download\":\"http://h/a.png\"}},{\"name\":\"b\"},"
                + "{\"links\":{\"normal_download\":\"http://h/c.png\"}}]}}}");
        cardGrid(1);
    }

    private CakeCardsPreviewActivity preview(int pos) throws Exception {
        cardGrid(3);
        return Robolectric.buildActivity(CakeCardsPreviewActivity.class,
                new Intent().putExtra("pos", pos)).setup().get();
    }

    @Test
    public void previewOpensAtCardClampsAndCounts() throws Exception {
        // Asking for position 12 with three cards: the pager clamps to the last index, 2, and the
        // counter shows position plus one over the size, "3/3". Moving to 0 shows "1/3".
        CakeCardsPreviewActivity preview = preview(12);
        ViewPager pager = preview.findViewById(R.id.pager);
        TextView index = preview.findViewById(R.id.itemIndex);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", index.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/3", index.getText().toString());
    }

    @Test
    public void shareSendsDownloadedCard() throws Exception {
        CakeCardsPreviewActivity preview = preview(1);
        preview.findViewById(R.id.share).performClick();
        // The card is downloaded before the chooser starts, so the start is waited for rather than
        // read at once.
        waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT. Reading the streamed image
        // back and matching pixel (5, 5) against a fixed ARGB value shows the served card's bytes
        // reached the share.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (InputStream in = preview.getContentResolver().openInputStream(uri)) {
            Bitmap card = BitmapFactory.decodeStream(in);
            assertEquals(0xFF283593, card.getPixel(5, 5));
        }
    }

    @Test
    public void failedDownloadShowsToast() throws Exception {
        CakeCardsPreviewActivity preview = preview(0);
        // The host goes down after the preview has its card list, so only the card download fails.
        TestSupport.hostDown();
        preview.findViewById(R.id.share).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithNoCardsDoesNothing() {
        // Both an empty list and null must make Share a no-op: no exception and no started
        // activity.
        for (ArrayList<UrlData> cards : Arrays.asList(new ArrayList<UrlData>(), null)) {
            CardListActivity.cardlist = cards;
            Robolectric.buildActivity(CakeCardsPreviewActivity.class).setup().get().findViewById(R.id.share).performClick();
            assertNull(nextStarted());
        }
    }
}
