/*
 * Exercises the Realm repositories against a default Realm that setup deletes and reopens at
 * schema version 2 before each test. It covers image feeds cached by feed type, category, sort and
 * query with their saved totals, favorites and history rows, viewed markers compared with the
 * stored previous request time, category new counts, and a failing category save. store writes
 * through an async transaction, and the tests idle the main looper after each repository write
 * before reading. Helpers build ApiImage and ApiCategory objects from unquoted-key JSON that Gson
 * accepts, and build model rows to insert directly.
 */
package com.ixreza.wallpaper.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixreza.api.model.ApiCategory;
import com.ixreza.api.model.ApiImage;
import com.ixreza.api.model.ApiSort;
import com.ixreza.wallpaper.model.Category;
import com.ixreza.wallpaper.model.FeedType;
import com.ixreza.wallpaper.model.HistoryImage;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.ImageAction;
import com.ixreza.wallpaper.model.Preference;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.util.RealmUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepositoryTest {
    /**
     * One Realm is shared by every repository a test creates, so they all read the same writes.
     */
    private Realm mRealm;
    private ImageRepository mImages;

    @Before
    public void setUp() {
        // Deleting the file gives each test an empty database; it is made the default before
        // RealmUtil.getRealm is called.
        RealmConfiguration configuration = new RealmConfiguration.Builder().schemaVersion(2).build();
        Realm.deleteRealm(configuration);
        Realm.setDefaultConfiguration(configuration);
        mRealm = RealmUtil.getRealm();
        mImages = ImageRepository.newInstance(mRealm);
    }

    @Test
    public void favoriteToggleAddsAndRemovesWithItsFeedRow() {
        // Image 7 is saved both in category 5's date feed and in the favorites feed, so removing
        // the favorite has a favorites row to drop.
        mImages.saveFromApi(apiImages(7), 1, FeedType.CATEGORY, 5, ApiSort.DATE, null, null);
        mImages.saveFromApi(apiImages(7), 1, FeedType.FAVORITES, null, null, null, null);
        idle();
        // The image comes from the category feed, which lets the end of the test show that removal
        // keeps this row alive.
        Image image = mImages.getCategoryItems(5, ApiSort.DATE).first();
        FavoriteImageRepository favorites = FavoriteImageRepository.newInstance(mRealm);

        favorites.addToFavorites(image, null);
        idle();
        assertTrue(favorites.isFavorite(image));
        assertEquals(Arrays.asList(7), favorites.getIds());

        favorites.removeFromFavorites(image, null);
        idle();
        assertFalse(favorites.isFavorite(image));
        // Removal empties the favorites feed while the category row passed in stays valid.
        assertTrue(mImages.getFavoritesItems().isEmpty());
        assertTrue(image.isValid());
    }

    @Test
    public void historyKeepsTheNewest100NewestFirst() {
        List<RealmModel> rows = new ArrayList<>();
        // Fills history to its maximum with ids 1 up to HISTORY_MAX_SIZE, each dated id seconds
        // after the epoch, so id 1 is the oldest.
        for (int id = 1; id <= HistoryImageRepository.HISTORY_MAX_SIZE; id++) {
            rows.add(new HistoryImage(id, new Date(1000L * id), ImageAction.DOWNLOAD));
        }
        store(rows);
        // A history feed row for image 1, so dropping history entry 1 can be seen to remove that
        // row as well.
        mImages.saveFromApi(apiImages(1), 1, FeedType.HISTORY, null, null, null, null);
        // Images 200 and 50 in category 5, read back in save order as the cache test shows, which
        // get(0) and get(1) rely on.
        mImages.saveFromApi(apiImages(200, 50), 2, FeedType.CATEGORY, 5, ApiSort.DATE, null, null);
        idle();
        List<Image> images = mImages.getCategoryItems(5, ApiSort.DATE);
        HistoryImageRepository history = HistoryImageRepository.newInstance(mRealm);

        // Adding image 200 to the full history evicts the oldest entry, image 1, so the count
        // stays 100.
        history.addToHistory(images.get(0), ImageAction.SET, null);
        idle();
        assertEquals(100, history.getCount());
        assertNull(history.findByImageId(1));
        assertTrue(mImages.getHistoryItems().isEmpty());
        assertEquals(200, (int) history.getIds().get(0));
        // Ids 2 to 100 remain behind 200, so the last and oldest kept entry is 2.
        assertEquals(2, (int) history.getIds().get(99));

        // An image already in history moves to the front with its latest action.
        history.addToHistory(images.get(1), ImageAction.SET, null);
        idle();
        // Image 50 was already stored, so its entry is replaced instead of another being evicted,
        // and the count stays 100.
        assertEquals(100, history.getCount());
        assertEquals(50, (int) history.getIds().get(0));
        // Its action changes from DOWNLOAD to SET.
        assertEquals(ImageAction.SET, history.findByImageId(50).getImageAction());
    }

    @Test
    public void imagesAreNewUntilViewed() {
        Preference preferences = new Preference(RuntimeEnvironment.getApplication()
                .getSharedPreferences("test", Context.MODE_PRIVATE));
        // The previous request time lies between the two upload times: image 1 was uploaded after
        // it and counts as new, image 2 before it and does not.
        preferences.setPreviousRequestTime(new Date(1500000000000L));
        store(Arrays.asList(image(1, 11, new Date(1600000000000L)), image(2, 12, new Date(1400000000000L))));
        Image fresh = mImages.findById(1);
        ViewedImageRepository viewed = ViewedImageRepository.newInstance(mRealm);
        assertTrue(viewed.isNewImage(fresh, preferences));
        assertFalse(viewed.isNewImage(mImages.findById(2), preferences));

        // A list holding an image Realm does not manage marks nothing.
        viewed.markImagesAsViewed(Arrays.asList(fresh, new Image()));
        // The fresh image stays new even though it is managed, since the list also held an
        // unmanaged one.
        idle();
        assertTrue(viewed.isNewImage(fresh, preferences));

        // A list of managed images only makes the mark take effect.
        viewed.markImagesAsViewed(Arrays.asList(fresh));
        idle();
        assertFalse(viewed.isNewImage(fresh, preferences));
    }

    @Test
    public void categoryCounterUpdate() {
        CategoryRepository categories = CategoryRepository.newInstance(mRealm);
        // Two categories with new counts 5 and 2.
        categories.saveFromApi(apiCategories("[{id:3,title:'A',count_new:5},{id:4,title:'B',count_new:2}]"), null);
        idle();

        // Setting category 3's new count to 4 makes the total 4 + 2 = 6.
        categories.updateItem(categories.findByCategoryId(3), 4);
        idle();
        assertEquals(4, categories.findByCategoryId(3).getCountNew());
        assertEquals(6, categories.getCountNew());
    }

    @Test
    public void imageCacheIsKeyedByFeedTypeCategorySortAndQuery() {
        // Five saves under distinct keys: category 5 by date with total 10, category 5 by rating
        // with 12, category 6 by date with 20, and searches sea and sky with 7 and 8.
        mImages.saveFromApi(apiImages(1, 2), 10, FeedType.CATEGORY, 5, ApiSort.DATE, null, null);
        mImages.saveFromApi(apiImages(3), 12, FeedType.CATEGORY, 5, ApiSort.RATING, null, null);
        mImages.saveFromApi(apiImages(4), 20, FeedType.CATEGORY, 6, ApiSort.DATE, null, null);
        mImages.saveFromApi(apiImages(5), 7, FeedType.SEARCH_RESULTS, null, null, "sea", null);
        mImages.saveFromApi(apiImages(6), 8, FeedType.SEARCH_RESULTS, null, null, "sky", null);
        idle();
        assertEquals(Arrays.asList(1, 2), ImageRepository.getImageIds(mImages.getCategoryItems(5, ApiSort.DATE)));
        // With null sort and query the count spans both sorts of category 5: images 1, 2 and 3.
        assertEquals(3, mImages.getCount(FeedType.CATEGORY, 5, null, null));
        assertEquals(Arrays.asList(5), ImageRepository.getImageIds(mImages.getSearchItems("sea")));
        // Each sort keeps the total its images were saved with.
        ImageCounterRepository counters = ImageCounterRepository.newInstance(mRealm);
        assertEquals(10, counters.getItemTotalCount(FeedType.CATEGORY, 5, ApiSort.DATE, null));
        assertEquals(12, counters.getItemTotalCount(FeedType.CATEGORY, 5, ApiSort.RATING, null));
        assertEquals(8, counters.getItemTotalCount(FeedType.SEARCH_RESULTS, null, null, "sky"));

        // Clearing category 5's date feed must leave its rating feed and category 6 untouched.
        mImages.clearCategoryFeed(5, ApiSort.DATE, null);
        idle();
        // A null sort reads the whole category, which now holds only image 3.
        assertEquals(Arrays.asList(3), ImageRepository.getImageIds(mImages.getCategoryItems(5, null)));
        assertEquals(1, mImages.getCount(FeedType.CATEGORY, 6, ApiSort.DATE, null));
    }

    @Test
    public void failedTransactionReachesOnErrorAndStoresNothing() {
        CategoryRepository categories = CategoryRepository.newInstance(mRealm);
        categories.saveFromApi(apiCategories("[{id:1,title:'A'}]"), null);
        idle();
        // A row under the id the second new category will get.
        Category stored = new Category();
        stored.setId(3);
        stored.setCategoryId(9);
        stored.setTitle("C");
        store(Arrays.asList(stored));

        // A one-element array lets the anonymous callback record the error, since the locals it
        // captures must be effectively final.
        final Throwable[] error = new Throwable[1];
        categories.saveFromApi(apiCategories("[{id:2,title:'B'},{id:3,title:'C'}]"), new TransactionCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable t) {
                error[0] = t;
            }
        });
        idle();
        assertNotNull(error[0]);
        // Two rows remain, the first saved category and the inserted one; category B from the
        // failed batch was rolled back.
        assertEquals(2, categories.getCount());
        assertNull(categories.findByCategoryId(2));
    }

    private static void idle() {
        // Runs queued main-looper work, which is where async transaction results and callbacks are
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void store(List<? extends RealmModel> objects) {
        // insert writes the objects without handing back managed copies; idle then lets the write
        // finish.
        mRealm.executeTransactionAsync(realm -> realm.insert(objects));
        idle();
    }

    private static Image image(int id, int imageId, Date uploadedAt) {
        Image image = new Image();
        image.setId(id);
        image.setImageId(imageId);
        image.setFeedType(FeedType.CATEGORY);
        image.setUploadedAt(uploadedAt);
        return image;
    }

    private static List<ApiImage> apiImages(int... ids) {
        List<ApiImage> images = new ArrayList<>();
        for (int id : ids) {
            // Every image gets category_id 5 and empty variations.
            images.add(new Gson().fromJson("{id:" + id + ",category_id:5,variations:{}}", ApiImage.class));
        }
        return images;
    }

    private static List<ApiCategory> apiCategories(String json) {
        // The TypeToken keeps the list's element type, which List.class would lose to erasure.
        return new Gson().fromJson(json, new TypeToken<List<ApiCategory>>() {}.getType());
    }
}
