/*
 * Tests behaviour tied to the app's life in the foreground: the rate dialog, which needs five
 * minutes in the foreground, the network and server-error dialogs at start, and the image disk
 * cache that is emptied when the main activity is destroyed. Time is advanced by idling
 * Robolectric's main looper. Dialogs are found by their fragment tags through AppDriver. The
 * server's failing switch is reset in a finally block so later tests see it answering.
 */
package com.ixreza.wallpaper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

import stubs.server.WallpaperApiServer;

/**
 * The rate dialog, the network and server-error dialogs, the image cache cleared
 * when an activity goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForegroundTest {

    @Test
    public void rateDialogShowsOnceAfterFiveMinutesInForeground() throws Exception {
        ActivityController<? extends Activity> main = AppDriver.openMainScreen();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // idleFor moves the main looper's clock forward and runs the tasks that fall due; 4
        // minutes is short of the five needed.
        looper.idleFor(Duration.ofMinutes(4));
        assertNull(AppDriver.dialog(main.get(), "dialog_rate"));
        // Time in the background does not count.
        main.pause();
        // These 10 minutes pass while paused, so they add nothing to the foreground total.
        looper.idleFor(Duration.ofMinutes(10));
        main.resume();
        assertNull(AppDriver.dialog(main.get(), "dialog_rate"));

        // After resuming, 4 minutes before plus this 1 makes the five foreground minutes, and the
        // dialog appears.
        looper.idleFor(Duration.ofMinutes(1));
        DialogFragment rate = AppDriver.dialog(main.get(), "dialog_rate");
        assertTrue(rate.getDialog().isShowing());
        assertTrue(AppDriver.screenText(rate.getDialog().getWindow().getDecorView()).contains("Rate the app"));
        rate.dismiss();
        // The dialog shows only once: after it is dismissed, a pause, a resume and 10 more minutes
        // bring no second dialog.
        main.pause();
        main.resume();
        looper.idleFor(Duration.ofMinutes(10));
        assertNull(AppDriver.dialog(main.get(), "dialog_rate"));
    }

    @Test
    public void offlineStartShowsNetworkDialogAndFailingServerShowsServerError() throws Exception {
        Activity welcome = AppDriver.launch().get();
        ConnectivityManager connectivity = (ConnectivityManager) welcome.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network means offline; the earlier network is kept so it can be restored
        // later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int sent = AppDriver.server().requests().size();
        welcome.findViewById(R.id.start_app_button).performClick();
        AppDriver.waitFor(() -> AppDriver.dialog(welcome, "dialog_network") != null);
        assertTrue(AppDriver.screenText(AppDriver.dialog(welcome, "dialog_network").getDialog().getWindow()
                .getDecorView()).contains("No connection"));
        // While offline, Start sends none of the screen-size checks to the server.
        assertTrue(AppDriver.server().requests().stream().skip(sent)
                .noneMatch(request -> request.contains("is-exist")));

        // Back online, the user starts the app again while the server fails.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        WallpaperApiServer server = AppDriver.server();
        server.setFailing(true);
        try {
            Activity again = AppDriver.launch().get();
            AppDriver.waitFor(() -> AppDriver.dialog(again, "dialog_message") != null);
            assertTrue(AppDriver.screenText(AppDriver.dialog(again, "dialog_message").getDialog().getWindow()
                    .getDecorView()).contains("The server could not answer."));
        } finally {
            // This runs even when an assertion fails, so the shared server answers again for later
            // tests.
            server.setFailing(false);
        }
    }

    @Test
    public void imageCachesAreClearedWhenAnActivityIsDestroyed() throws Exception {
        int before = AppDriver.server().requests().size();
        ActivityController<? extends Activity> main = AppDriver.openMainScreen();
        AppDriver.waitForFirstImage(main.get().findViewById(R.id.list_recycler_view));
        // This is the image loader's disk cache directory inside the app's cache dir.
        File diskCache = new File(main.get().getCacheDir(), "image_manager_disk_cache");
        AppDriver.waitFor(() -> isFilled(diskCache));
        // The first image file fetched is remembered so the refetch after reopening can be
        // recognised.
        String firstImage = AppDriver.server().requests().stream().skip(before)
                .filter(request -> request.startsWith("GET /files/")).findFirst().get();

        // The intent is kept so the same screen can be started again after destruction.
        Intent intent = main.get().getIntent();
        main.get().finish();
        main.pause().stop().destroy();
        // Destroying the activity empties the disk cache.
        AppDriver.waitFor(() -> !isFilled(diskCache));

        // Opened again, the screen's images come from the server again, not from a cache.
        int sent = AppDriver.server().requests().size();
        AppDriver.start(intent);
        // A repeat of the same file request shows the image was fetched again rather than read
        // from the cache.
        AppDriver.waitFor(() -> AppDriver.server().requests().stream().skip(sent).anyMatch(firstImage::equals));
    }

    private static boolean isFilled(File directory) {
        String[] files = directory.list();
        // Only more than one entry counts as filled, so a directory with one file left, or a
        // missing directory (a null list), reads as empty.
        return files != null && files.length > 1;
    }
}
