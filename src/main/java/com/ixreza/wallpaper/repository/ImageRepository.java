/*
 * Reads and writes cached Image rows for each feed, keyed by feed type plus category and sort for
 * CATEGORY or query for SEARCH_RESULTS. Reads run synchronously on this repository's Realm and
 * return live results sorted by "id". Every save and clear runs inside executeTransactionAsync,
 * builds repositories on the transaction's own Realm, and reports through a
 * TransactionSimpleCallback. saveFromApi inserts images and the feed's total count in one
 * transaction, so both are committed together or not at all. deleteFavoriteItem and
 * deleteHistoryItem take no transaction of their own and must be called inside one.
 */
package com.ixreza.wallpaper.repository;

import android.support.annotation.Nullable;

import com.ixreza.api.model.ApiImage;
import com.ixreza.api.model.ApiSort;
import com.ixreza.wallpaper.model.FeedType;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.ImageItemType;
import com.ixreza.wallpaper.model.ImageVariation;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.repository.callback.TransactionSimpleCallback;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles images of different feeds, user favorite and history images included, consulting
 * {@link FeedType} either to save or get corresponding results. A query method is suffixed
 * with *Items and returns a {@link RealmResults} instance sorted by "id" ascending. Total counts
 * are saved through {@link ImageCounterRepository}.
 */
public class ImageRepository extends BaseRepository<Image> {

    private ImageRepository(Realm realm, Class<Image> itemClass) {
        super(realm, itemClass);
    }

    public static ImageRepository newInstance(Realm realm) {
        return new ImageRepository(realm, Image.class);
    }

    /**
     * Keeps the order of items, so the ids line up index for index with the input list.
     */
    public static List<Integer> getImageIds(List<Image> items) {
        List<Integer> ids = new ArrayList<>(items.size());

        for (Image image : items) {
            ids.add(image.getImageId());
        }

        return ids;
    }

    @Nullable
    public static ImageVariation getImageVariation(Image image, String name) {
        // Looks only inside this image's variations list and returns the first whose name matches,
        // or null when none does.
        return image.getVariations().where().equalTo("name", name).findFirst();
    }

    @Nullable
    public static ImageVariation getImageVariation(Image image, ImageItemType.Type imageItemType) {
        // Maps the item type to a variation name first, so both overloads share one lookup.
        return getImageVariation(image, ImageVariation.getVariationNameByType(imageItemType));
    }

    public long getCount(
            FeedType feedType,
            @Nullable Integer feedCategory,
            @Nullable ApiSort sort,
            @Nullable String query
    ) {
        // Counts stored images for the key; with null filters the count widens, e.g. CATEGORY with
        // feedCategory 5 and sort null counts category 5 images of every sort.
        return getQuery(feedType, feedCategory, sort, query).count();
    }

    public RealmResults<Image> getCategoryItems(int feedCategory, @Nullable ApiSort sort) {
        return getItems(FeedType.CATEGORY, feedCategory, sort, null);
    }

    public RealmResults<Image> getSearchItems(String query) {
        return getItems(FeedType.SEARCH_RESULTS, null, null, query);
    }

    public RealmResults<Image> getFavoritesItems() {
        return getItems(FeedType.FAVORITES, null, null, null);
    }

    public RealmResults<Image> getHistoryItems() {
        return getItems(FeedType.HISTORY, null, null, null);
    }

    /**
     * A convenience wrapper above passes null for filters its feed type ignores, so each wrapper
     * reduces to this one query.
     */
    public RealmResults<Image> getItems(
            FeedType feedType,
            @Nullable Integer feedCategory,
            @Nullable ApiSort sort,
            @Nullable String query
    ) {
        return getQuery(feedType, feedCategory, sort, query)
                .findAllSorted("id", Sort.ASCENDING);
    }

    public void saveFromApi(
            List<ApiImage> apiImages,
            int totalCount,
            FeedType feedType,
            @Nullable Integer feedCategory,
            @Nullable ApiSort sort,
            @Nullable String query,
            @Nullable TransactionCallback callbacks
    ) {
        // The same wrapper serves as the success and error listener of the transaction below.
        TransactionSimpleCallback transactionCallback = new TransactionSimpleCallback(callbacks);

        getRealm().executeTransactionAsync((realm) -> {
            // History images are reordered before conversion, so the list passed to
            // makeListFromApiObjects follows stored history order rather than API order.
            if (FeedType.HISTORY.equals(feedType)) {
                sortHistoryApiItems(realm, apiImages);
            }

            List<Image> images = Image.makeListFromApiObjects(
                    realm, apiImages, feedType, feedCategory, sort, query);

            // Images are inserted as new rows; existing rows for the feed are left as they are, so
            // callers clear a feed first when they need a fresh page set.
            realm.insert(images);

            // The counter is keyed like the images, sort included.
            ImageCounterRepository imageCounterRepository = ImageCounterRepository.newInstance(realm);
            imageCounterRepository.saveItem(totalCount, feedType, feedCategory, sort, query);
        }, transactionCallback, transactionCallback);
    }

