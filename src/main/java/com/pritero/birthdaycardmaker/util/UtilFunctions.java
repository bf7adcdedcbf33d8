/*
 * Static helpers with no shared state, used together in a few paths. isPermissionGranted and
 * requestPermission guard saving. showExplanation asks again, and showDialogForManualPermission
 * sends the user to the app's settings screen. getLocalBitmapUri feeds shareImage when sharing a
 * bitmap. rateUs goes through openWebPage, and setImage is the single Glide entry point used by
 * the grids and the editor.
 */
package com.pritero.birthdaycardmaker.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Helpers shared by the screens: opening screens and pages, the storage permission, toolbars,
 * images and sharing.
 */
public class UtilFunctions {

    public static void openActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * The market: scheme is handled by an installed store app; if nothing handles it,
     * startActivity throws ActivityNotFoundException.
     */
    public static void rateUs(Context context) {
        openWebPage(context, "market://details?id=" + context.getPackageName());
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Make birthday cards with this app: "
                + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // A chooser shows the app picker every time instead of sending to a remembered default
        // app; the text carries the store link built from the package name.
        context.startActivity(Intent.createChooser(intent, "Share app"));
    }

    public static void openWebPage(Context context, String url) {
        // Uri.parse accepts any string, so a url with no app to handle it makes startActivity
        // throw ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean isPermissionGranted(Activity activity) {
        // Checks only WRITE_EXTERNAL_STORAGE, the permission saveCard needs before it writes into
        // the public Pictures folder.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity) {
        // Request code 0; the result comes back to the activity's onRequestPermissionsResult with
        // that code.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    /** Tells why the permission is needed; its button asks for it again. */
    public static void showExplanation(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("Permission needed")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission(activity);
                    }
                })
                .show();
    }

    /** The permission can no longer be asked for; its button opens this app's settings page. */
    public static void showDialogForManualPermission(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("Permission needed")
                .setMessage(message)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_APPLICATION_DETAILS_SETTINGS with a package: Uri opens this app's
                        // own settings screen, where the permission can be granted by hand.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static void setUpToolbar(final AppCompatActivity activity, Toolbar toolbar, boolean showBack) {
        activity.setSupportActionBar(toolbar);
        // getSupportActionBar is only non-null after setSupportActionBar, so the order of these
        // two calls matters.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon behaves exactly like the system Back button.
                activity.onBackPressed();
            }
        });
    }

    /** Downloads an image; null when it cannot be had. Runs off the main thread. */
    public static Bitmap getBitmap(Context context, String url) {
        // Every failure is caught and turned into null: a bad url, an IO error, or
        // NetworkOnMainThreadException if called on the main thread. decodeStream also returns
        // null for data that is not an image.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores the bitmap in the app's cache and gives a content:// Uri that other apps may read. */
    public static Uri getLocalBitmapUri(Context context, Bitmap bitmap) {
        // Every call overwrites the same cache/images/share_image.png, so each share replaces the
        // image from the last one.
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        File file = new File(dir, "share_image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // A failed write returns null instead of a Uri, and shareImage passes that null on
            // unchanged.
            return null;
        }
        // The authority, package name plus ".fileprovider", must match a FileProvider in the
        // manifest whose paths cover cache/images; otherwise getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void shareImage(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content Uri; without it the FileProvider
        // refuses the read.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share image"));
    }

    public static void setImage(ImageView imageView, String url, int placeholder, int error) {
        // Accepts a web url or a local file path, as SavedImageAdapter passes paths. The
        // placeholder shows while loading and the error drawable on failure, and the load follows
        // the view's context lifecycle.
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(imageView);
    }
}
