/*
 * Tests the actions in the full-screen pager: download with the storage permission flow, setting
 * the wallpaper directly or through a chooser, the favourite toggle, and the favourites and
 * history screens those actions feed. Each test first stores its main activity in mMain, which
 * every helper reads. openPager taps a grid cell and returns its image id; chooseType taps a row
 * in the image type sheet of the current page; pagerMenu and favoriteToggle read the pager
 * toolbar's menu. Effects are checked through saved files, the Robolectric wallpaper shadow, the
 * default Realm and the popularity POSTs and id-list GETs in the server's request log.
 */
package com.ixreza.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixreza.wallpaper.model.FavoriteImage;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.ui.adapter.LoadingListAdapter;
import com.ixreza.wallpaper.ui.fragment.ItemFragment;
import com.ixreza.wallpaper.ui.fragment.itemPager.FavoritesItemPagerFragment;
import com.ixreza.wallpaper.ui.fragment.itemPager.HistoryItemPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Download and set an image from the full-screen pager, the favourite toggle, and
 * the favourites and history screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActionsTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Set at the start of each test; the helpers below read it, so openMainScreen must run first.
     */
    private Activity mMain;

    @Test
    public void downloadAsksPermissionShowsProgressSavesImageOnceAndCountsIt() throws Exception {
        mMain = AppDriver.openMainScreen().get();
        int imageId = openPager(0);
        ItemFragment item = AppDriver.currentPage(mMain);
        mMain.findViewById(R.id.item_download_button).performClick();
        // Row 0 is Adapted, the screen-sized type.
        chooseType(0);

        // Before the permission is granted, the save asks for storage access.
        ShadowActivity.PermissionsRequest request = shadowOf(mMain).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Robolectric does not answer permission requests. The permission is granted on the
        // application shadow, and the result is delivered to the activity by hand with the
        // request's own code.
        shadowOf(mMain.getApplication()).grantPermissions(STORAGE);
        mMain.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        View progress = item.getView().findViewById(R.id.item_download_layout);
        // The progress layout shows while saving and is hidden once the "Image saved" toast
        // appears.
        assertTrue(progress.isShown());
        AppDriver.waitFor(() -> "Image saved".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShown());

        Point screen = screenSize();
        // The name is the image id, "_adapted_" and the screen size. For example, id 7 on a
        // 320x470 screen gives Wallpapers4K/7_adapted_320x470.png in Pictures.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Wallpapers4K/" + imageId + "_adapted_" + screen.x + "x" + screen.y + ".png");
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(screen.x, image.getWidth());
        assertEquals(screen.y, image.getHeight());
        // The download is counted by a popularity POST, logged with its JSON body.
        AppDriver.waitFor(() -> AppDriver.server().requests().contains(
                "POST /images/" + imageId + "/popularity {\"type\":\"download\"}"));

        // The permission is granted by now, so a second download of the same type goes straight to
        // the already-saved check and writes nothing new.
        mMain.findViewById(R.id.item_download_button).performClick();
        chooseType(0);
        assertEquals("This image is already saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setWallpaperAdaptedDirectlyOtherTypesThroughChooserAndCountsIt() throws Exception {
        mMain = AppDriver.openMainScreen().get();
        // Storage is granted up front so Set goes ahead without a permission prompt.
        shadowOf(mMain.getApplication()).grantPermissions(STORAGE);
        int imageId = openPager(0);
        String setPost = "POST /images/" + imageId + "/popularity {\"type\":\"set\"}";
        mMain.findViewById(R.id.item_set_button).performClick();
        chooseType(0);
        AppDriver.waitFor(() -> "Wallpaper set".equals(ShadowToast.getTextOfLatestToast()));
        // The wallpaper shadow records the bitmap set for the system wallpaper, and its size
        // matches the Adapted type.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(mMain)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(screenSize(), new Point(wallpaper.getWidth(), wallpaper.getHeight()));
        AppDriver.waitFor(() -> AppDriver.server().requests().contains(setPost));

        // The device's wallpaper picker takes images through ACTION_ATTACH_DATA.
        ComponentName picker = new ComponentName("com.android.wallpaper", "com.android.wallpaper.PickerActivity");
        // The registered picker gives the ACTION_ATTACH_DATA chooser a target to resolve.
        shadowOf(mMain.getPackageManager()).addActivityIfNotPresent(picker).exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_ATTACH_DATA);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(mMain.getPackageManager()).addIntentFilterForActivity(picker, filter);
        // Drains intents started earlier, so the wait below only sees the chooser.
        while (shadowOf(mMain).getNextStartedActivityForResult() != null) {
            // Drops what was started before.
        }
        // With the toasts reset, the null check further down shows that nothing reported success
        // before the picker answered.
        ShadowToast.reset();
        mMain.findViewById(R.id.item_set_button).performClick();
        // Row 1 is Adapted landscape; unlike Adapted, it goes through the picker chooser instead
        // of being set directly.
        chooseType(1);
        AppDriver.waitFor(() -> shadowOf(mMain).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult chooser = shadowOf(mMain).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser wraps the real ACTION_ATTACH_DATA intent in EXTRA_INTENT.
        Intent attach = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        Uri uri = attach.getData();
        // The image is shared through the app's content provider authority, not as a file path.
        assertEquals("content://com.ixreza.wallpaper.provider", uri.getScheme() + "://" + uri.getAuthority());
        // Opening the URI through the content resolver must yield a decodable image, which shows
        // the provider serves the file.
        try (InputStream picked = mMain.getContentResolver().openInputStream(uri)) {
            assertNotNull(BitmapFactory.decodeStream(picked));
        }
        assertNull(ShadowToast.getTextOfLatestToast());

        // receiveResult delivers RESULT_OK for the chooser; only then does the toast appear and
        // the second set POST go out.
        shadowOf(mMain).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // There are two set POSTs: one for the direct set and one after the picker returned.
        AppDriver.waitFor(() -> AppDriver.server().requests().stream().filter(setPost::equals).count() == 2);
    }

    @Test
    public void favouriteToggleInPagerMenuStoresAndRemovesTheImage() throws Exception {
        mMain = AppDriver.openMainScreen().get();
        int imageId = openPager(0);
        assertEquals("Add to favorites", favoriteToggle().getTitle().toString());

        // performIdentifierAction runs the item's action as a tap would.
        pagerMenu().performIdentifierAction(R.id.menu_item_favorite_toggle, 0);
        AppDriver.waitFor(() -> "Remove from favorites".contentEquals(favoriteToggle().getTitle()));
        // getCreatedFromResId tells which drawable the icon was inflated from: filled means
        // favourite, border means not.
        assertEquals(R.drawable.ic_favorites_fill, shadowOf(favoriteToggle().getIcon()).getCreatedFromResId());
        assertNotNull(findFavorite(imageId));

        pagerMenu().performIdentifierAction(R.id.menu_item_favorite_toggle, 0);
        AppDriver.waitFor(() -> "Add to favorites".contentEquals(favoriteToggle().getTitle()));
        assertEquals(R.drawable.ic_favorites_border, shadowOf(favoriteToggle().getIcon()).getCreatedFromResId());
        assertNull(findFavorite(imageId));
    }

    @Test
    public void favouritesScreenShowsFavouritesInTheirPagerAndEmptyViewWhenNoneLeft() throws Exception {
        mMain = AppDriver.openMainScreen().get();
        int imageId = openPager(1);
        pagerMenu().performIdentifierAction(R.id.menu_item_favorite_toggle, 0);
        AppDriver.waitFor(() -> findFavorite(imageId) != null);
        // Back closes the pager and returns to the grid before the drawer choice.
        mMain.onBackPressed();
        AppDriver.chooseDrawerItem(mMain, R.id.nav_favorites);

        // The only favourite sits at position 0 of the favourites grid.
        assertEquals(imageId, openPager(0));
        assertTrue(AppDriver.currentPage(mMain).getParentFragment() instanceof FavoritesItemPagerFragment);
        // The favourites screen asks the server for its images by id list.
        assertTrue(AppDriver.server().requests().stream().anyMatch(
                request -> request.startsWith("GET /images?ids[]=" + imageId + "&screen")));

        // Removing the last favourite closes the pager onto the empty favourites screen.
        pagerMenu().performIdentifierAction(R.id.menu_item_favorite_toggle, 0);
        AppDriver.waitFor(() -> AppDriver.screenText(mMain.getWindow().getDecorView()).contains("No favorites yet"));
        // Removing the last favourite leaves no current page, because the pager closed.
        assertNull(AppDriver.currentPage(mMain));
    }

    @Test
    public void historyScreenListsDownloadedAndSetImagesNewestFirst() throws Exception {
        mMain = AppDriver.openMainScreen().get();
        shadowOf(mMain.getApplication()).grantPermissions(STORAGE);
        int downloaded = openPager(0);
        mMain.findViewById(R.id.item_download_button).performClick();
        chooseType(0);
        AppDriver.waitFor(() -> "Image saved".equals(ShadowToast.getTextOfLatestToast()));
        mMain.onBackPressed();
        int set = openPager(1);
        mMain.findViewById(R.id.item_set_button).performClick();
        chooseType(0);
        AppDriver.waitFor(() -> "Wallpaper set".equals(ShadowToast.getTextOfLatestToast()));
        mMain.onBackPressed();
        AppDriver.chooseDrawerItem(mMain, R.id.nav_history);

        // The history screen holds exactly the two acted-on images.
        AppDriver.waitFor(() -> AppDriver.shownGrid(mMain) != null && AppDriver.shownGrid(mMain).getChildCount() == 2);
        List<Integer> shown = new ArrayList<>();
        for (Image image : ((LoadingListAdapter<Image>) AppDriver.shownGrid(mMain).getAdapter()).getSourceItems()) {
            shown.add(image.getImageId());
        }
        // Newest first: the set happened after the download.
        assertEquals("[" + set + ", " + downloaded + "]", shown.toString());
        // The id list in the request follows the same order.
        assertTrue(AppDriver.server().requests().stream().anyMatch(
                request -> request.startsWith("GET /images?ids[]=" + set + "&ids[]=" + downloaded + "&")));
        assertEquals(set, openPager(0));
        assertTrue(AppDriver.currentPage(mMain).getParentFragment() instanceof HistoryItemPagerFragment);
    }

    /**
     * The real screen size, the size of the adapted image type.
     */
    private Point screenSize() {
        Point screen = new Point();
        // getRealSize includes the system bars, so this is the full display size that the Adapted
        // type uses.
        mMain.getWindowManager().getDefaultDisplay().getRealSize(screen);
        return screen;
    }

    /**
     * Taps the grid cell at the position and waits for the pager's image; returns its image id.
     */
    private int openPager(int position) {
        AppDriver.waitFor(() -> AppDriver.shownGrid(mMain) != null
                && AppDriver.shownGrid(mMain).getChildCount() > position);
        RecyclerView grid = AppDriver.shownGrid(mMain);
        // The cell is the position-th child on screen; getChildAdapterPosition maps it to its
        // adapter index, so the id stays right even if the grid has scrolled.
        View cell = grid.getChildAt(position);
        Image image = ((LoadingListAdapter<Image>) grid.getAdapter()).getSourceItems()
                .get(grid.getChildAdapterPosition(cell));
        int imageId = image.getImageId();
        AppDriver.openPager(mMain, cell.findViewById(R.id.image_item_view));
        return imageId;
    }

    /**
     * Taps the item at the position in the image type bottom sheet.
     */
    private void chooseType(int position) {
        // The image type sheet is a DialogFragment tagged dialog_image_type in the current page's
        // fragment manager.
        AppDriver.waitFor(() -> AppDriver.dialog(AppDriver.currentPage(mMain).getFragmentManager(),
                "dialog_image_type") != null);
        DialogFragment sheet = AppDriver.dialog(AppDriver.currentPage(mMain).getFragmentManager(), "dialog_image_type");
        RecyclerView list = sheet.getDialog().findViewById(R.id.bottom_sheet_list);
        // The sheet's rows bind after it opens, so this waits until the wanted row exists.
        AppDriver.waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).findViewById(R.id.image_type_item_layout).performClick();
    }

    private Menu pagerMenu() {
        // The toolbar belongs to the pager fragment, which is the parent of the current page.
        return ((Toolbar) AppDriver.currentPage(mMain).getParentFragment().getView().findViewById(R.id.toolbar))
                .getMenu();
    }

    private MenuItem favoriteToggle() {
        return pagerMenu().findItem(R.id.menu_item_favorite_toggle);
    }

    private static FavoriteImage findFavorite(int imageId) {
        // Favourites are rows in the default Realm, matched on the id field; null means not a
        // favourite.
        return Realm.getDefaultInstance().where(FavoriteImage.class).equalTo("id", imageId).findFirst();
    }
}
