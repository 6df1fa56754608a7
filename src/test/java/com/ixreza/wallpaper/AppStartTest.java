/*
 * Drives the app from a launcher start, with AppDriver doing the launching, waiting and reading of
 * screen text. One test taps the welcome screen's Start button, follows the intent into the main
 * screen, and checks the drawer's category titles and the screen-size requests sent to the server.
 * The other taps the agreement link inside the welcome text and checks the terms dialog it opens.
 * The server's request log is shared across the run, so the first test records its length before
 * launching and reads only the entries that come after it.
 */
package com.ixreza.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.Layout;
import android.view.Menu;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixreza.wallpaper.ui.activity.MainActivity;
import com.ixreza.wallpaper.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * App start and welcome screen, the terms, accept and start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsWelcomeThenStartOpensMainScreenWithCategoriesAndAllFeed() throws Exception {
        // The request log still holds requests from earlier tests; this count marks where this
        // test's own requests begin, and the sublist below starts there.
        int before = AppDriver.server().requests().size();
        Activity welcome = AppDriver.launch().get();
        assertTrue(welcome instanceof WelcomeActivity);
        // The welcome text reports the device name and the screen size, and Robolectric's default
        // screen is 320x470.
        assertTrue(AppDriver.screenText(welcome.getWindow().getDecorView())
                .contains("Device: Robolectric\nScreen: 320x470"));
        AppDriver.waitFor(() -> AppDriver.isImageLoaded(welcome.findViewById(R.id.background_image_view)));

        // The click does not start MainActivity at once: it first runs the screen-size checks
        // against the server, so the next line polls for the intent.
        welcome.findViewById(R.id.start_app_button).performClick();
        // peek leaves the intent queued, so getNextStartedActivity can still take it below.
        AppDriver.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertTrue(welcome.isFinishing());
        // Robolectric only records started intents, so AppDriver.start builds the main activity
        // from the captured one.
        Activity main = AppDriver.start(shadowOf(welcome).getNextStartedActivity()).get();
        assertTrue(main instanceof MainActivity);

        Menu menu = AppDriver.waitForCategories(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        // Fixed entries come first (All, Favorites, History), then the server's categories.
        assertEquals("[All, Favorites, History, Nature, City, Space, Abstract]", titles.toString());
        assertTrue(menu.findItem(R.id.nav_all).isChecked());

        AppDriver.waitForFirstImage(main.findViewById(R.id.list_recycler_view));
        // The device's own screen size has no images on the server, so the check falls back to
        // 1080x1920, and the feeds ask for that size; All sends no category.
        List<String> requests = AppDriver.server().requests().subList(before, AppDriver.server().requests().size());
        assertEquals("[GET /images/is-exist?screen[width]=320&screen[height]=470, "
                + "GET /images/is-exist?screen[width]=1080&screen[height]=1920]", requests.subList(0, 2).toString());
        // contains is used instead of a position because the tabs beside the shown one load their
        // feeds too, so the feed requests arrive interleaved.
        assertTrue(requests.contains(
                "GET /images?screen[width]=1080&screen[height]=1920&sort=rating&lang=en&limit=60&offset=0"));
    }

    @Test
    public void agreementLinkInWelcomeTextOpensAgreementDialog() throws Exception {
        Activity welcome = AppDriver.launch().get();
        TextView startText = welcome.findViewById(R.id.start_app_text_view);
        AppDriver.waitFor(() -> startText.getLayout() != null);

        // A tap on the words "terms of use" in the text.
        Layout layout = startText.getLayout();
        // Adding 3 puts the offset inside the link's words rather than on the boundary with the
        // text before them, so the touch lands on the link.
        int offset = startText.getText().toString().indexOf("terms of use") + 3;
        float x = startText.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        // The y value is 2 pixels above the line's baseline, which keeps the point inside that
        // line's glyphs.
        float y = startText.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(offset)) - 2;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form the tap that the text's link
        // handling responds to.
        startText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        startText.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppDriver.screenText(dialog.getWindow().getDecorView()).contains("Terms of use"));
        WebView body = dialog.findViewById(R.id.body_web_view);
        // The terms are loaded into the WebView as HTML data, and Robolectric records the last
        // loadDataWithBaseURL call instead of rendering it.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("for personal use"));
    }
}