    public void clearFeed(
            FeedType feedType,
            @Nullable Integer feedCategory,
            @Nullable ApiSort sort,
            @Nullable String query,
            @Nullable TransactionCallback callbacks
    ) {
        TransactionSimpleCallback transactionCallback = new TransactionSimpleCallback(callbacks);

        // Deletes Image rows only; ImageCounter entries for the key are left unchanged.
        getRealm().executeTransactionAsync((realm) -> clearFeedItems(
                realm, feedType, feedCategory, sort, query), transactionCallback, transactionCallback);
    }

    /**
     * Passing a null sort here deletes images of that category under every sort, as getQuery adds
     * no sort filter.
     */
    public void clearCategoryFeed(int feedCategory, @Nullable ApiSort sort, @Nullable TransactionCallback callbacks) {
        clearFeed(FeedType.CATEGORY, feedCategory, sort, null, callbacks);
    }

    public void clearSearchFeed(String query, @Nullable TransactionCallback callbacks) {
        clearFeed(FeedType.SEARCH_RESULTS, null, null, query, callbacks);
    }

    public void clearFavoritesFeed(@Nullable TransactionCallback callbacks) {
        clearFeed(FeedType.FAVORITES, null, null, null, callbacks);
    }

    public void clearHistoryFeed(@Nullable TransactionCallback callbacks) {
        clearFeed(FeedType.HISTORY, null, null, null, callbacks);
    }

    public void clearFeedAndCategories(
            FeedType feedType,
            @Nullable Integer feedCategory,
            @Nullable ApiSort sort,
            @Nullable String query,
            @Nullable TransactionCallback callbacks
    ) {
        TransactionSimpleCallback transactionCallback = new TransactionSimpleCallback(callbacks);

        // Images and categories are cleared in one transaction, so either both deletions commit or
        // neither does.
        getRealm().executeTransactionAsync((realm) -> {
            clearFeedItems(realm, feedType, feedCategory, sort, query);
            // Bound to the transaction's Realm so the clear runs in the same write transaction.
            CategoryRepository.newInstance(realm).clear();
        }, transactionCallback, transactionCallback);
    }

    public void clearCategoryFeedAndCategories(int feedCategory, @Nullable ApiSort sort, @Nullable TransactionCallback callbacks) {
        clearFeedAndCategories(FeedType.CATEGORY, feedCategory, sort, null, callbacks);
    }

    /**
     * Only favorites with the image's imageId are searched, and only the first match is removed;
     * must run inside a write transaction because deleteFromRealm writes.
     */
    void deleteFavoriteItem(Image image) {
        Image favoriteItem = getQuery(FeedType.FAVORITES, null, null, null)
                .equalTo("imageId", image.getImageId()).findFirst();
        if (favoriteItem != null) {
            favoriteItem.deleteFromRealm();
        }
    }

    /**
     * Matches on imageId within HISTORY alone, removing at most one row; callers need an open
     * write transaction.
     */
    void deleteHistoryItem(int imageId) {
        Image historyItem = getQuery(FeedType.HISTORY, null, null, null)
                .equalTo("imageId", imageId).findFirst();
        if (historyItem != null) {
            historyItem.deleteFromRealm();
        }
    }

    void deleteHistoryItem(Image image) {
        deleteHistoryItem(image.getImageId());
    }

    /**
     * Orders API images by their position in the stored history ids. Images not in history
     * (index -1) come first, in their API order. Example: history ids [7, 3] and API ids [3, 7]
     * give [7, 3].
     */
    private void sortHistoryApiItems(Realm realm, List<ApiImage> apiImages) {
        List<Integer> historyImagesIds = HistoryImageRepository.newInstance(realm).getIds();
        // Sorts the caller's list in place. Each comparison calls indexOf on the history ids, a
        // linear scan, so cost grows with both list sizes.
        Collections.sort(apiImages, (apiImageLeft, apiImageRight) ->
                Integer.compare(
                        historyImagesIds.indexOf(apiImageLeft.getId()),
                        historyImagesIds.indexOf(apiImageRight.getId())
                ));
    }

    private void clearFeedItems(
            Realm realm,
            FeedType feedType,
            @Nullable Integer feedCategory,
            @Nullable ApiSort sort,
            @Nullable String query
    ) {
        // A new repository on the transaction's Realm is used because this runs on the background
        // thread of executeTransactionAsync.
        ImageRepository imageRepository = ImageRepository.newInstance(realm);
        // Deletes the whole result set, so null filters widen the deletion the same way they widen
        // reads.
        imageRepository.getItems(feedType, feedCategory, sort, query).deleteAllFromRealm();
    }

    private RealmQuery<Image> getQuery(
            FeedType feedType,
            @Nullable Integer feedCategory,
            @Nullable ApiSort sort,
            @Nullable String query
    ) {
        // Every query starts from the feed type name; the switch then narrows only CATEGORY and
        // SEARCH_RESULTS.
        RealmQuery<Image> realmQuery = getQuery().equalTo("feedType", feedType.name());

        switch (feedType) {
            case CATEGORY:
                if (feedCategory != null) {
                    realmQuery.equalTo("feedCategory", feedCategory);
                }

                if (sort != null) {
                    realmQuery.equalTo("sort", sort.getName());
                }
                break;
            case SEARCH_RESULTS:
                if (query != null) {
                    realmQuery.equalTo("query", query);
                }
                break;
            case FAVORITES:
                break;
            case HISTORY:
                break;
        }

        return realmQuery;
    }

}
