/*
 * Exercises the category screen's sort tabs, the "new" badges and paging in the grid, pull to
 * refresh, the full-screen pager opened from a cell, and the image type sheets behind Download and
 * Set. Each test opens the main screen through AppDriver and checks both the views and the
 * requests logged by the server shared by the whole run. requested() searches only the requests
 * after mEarlierRequests; the @Before method sets that offset, and the pull-to-refresh test moves
 * it forward. pullDown and openDrawerItem perform gestures that Robolectric does not finish by
 * itself: a swipe whose refresh listener has to be called by hand, and a drawer choice followed by
 * a wait for the new feed.
 */
package com.ixreza.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.ixreza.wallpaper.model.Preference;
import com.ixreza.wallpaper.ui.adapter.FeedImageAdapter;
import com.ixreza.wallpaper.ui.adapter.LoadingListAdapter;
import com.ixreza.wallpaper.ui.fragment.ItemFragment;
import com.ixreza.wallpaper.ui.fragment.feed.BaseFeedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The category screen's sort tabs, its image grid, pull to refresh, the full-screen
 * pager opened from the grid, and the image type choice of its Download and Set buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedTest {

    /** The server's requests before this test (one server serves the whole run). */
    private int mEarlierRequests;

    /**
     * JUnit runs this before each test, so requested() ignores whatever earlier tests sent.
     */
    @Before
    public void countEarlierRequests() {
        mEarlierRequests = AppDriver.server().requests().size();
    }

    @Test
    public void sortTabsLoadTheirOrderAndTheChosenTabIsKept() throws Exception {
        // The controller is kept so the activity can be recreated at the end and checked for its
        // kept tab.
        ActivityController<? extends Activity> controller = AppDriver.openMainScreen();
        Activity main = controller.get();
        AppDriver.waitForCategories(main);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("New Rating Popular", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText());
        // The first run opens on Rating; the tabs beside it load too.
        assertEquals(1, tabs.getSelectedTabPosition());
        // The trailing & marks where the parameter ends, so each check matches one whole sort
        // value and not a longer value that merely starts with it.
        AppDriver.waitFor(() -> requested("sort=date&") && requested("sort=rating&") && requested("sort=download&"));

        // Popular is chosen on All before switching to Nature, to show the tab choice carries over
        // to another category.
        tabs.getTabAt(2).select();
        openDrawerItem(main, "Nature");
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());
        // Nature's menu item id, and so its category id, is 1, and its feed is requested with the
        // kept sort, download.
        AppDriver.waitFor(() -> requested("category_id=1&sort=download&"));

        // recreate destroys the activity and builds a new one from its saved state, as a
        // configuration change does.
        controller.recreate();
        // The tabs are looked up again through controller.get(), because the earlier references
        // belong to the destroyed activity.
        TabLayout recreatedTabs = controller.get().findViewById(R.id.tabs);
        assertEquals(2, recreatedTabs.getSelectedTabPosition());
    }

    @Test
    public void gridShowsNewBadgesUntilSeenAndPagesOnScrolling() throws Exception {
        ActivityController<? extends Activity> firstRun = AppDriver.openMainScreen();
        AppDriver.waitForCategories(firstRun.get());
        // The first run leaves a stored last-request time and is then closed. The date written
        // below replaces that time, so this run compares uploads against a point four hours back.
        firstRun.pause().stop().destroy();
        // The first run was four hours ago: on this run the images uploaded since are new.
        new Preference(PreferenceManager.getDefaultSharedPreferences(firstRun.get()))
                .setLastRequestTime(new Date(System.currentTimeMillis() - 4 * 3600 * 1000L));

        Activity main = AppDriver.openMainScreen().get();
        AppDriver.waitForCategories(main);
        // shownGrid returns the grid of the feed currently on screen, here All.
        RecyclerView allGrid = AppDriver.shownGrid(main);
        AppDriver.waitFor(() -> allGrid.getChildCount() > 0);
        // badged reads only the cells on screen, in child order, so this lists the new images
        // within the first visible rows.
        assertEquals("[Early lavender rows, Deep old stone bridge, Calm quiet bay, Rocky coast]",
                badged(allGrid).toString());

        // Leaving the feed marks its shown images viewed: Nature's new ones have lost the badge.
        openDrawerItem(main, "Nature");
        RecyclerView grid = AppDriver.shownGrid(main);
        AppDriver.waitFor(() -> grid.getChildCount() > 0);
        // The first page holds 60 items, the limit=60 the feeds send.
        assertEquals(60, ((LoadingListAdapter<?>) grid.getAdapter()).getSourceItems().size());
        assertEquals("[]", badged(grid).toString());

        // Scrolling to the last loaded position, 59, triggers the next page at offset 60. Nature
        // has 70 images, so the adapter grows by 10, from 60 to 70.
        grid.scrollToPosition(59);
        AppDriver.waitFor(() -> requested("category_id=1&sort=date&lang=en&limit=60&offset=60")
                && grid.getAdapter().getItemCount() == 70);
        // The preloader gets the last image too.
        FeedImageAdapter adapter = (FeedImageAdapter) grid.getAdapter();
        // At position 69 no items remain after it, so the preload list is that single last item:
        // subList(69, 70).
        assertEquals(adapter.getSourceItems().subList(69, 70), adapter.getPreloadItems(69));
    }

    @Test
    public void pullToRefreshReloadsTheFeedFromTheServer() throws Exception {
        Activity main = AppDriver.openMainScreen().get();
        AppDriver.waitForCategories(main);
        BaseFeedFragment feed = AppDriver.currentFeed(main);
        RecyclerView grid = feed.getRecyclerView();
        AppDriver.waitFor(() -> grid.getChildCount() > 0);
        // The offset is moved past the initial load, so the final check only sees what the refresh
        // sent.
        countEarlierRequests();

        SwipeRefreshLayout swipe = feed.getView().findViewById(R.id.list_swipe_refresh_layout);
        pullDown(swipe);
        // The refresh drops the grid's adapter at once; the grid stays empty until the reloaded
        // feed arrives.
        assertNull(grid.getAdapter());
        // Both conditions are needed: the spinner stops, and new cells exist.
        AppDriver.waitFor(() -> !swipe.isRefreshing() && grid.getChildCount() > 0);
        assertTrue(requested("GET /images?screen[width]=1080&screen[height]=1920&sort=rating&lang=en&limit=60&offset=0"));
    }

    @Test
    public void pagerOpensAtTheTappedImageTogglesFullScreenLoadsMoreAndBackScrollsTheGridThere() throws Exception {
        Activity main = AppDriver.openMainScreen().get();
        AppDriver.waitForCategories(main);
        openDrawerItem(main, "Nature");
        RecyclerView grid = AppDriver.shownGrid(main);
        // More than 4 children are needed so that position 4 has a laid-out view to tap.
        AppDriver.waitFor(() -> grid.getChildCount() > 4);
        View cell = grid.getLayoutManager().findViewByPosition(4).findViewById(R.id.image_item_view);
        CharSequence tapped = cell.getContentDescription();
        ItemFragment page = AppDriver.openPager(main, cell);
        ViewPager pager = main.findViewById(R.id.item_view_pager);
        // The pager shows the same list as the grid, so its index equals the tapped grid position.
        assertEquals(4, pager.getCurrentItem());
        View image = page.getView().findViewById(R.id.item_image_view);
        // The content description identifies the image, so matching it shows the page holds the
        // tapped image.
        assertEquals(tapped, image.getContentDescription());

        ActionBar appBar = ((AppCompatActivity) main).getSupportActionBar();
        // Each tap on the image toggles full screen. The first tap sets the fullscreen system UI
        // flag and hides the app bar and the action buttons; the second restores them and clears
        // the flag.
        image.performClick();
        AppDriver.waitFor(() -> (pager.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertTrue(!appBar.isShowing() && !main.findViewById(R.id.item_actions_layout).isShown());
        image.performClick();
        AppDriver.waitFor(() -> appBar.isShowing() && main.findViewById(R.id.item_actions_layout).isShown());
        assertEquals(0, pager.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);

        // 60 of Nature's 70 images are loaded: nearing the end loads the next page.
        pager.setCurrentItem(57);
        // This test never changed the tab, so Nature uses the default sort, rating. The pager
        // shares the feed's paging, so index 57 near the end of 60 requests offset 60 and grows
        // the count to 70.
        AppDriver.waitFor(() -> requested("category_id=1&sort=rating&lang=en&limit=60&offset=60")
                && pager.getAdapter().getCount() == 70);
        pager.setCurrentItem(65);
        // Back from index 65 closes the pager, and the grid scrolls so that the image last shown
        // is visible.
        main.onBackPressed();
        AppDriver.waitFor(() -> AppDriver.shownGrid(main) != null && AppDriver.shownGrid(main).getChildCount() > 0);
        GridLayoutManager shown = (GridLayoutManager) AppDriver.shownGrid(main).getLayoutManager();
        // The check is inclusive at both ends, so position 65 counts if it is the first or the
        // last visible cell.
        assertTrue(shown.findFirstVisibleItemPosition() <= 65 && 65 <= shown.findLastVisibleItemPosition());
    }

    @Test
    public void downloadAndSetOfferTheImageTypesWithTheirSizes() throws Exception {
        Activity main = AppDriver.openMainScreen().get();
        AppDriver.waitForCategories(main);
        RecyclerView grid = AppDriver.shownGrid(main);
        AppDriver.waitFor(() -> grid.getChildCount() > 0);
        AppDriver.openPager(main, grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.image_item_view));
        View download = main.findViewById(R.id.item_download_button);
        // The test waits until Download is enabled before clicking it.
        AppDriver.waitFor(download::isEnabled);

        download.performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Adapted fits the screen (Robolectric's is 320x470); adapted landscape keeps the screen height.
        assertTrue(AppDriver.screenText(sheet.getWindow().getDecorView()).matches("Adapted\n320x470px, [\\d.]+ B\n"
                + "Adapted landscape\n835x470px, [\\d.]+ B\nOriginal\nFull HD, 1440x2560px, [\\d.]+ B\n"));
        // The sheet is dismissed, but ShadowDialog still reports it as the latest dialog; the wait
        // below tells the next dialog apart by instance.
        sheet.dismiss();

        main.findViewById(R.id.item_set_button).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != sheet);
        // Set opens the same image type sheet, so the same rows appear.
        assertTrue(AppDriver.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Adapted landscape\n835x470px"));
    }

    /**
     * The user's pull-down gesture from the top of the layout. On a device the spinner's animation
     * then ends and calls the listener the fragment set; Robolectric ends view animations without
     * telling the view, so the listener is called here.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // The gesture runs down the horizontal middle of the layout.
        float x = layout.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The moves go from y=20 to y=410 in steps of 30, 14 events in all, with times growing
        // with y so the drag reads as continuous.
        for (int y = 20; y <= 410; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 420, MotionEvent.ACTION_UP, x, 410, 0));
        // A release this far down starts the refresh spinner, but the listener has not run yet.
        assertTrue(layout.isRefreshing());
        // mListener is SwipeRefreshLayout's private listener field, read through reflection to
        // reach the listener the fragment registered.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Chooses the drawer item with the title, and waits for its screen's feed. */
    private static void openDrawerItem(Activity main, String title) {
        Menu menu = AppDriver.drawerMenu(main);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The entry is matched by its shown title, so a category can be chosen without knowing
            // its id.
            if (item.getTitle().toString().equals(title)) {
                AppDriver.chooseDrawerItem(main, item.getItemId());
            }
        }
        // Both the title change and a present feed fragment are required, because the title can
        // change before the new feed is attached.
        AppDriver.waitFor(() -> title.equals(main.getTitle().toString()) && AppDriver.currentFeed(main) != null);
    }

    /** Whether the server received a request containing the text during this test. */
    private boolean requested(String text) {
        List<String> requests = AppDriver.server().requests();
        // Requests are matched by substring, so callers can pass any fragment of a request line.
        return requests.subList(mEarlierRequests, requests.size()).stream().anyMatch(request -> request.contains(text));
    }

    /** The descriptions of the shown images that carry the "new" badge. */
    private static List<String> badged(RecyclerView grid) {
        List<String> descriptions = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            View badge = cell.findViewById(R.id.image_item_new_icon);
            // The badge view may be missing from a cell, so a null badge counts as no badge.
            if (badge != null && badge.getVisibility() == View.VISIBLE) {
                descriptions.add(String.valueOf(cell.findViewById(R.id.image_item_view).getContentDescription()));
            }
        }
        return descriptions;
    }
}
