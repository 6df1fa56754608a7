package com.ixreza.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see README): runs the app from the manifest's launcher against the stand-in
 * server, taps Start, and prints and saves (target/screenshots) what each screen shows.
 * Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity welcome = AppDriver.launch().get();
        long loaded = System.currentTimeMillis() + 1000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > loaded);
        show("welcome", welcome);

        welcome.findViewById(R.id.start_app_button).performClick();
        AppDriver.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Activity main = AppDriver.start(shadowOf(welcome).getNextStartedActivity()).get();
        long shown = System.currentTimeMillis() + 3000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > shown);
        show("main", main);
    }

    private static void show(String name, Activity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + name + " screen ==\n" + AppDriver.screenText(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Image cross-fades start at their first drawing: draw once, let them finish, draw again.
        screen.draw(new Canvas(bitmap));
        long faded = System.currentTimeMillis() + 500;
        AppDriver.waitFor(() -> System.currentTimeMillis() > faded);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
