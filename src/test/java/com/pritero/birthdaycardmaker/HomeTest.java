/*
 * Robolectric tests for the welcome screen. Each test instance builds its own resumed
 * WelcomeActivity, then clicks a view or calls a callback and reads what was started with
 * nextStarted, which takes the next intent from the application's queue. Each click therefore
 * consumes exactly one intent, and a click that starts nothing yields null. The tests cover the
 * buttons that open screens and pages, the storage-permission path to saved images, and the
 * back-press dialog that leads through ExitActivity to the home screen.
 */
package com.pritero.birthdaycardmaker;

import static com.pritero.birthdaycardmaker.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.pritero.birthdaycardmaker.activity.CardListActivity;
import com.pritero.birthdaycardmaker.activity.ExitActivity;
import com.pritero.birthdaycardmaker.activity.FrameListActivity;
import com.pritero.birthdaycardmaker.activity.SavedImagesActivity;
import com.pritero.birthdaycardmaker.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The action of the intent that a permission request starts, so a dialog button that asks for
     * permission can be checked like any other start.
     */
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity; setup() runs
     * create, start and resume so its views exist.
     */
    private final WelcomeActivity home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

    /**
     * Returns the intent the click started, or null if none; an intent left unread by an earlier
     * step would be returned here instead.
     */
    private Intent click(int id) {
        home.findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    public void buttonsOpenScreensAndPages() {
        assertEquals(FrameListActivity.class.getName(), click(R.id.btnCakeFrames).getComponent().getClassName());
        assertEquals(CardListActivity.class.getName(), click(R.id.btnBdayCards).getComponent().getClassName());
        assertEquals(Uri.parse("market://details?id=com.pritero.birthdaycardmaker"), click(R.id.btnRateUs).getData());
        // The share button starts a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT extra.
        Intent share = click(R.id.btnShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.pritero.birthdaycardmaker"));
        assertEquals(Uri.parse(home.getString(R.string.pp_url)), click(R.id.privacyPolicy).getData());
    }

    @Test
    public void savedImagesAskForStorageFirst() {
        // Not granted, with a rationale: the explanation, whose button asks with code 0.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        // With a rationale due, the button only shows an explanation and starts nothing.
        assertEquals(null, click(R.id.btnSavedImage));
        assertEquals(REQUEST, clickLatestDialog().getAction());
        assertEquals(0, shadowOf(home).getLastRequestedPermission().requestCode);

        // Denied, no rationale: the settings dialog opens this app's settings page.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, false);
        // The result callback is driven directly; with rationale now off, a denial brings up the
        // settings dialog.
        home.onRequestPermissionsResult(0, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = clickLatestDialog();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.pritero.birthdaycardmaker", settings.getDataString());

        // Granted: saved images open, from the result and from the button.
        home.onRequestPermissionsResult(0, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted result opens saved images straight from the callback.
        assertEquals(SavedImagesActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Granting at the application level lets the button's own check pass, the second way in.
        shadowOf(home.getApplication()).grantPermissions(PERMISSION);
        assertEquals(SavedImagesActivity.class.getName(), click(R.id.btnSavedImage).getComponent().getClassName());
    }

    /**
     * Presses the latest dialog's positive button and returns the intent that press started.
     */
    private Intent clickLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler message, so the main looper must
        // run before the listener's intent is queued.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    @Test
    public void backAsksBeforeExit() {
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom layout carries nobutton, ratebutton and yesbutton; "no" only
        // dismisses it.
        dialog.findViewById(R.id.nobutton).performClick();
        assertFalse(dialog.isShowing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ratebutton).performClick();
        assertEquals(Uri.parse("market://details?id=com.pritero.birthdaycardmaker"), nextStarted().getData());

        // The rate press leaves the second dialog as the latest, so "yes" is pressed on that same
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesbutton).performClick();
        assertTrue(home.isFinishing());
        Intent exit = nextStarted();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // Robolectric does not launch started activities, so ExitActivity is built from the
        // recorded intent.
        ExitActivity exitActivity = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        // Advancing the clock 1500 ms runs the exit screen's delayed work, after which it has
        // finished and started the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(exitActivity.isFinishing());
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }
}
