package com.ixreza.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.ixreza.wallpaper.ui.activity.MainActivity;
import com.ixreza.wallpaper.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsWelcomeThenStartOpensMainScreenWithCategoriesAndAllFeed() throws Exception {
        Activity welcome = AppDriver.launch().get();
        assertTrue(welcome instanceof WelcomeActivity);
        assertTrue(AppDriver.screenText(welcome.getWindow().getDecorView()).contains("Device: Robolectric"));

        welcome.findViewById(R.id.start_app_button).performClick();
        AppDriver.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertTrue(welcome.isFinishing());
        Activity main = AppDriver.start(shadowOf(welcome).getNextStartedActivity()).get();
        assertTrue(main instanceof MainActivity);

        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        AppDriver.waitFor(() -> menu.size() > 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        assertEquals("[All, Favorites, History, Nature, City, Space, Abstract]", titles.toString());

        RecyclerView grid = main.findViewById(R.id.list_recycler_view);
        AppDriver.waitFor(() -> grid.getChildCount() > 0 && AppDriver.isImageLoaded(grid.getChildAt(0)
                .findViewById(R.id.image_item_view)));
        assertTrue(AppDriver.server().requests().contains(
                "GET /images/is-exist?screen[width]=1080&screen[height]=1920"));
    }
}
