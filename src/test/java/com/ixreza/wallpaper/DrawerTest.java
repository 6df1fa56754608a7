package com.ixreza.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.ixreza.api.util.ApiDateUtil;
import com.ixreza.wallpaper.model.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/**
 * The drawer's categories and new-image counts, the drawer's choices, the ads
 * placeholder on the navigation screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerTest {

    @Test
    public void laterRunShowsNewImagesSinceLastVisitInMessageAndCounters() throws Exception {
        ActivityController<? extends Activity> first = AppDriver.openMainScreen();
        Menu menu = AppDriver.waitForCategories(first.get());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", counter(menu, 1));
        first.get().finish();
        first.pause().stop().destroy();

        // A day passes. The stand-in server's uploads all lie before it started, so the day goes on
        // the app's side: its last visit, the server time it stored, moves a day back. The server's
        // data holds 16 images uploaded within the last day: 11 nature, 3 city, 1 space, 1 abstract.
        Preference preference = new Preference(PreferenceManager.getDefaultSharedPreferences(first.get()));
        Date lastVisit = new Date(preference.getLastRequestTime().getTime() - 24 * 3600 * 1000L);
        preference.setLastRequestTime(lastVisit);
        int sent = AppDriver.server().requests().size();

        Activity later = AppDriver.openMainScreen().get();
        Menu laterMenu = AppDriver.waitForCategories(later);
        assertEquals("16 new images since your last visit", ShadowToast.getTextOfLatestToast());
        assertEquals("11 3 1 1", counter(laterMenu, 1) + " " + counter(laterMenu, 2) + " "
                + counter(laterMenu, 3) + " " + counter(laterMenu, 4));
        // The start cleared the stored categories, so they came from the server again, asked for
        // what is new since the last visit.
        String since = "new_time_from=" + ApiDateUtil.convertDateToString(lastVisit);
        assertTrue(AppDriver.server().requests().stream().skip(sent)
                .anyMatch(request -> request.startsWith("GET /categories?") && request.contains(since)));
    }

    @Test
    public void drawerChoicesOpenTheirScreensWithAdsAndHeaderOpensSite() throws Exception {
        int before = AppDriver.server().requests().size();
        Activity main = AppDriver.openMainScreen().get();
        Menu menu = AppDriver.waitForCategories(main);
        assertAdsShown(main);

        AppDriver.chooseDrawerItem(main, 1);
        AppDriver.waitFor(() -> "Nature".contentEquals(main.getTitle()));
        AppDriver.waitFor(() -> AppDriver.server().requests().stream().skip(before)
                .anyMatch(request -> request.startsWith("GET /images?") && request.contains("category_id=1&")));
        assertAdsShown(main);

        AppDriver.chooseDrawerItem(main, R.id.nav_favorites);
        AppDriver.waitFor(() -> AppDriver.screenText(main.getWindow().getDecorView()).contains("No favorites yet"));
        assertEquals("Favorites", main.getTitle().toString());
        assertAdsShown(main);

        AppDriver.chooseDrawerItem(main, R.id.nav_history);
        AppDriver.waitFor(() -> AppDriver.screenText(main.getWindow().getDecorView())
                .contains("No downloaded or set images yet"));
        assertEquals("History", main.getTitle().toString());
        assertAdsShown(main);

        AppDriver.chooseDrawerItem(main, R.id.nav_all);
        AppDriver.waitFor(() -> "All".contentEquals(main.getTitle()));
        assertTrue(menu.findItem(R.id.nav_all).isChecked());
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        // The device has a browser; a tap on the site link in the drawer's header opens the site.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://gallery-host.example/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.BrowserActivity";
        browser.activityInfo.exported = true;
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(view, browser);
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.site_url_layout).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://gallery-host.example/", started.getDataString());
    }

    /**
     * The new-image counter a category's item shows, or "" when it shows none.
     */
    private static String counter(Menu menu, int categoryId) {
        TextView counter = menu.findItem(categoryId).getActionView().findViewById(R.id.counter_text_view);
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "";
    }

    private static void assertAdsShown(Activity main) {
        AppDriver.waitFor(() -> AppDriver.screenText(main.findViewById(R.id.ads_view)).equals("Ad\n"));
    }
}
