package com.pritero.birthdaycardmaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubs.FileHost;
import stubs.MediaStoreProvider;

/** What the host supplies (the file host, MediaStore) and waiting for background work. */
public class TestSupport {
    private static ServerSocket fileHost;

    /** Starts the file host once, points the proxy at it and registers MediaStore for this app. */
    public static void startHost() throws Exception {
        if (fileHost == null)
            fileHost = FileHost.start(new File("stubs/files"));
        System.setProperty("https.proxyPort", String.valueOf(fileHost.getLocalPort()));
        MediaStoreProvider.register();
    }

    /** Points the proxy at a port that nothing listens on. */
    public static void hostDown() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static View item(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
