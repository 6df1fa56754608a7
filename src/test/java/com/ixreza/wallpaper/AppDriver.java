package com.ixreza.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ixreza.wallpaper.ui.activity.BaseActivity;
import com.ixreza.wallpaper.ui.fragment.ItemFragment;
import com.ixreza.wallpaper.ui.fragment.feed.BaseFeedFragment;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.WallpaperApiServer;

/**
 * Drives the app as a user would: one stand-in API server for the whole test run (ApiService builds
 * its Retrofit once), the launcher from the manifest, the activities it starts, and the screen's text.
 */
public final class AppDriver {

    private static WallpaperApiServer sServer;
    private static Application sInstalledApp;

    private AppDriver() {
    }

    public static synchronized WallpaperApiServer server() {
        if (sServer == null) {
            sServer = WallpaperApiServer.start(0);
            System.setProperty("wallpaper.api.url", sServer.url());
        }
        return sServer;
    }

    /**
     * Starts the manifest's launcher activity, as the device's home screen does. Each test is a
     * fresh install: the in-memory Realm, Glide (its caches in the cache directory of the app it
     * was built for) and ButterKnife's click gate outlive Robolectric's per-test application, so
     * they are reset at the test's first launch.
     */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        server();
        Application context = RuntimeEnvironment.getApplication();
        if (sInstalledApp != context) {
            sInstalledApp = context;
            Realm realm = Realm.getDefaultInstance();
            realm.close();
            Realm.deleteRealm(realm.getConfiguration());
            try {
                // Glide and, apart from it, its disk cache are static singletons.
                Method tearDown = Glide.class.getDeclaredMethod("tearDown");
                tearDown.setAccessible(true);
                tearDown.invoke(null);
                Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
                diskCache.setAccessible(true);
                diskCache.set(null, null);
                // ButterKnife blocks clicks until a posted runnable runs; one left by the last
                // test's ended views would block this test's clicks.
                Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
                clicksEnabled.setAccessible(true);
                clicksEnabled.set(null, true);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /**
     * Starts the activity an intent names, as the system does for startActivity.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    /**
     * Launches the app and goes on to the main screen: taps Start when the welcome screen asks for
     * the agreement (a later launch goes on by itself) and starts the activity it opens.
     */
    public static ActivityController<? extends Activity> openMainScreen() throws ClassNotFoundException {
        Activity welcome = launch().get();
        View startButton = welcome.findViewById(R.id.start_app_button);
        if (startButton.isShown()) {
            startButton.performClick();
        }
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return start(shadowOf(welcome).getNextStartedActivity());
    }

    /**
     * The drawer's menu: All, Favorites and History, then the categories once they are loaded.
     */
    public static Menu drawerMenu(Activity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Waits until the drawer lists the categories from the server, and returns its menu.
     */
    public static Menu waitForCategories(Activity main) {
        Menu menu = drawerMenu(main);
        waitFor(() -> menu.size() > 3);
        return menu;
    }

    /**
     * Opens the drawer and taps an item, once the drawer lists it.
     */
    public static void chooseDrawerItem(Activity main, int itemId) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        Menu menu = drawerMenu(main);
        waitFor(() -> menu.findItem(itemId) != null);
        menu.performIdentifierAction(itemId, 0);
    }

    /**
     * The feed the screen shows (of the selected tab, where it has tabs), or null when it shows none.
     */
    public static BaseFeedFragment currentFeed(Activity main) {
        Fragment screen = ((BaseActivity) main).getCurrentFragment();
        if (screen == null) {
            return null;
        }
        for (Fragment fragment : screen.getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseFeedFragment && fragment.getUserVisibleHint() && fragment.isResumed()) {
                return (BaseFeedFragment) fragment;
            }
        }
        return null;
    }

    /**
     * The image grid of the feed the screen shows, or null when it shows none.
     */
    public static RecyclerView shownGrid(Activity main) {
        BaseFeedFragment feed = currentFeed(main);
        return feed == null ? null : feed.getRecyclerView();
    }

    /**
     * Waits until the grid's first cell shows its loaded image.
     */
    public static void waitForFirstImage(RecyclerView grid) {
        waitFor(() -> grid.getChildCount() > 0 && isImageLoaded(grid.getChildAt(0)
                .findViewById(R.id.image_item_view)));
    }

    /**
     * Taps an image of a grid, and returns the page of the pager that opens once its image is loaded.
     */
    public static ItemFragment openPager(Activity main, View gridImage) {
        gridImage.performClick();
        waitFor(() -> currentPage(main) != null && currentPage(main).isImageLoaded());
        return currentPage(main);
    }

    /**
     * The image page the open pager shows, or null when no pager is open.
     */
    public static ItemFragment currentPage(Activity main) {
        for (Fragment screen : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (screen != null && screen.isResumed() && screen.getChildFragmentManager().getFragments() != null) {
                for (Fragment page : screen.getChildFragmentManager().getFragments()) {
                    if (page instanceof ItemFragment && page.getUserVisibleHint()) {
                        return (ItemFragment) page;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The dialog the activity shows with the tag, or null.
     */
    public static DialogFragment dialog(Activity activity, String tag) {
        return dialog(((FragmentActivity) activity).getSupportFragmentManager(), tag);
    }

    /**
     * The dialog shown with the tag through the fragment manager, or null.
     */
    public static DialogFragment dialog(FragmentManager fragments, String tag) {
        return (DialogFragment) fragments.findFragmentByTag(tag);
    }

    /**
     * Runs the main looper, where network answers, Realm transactions and images arrive, with the
     * clock moving on as it does on a device (animations end), until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Whether Glide has put a loaded image in the view (cross-faded in from the placeholder).
     */
    public static boolean isImageLoaded(View imageView) {
        Drawable drawable = ((ImageView) imageView).getDrawable();
        return drawable instanceof GlideBitmapDrawable || drawable instanceof TransitionDrawable
                && ((TransitionDrawable) drawable).getDrawable(1) instanceof GlideBitmapDrawable;
    }

    /**
     * The text of every shown TextView under the view, one per line.
     */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        appendText(view, text);
        return text.toString();
    }

    private static void appendText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendText(group.getChildAt(i), text);
            }
        }
    }
}
