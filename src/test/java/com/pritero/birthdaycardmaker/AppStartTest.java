/*
 * Robolectric test of app start-up with native graphics, so screenshots hold real pixels. It finds
 * the launcher activity through a MAIN/LAUNCHER intent resolved by the package manager, as the
 * system would, and builds it. It then moves the main looper seven virtual seconds ahead and
 * checks that the splash is finishing and has started WelcomeActivity. Both screens are drawn to
 * PNG files.
 */
package com.pritero.birthdaycardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pritero.birthdaycardmaker.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does: the launcher activity from the manifest, then the screen it
 * opens. Screenshots land in target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenHome() throws Exception {
        TestSupport.startHost();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch)
                .setup().get();
        screenshot(splash, "splash");

        // Idling for seven virtual seconds runs every main-thread post due within that time, so
        // the splash must finish and start the next screen inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(splash.isFinishing());
        Intent next = TestSupport.nextStarted();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        screenshot(Robolectric.buildActivity(WelcomeActivity.class, next).setup().get(), "welcome");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        // Idling first lets layout and posted work finish, so the decor view has a non-zero size;
        // a zero size would make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the test's working directory, and each run overwrites
        // the previous screenshots.
        new File("target/screenshots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshots/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
