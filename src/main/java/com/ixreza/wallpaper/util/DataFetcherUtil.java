/*
 * Decides, for categories, tags and image feeds, whether to ask the API for a page of data or only
 * for a total count, by comparing what the local Realm cache already holds against the requested
 * page. Requests go to the ApiService singleton together with a callback that receives the
 * response. Before each tag or image request, the callback is told whether it is a count-only
 * request. A count-only request is answered from the callback's stored total when one is known,
 * and then no network call is made. Favorites and history feeds read their image ids from local
 * repositories and send them with the request. clearDataCache empties the cached tables in a
 * single asynchronous transaction.
 */
package com.ixreza.wallpaper.util;

import android.support.annotation.Nullable;

import com.ixreza.api.callback.ApiCallback;
import com.ixreza.api.model.ApiHttpStatus;
import com.ixreza.api.model.ApiLang;
import com.ixreza.api.model.ApiResolution;
import com.ixreza.api.model.ApiSort;
import com.ixreza.api.model.ApiTypePopularity;
import com.ixreza.api.network.ApiService;
import com.ixreza.api.request.ApiImagePopularityRequest;
import com.ixreza.api.response.ApiImageCheckerResponse;
import com.ixreza.wallpaper.callback.CategoriesCallback;
import com.ixreza.wallpaper.callback.ImagePopularityCallback;
import com.ixreza.wallpaper.callback.ImagesCallback;
import com.ixreza.wallpaper.callback.TagsCallback;
import com.ixreza.wallpaper.model.Category;
import com.ixreza.wallpaper.model.FeedType;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.model.Preference;
import com.ixreza.wallpaper.repository.CategoryRepository;
import com.ixreza.wallpaper.repository.FavoriteImageRepository;
import com.ixreza.wallpaper.repository.HistoryImageRepository;
import com.ixreza.wallpaper.repository.ImageCounterRepository;
import com.ixreza.wallpaper.repository.ImageRepository;
import com.ixreza.wallpaper.repository.ImageVariationRepository;
import com.ixreza.wallpaper.repository.TagCounterRepository;
import com.ixreza.wallpaper.repository.TagRepository;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.repository.callback.TransactionSimpleCallback;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

public class DataFetcherUtil {

    /**
     * One TransactionSimpleCallback is built around the caller's callbacks, which may be null, and
     * is passed as both the success listener and the error listener. Favorite and history
     * repositories are not cleared here, so the user's own lists survive a cache clear.
     */
    public static void clearDataCache(Realm baseRealm, @Nullable TransactionCallback callbacks) {
        TransactionSimpleCallback transactionCallback = new TransactionSimpleCallback(callbacks);
        // The lambda gets the background transaction's own Realm instance. Every repository in it
        // must be built from that parameter rather than from baseRealm, because a Realm instance
        // is bound to the thread that opened it.
        baseRealm.executeTransactionAsync(realm -> {

            CategoryRepository.newInstance(realm).clear();
            TagRepository.newInstance(realm).clear();
            TagCounterRepository.newInstance(realm).clear();
            ImageRepository.newInstance(realm).clear();
            ImageCounterRepository.newInstance(realm).clear();
            ImageVariationRepository.newInstance(realm).clear();

        }, transactionCallback, transactionCallback);
    }

    private DataFetcherUtil() { }

    /**
     * Passes straight to the API. The cache is not consulted.
     */
    public static void isImagesExist(ApiResolution screenResolution,
                                     ApiCallback<ApiImageCheckerResponse> callback) {
        getApiService().isImagesExist(screenResolution, callback);
    }

    /**
     * Categories come from the network only when the local table is empty. Otherwise every cached
     * row goes to the callback at once, with a null request time and a null status.
     */
    public static void fetchAllCategories(Realm realm, ApiLang lang,
                                          Preference preferences, CategoriesCallback callback) {

        CategoryRepository categoryRepository = CategoryRepository.newInstance(realm);
        long totalCount = categoryRepository.getCount();
        if (totalCount == 0) {
            int offset = 0; // First request
            processCategoriesRequest(offset, lang, preferences, callback);
        } else {
            RealmResults<Category> categories = categoryRepository.getAllItems();
            callback.onFetchSuccess(categories, null, null);
        }
    }

    public static void fetchTags(Realm realm, int categoryId,
                                 int tagLimit, int tagOffset,
                                 ApiLang lang, Preference preferences,
                                 TagsCallback callback) {

        // The offset where the page after the requested one begins, as computed by PaginationUtil
        // from the requested offset and limit.
        int nextPageOffset = PaginationUtil.getNextPageOffset(tagOffset, tagLimit);
        TagRepository tagRepository = TagRepository.newInstance(realm);
        long totalCount = tagRepository.getCount(categoryId);
        // If the cache holds fewer rows than the end of the requested page, the page itself is
        // fetched. For example, with a nextPageOffset of 40 and 30 cached tags, a data request is
        // sent. With 40 or more cached tags, only the count is asked for, because the rows can be
        // read locally.
        if (totalCount < nextPageOffset) {
            processTagsDataRequest(categoryId, tagLimit, tagOffset, lang, preferences, callback);
        } else {
            processTagsCountRequest(categoryId, lang, preferences, callback);
        }
    }

    public static void fetchCategoryImages(Realm realm, int feedCategory, @Nullable ApiSort sort,
                                           int limit, int offset,
                                           ApiLang lang, Preference preferences,
                                           ImagesCallback imagesCallback) {
        // The int category id is boxed here, so it is never null, and the null check in
        // getCategoryImages always passes for this path.
        fetchImages(realm, FeedType.CATEGORY, feedCategory, sort, null, null, limit, offset,
                lang, preferences, imagesCallback);
    }

    public static void fetchSearchImages(Realm realm, @Nullable String query,
                                         int limit, int offset, ApiLang lang, Preference preferences,
                                         ImagesCallback imagesCallback) {
        // A null query throws IllegalArgumentException only once the request reaches the feed
        // switch. It does not throw when a count-only request is answered from the callback's
        // stored total.
        fetchImages(realm, FeedType.SEARCH_RESULTS, null, null, null, query, limit, offset,
                lang, preferences, imagesCallback);
    }

    public static void fetchFavoritesImages(Realm realm, int limit, int offset, ApiLang lang,
                                            Preference preferences, ImagesCallback imagesCallback) {
        FavoriteImageRepository favoriteImageRepository = FavoriteImageRepository.newInstance(realm);
        // Ids are read from the local favorites table at call time and travel with the request.
        // The cached count in fetchImages still depends only on the feed type, not on these ids.
        List<Integer> ids = favoriteImageRepository.getIds();
        fetchImagesByIds(realm, ids, FeedType.FAVORITES, limit, offset, lang, preferences,
                imagesCallback);
    }

    public static void fetchHistoryImages(Realm realm, int limit, int offset, ApiLang lang,
                                          Preference preferences, ImagesCallback imagesCallback) {
        HistoryImageRepository historyImageRepository = HistoryImageRepository.newInstance(realm);
        // Same path as favorites, with the ids taken from the local history table.
        List<Integer> ids = historyImageRepository.getIds();
        fetchImagesByIds(realm, ids, FeedType.HISTORY, limit, offset, lang, preferences,
                imagesCallback);
    }

    /**
     * Sends the popularity update to the API with a fresh ImagePopularityCallback. Nothing is
     * returned to the caller, and the local cache is not changed.
     */
    public static void addImagePopularity(Image image, ApiTypePopularity typePopularity) {
        ApiImagePopularityRequest popularityRequest = new ApiImagePopularityRequest(typePopularity);
        getApiService().addImagePopularity(image.getImageId(), popularityRequest,
                new ImagePopularityCallback());
    }

    /**
     * Screen resolution and previous request time are read from the preferences on every call, so
     * each page uses current values. The page size comes from the callback, not from the caller.
     */
    private static void processCategoriesRequest(int offset, ApiLang lang, Preference preferences,
                                                 CategoriesCallback callback) {

        ApiResolution screenResolution = preferences.getAvailableScreenResolution();
        Date newTimeFrom = preferences.getPreviousRequestTime();

        // The load-more hook re-enters this method, so each later page is requested the same way
        // and installs the hook again. The hook captures the same callback object every time.
        callback.setLoadMoreCallback(
                (loadOffset, loadLang, loadPreferences) ->
                        processCategoriesRequest(loadOffset, loadLang, loadPreferences, callback));

        getApiService().getCategories(screenResolution, newTimeFrom, lang, callback.getLimit(),
                offset, callback);
    }

    private static void processTagsDataRequest(int categoryId, int tagLimit, int tagOffset,
                                               ApiLang lang, Preference preferences,
                                               TagsCallback callback) {
        boolean isOnlyCount = false;
        processTagsRequest(isOnlyCount, categoryId, tagLimit, tagOffset, lang, preferences,
                callback);
    }

    /**
     * A count needs no rows, so the smallest possible page is asked for: limit 1 at offset 0.
     */
    private static void processTagsCountRequest(int categoryId, ApiLang lang,
                                                Preference preferences,
                                                TagsCallback callback) {
        boolean isOnlyCount = true;
        processTagsRequest(isOnlyCount, categoryId, 1, 0, lang, preferences,
                callback);
    }

    private static void processTagsRequest(boolean isOnlyCount, int categoryId,
                                           int tagLimit, int tagOffset,
                                           ApiLang lang, Preference preferences,
                                           TagsCallback callback) {

        // The flag is set before any early return. The callback therefore knows which mode it is
        // in even when it answers from its stored total.
        callback.setOnlyCount(isOnlyCount);
        if (isOnlyCount) {
            // Use the stored total count when it is known
            int totalCount = callback.getStoredTotalCount();
            // A stored total of 0 or less counts as unknown and falls through to the network. This
            // means a category whose real total is 0 is queried again each time.
            if (totalCount > 0) {
                callback.getItems(totalCount);
                return;
            }
        }

        ApiResolution screenResolution = preferences.getAvailableScreenResolution();
        getApiService().getTags(screenResolution, categoryId, lang, tagLimit, tagOffset, callback);
    }

    private static void fetchImagesByIds(Realm realm, List<Integer> ids, FeedType feedType,
                                         int limit, int offset, ApiLang lang,
                                         Preference preferences, ImagesCallback imagesCallback) {
        // Favorites and history share the general image path. Category, sort and query are null
        // for them, and the ids list is filled in.
        fetchImages(realm, feedType, null, null, ids, null, limit, offset, lang, preferences,
                imagesCallback);
    }

    private static void fetchImages(Realm realm, FeedType feedType,
                                    @Nullable Integer feedCategory, @Nullable ApiSort sort,
                                    @Nullable List<Integer> ids, @Nullable String query,
                                    int limit, int offset, ApiLang lang,
                                    Preference preferences, ImagesCallback imagesCallback) {

        // Same cache test as fetchTags. For example, with a nextPageOffset of 60 and 45 cached
        // images for this feed, a data request is sent.
        int nextPageOffset = PaginationUtil.getNextPageOffset(offset, limit);
        ImageRepository imageRepository = ImageRepository.newInstance(realm);
        // The cached count is filtered by feed type, category, sort and query. The ids list takes
        // no part in it.
        long totalCount = imageRepository.getCount(feedType, feedCategory, sort, query);
        if (totalCount < nextPageOffset) {
            processImagesDataRequest(feedType, feedCategory, sort, ids, query, limit, offset,
                    lang, preferences, imagesCallback);
        } else {
            processImagesCountRequest(feedType, feedCategory, sort, ids, query, lang, preferences,
                     imagesCallback);
        }
    }

    private static void processImagesDataRequest(FeedType feedType, @Nullable Integer feedCategory,
                                                 @Nullable ApiSort sort,
                                                 @Nullable List<Integer> ids,
                                                 @Nullable String query, int limit,
                                                 int offset, ApiLang lang,
                                                 Preference preferences,
                                                 ImagesCallback imagesCallback) {
        boolean isOnlyCount = false;
        processImagesRequest(isOnlyCount, feedType, feedCategory, sort, ids, query,
                limit, offset, lang, preferences, imagesCallback);
    }

    private static void processImagesCountRequest(FeedType feedType, @Nullable Integer feedCategory,
                                                  @Nullable ApiSort sort,
                                                  @Nullable List<Integer> ids,
                                                  @Nullable String query,
                                                  ApiLang lang,
                                                  Preference preferences,
                                                  ImagesCallback imagesCallback) {
        boolean isOnlyCount = true;
        // Only the total matters for a count request, so a one-item page at offset 0 is requested.
        processImagesRequest(isOnlyCount, feedType, feedCategory, sort, ids, query, 1,
                0, lang, preferences, imagesCallback);
    }

    private static void processImagesRequest(boolean isOnlyCount, FeedType feedType,
                                             @Nullable Integer feedCategory,
                                             @Nullable ApiSort sort,
                                             @Nullable List<Integer> ids,
                                             @Nullable String query,
                                             int limit,
                                             int offset, ApiLang lang,
                                             Preference preferences,
                                             ImagesCallback imagesCallback) {

        // Set first for the same reason as in processTagsRequest: the early return below still
        // leaves the callback in count-only mode.
        imagesCallback.setOnlyCount(isOnlyCount);
        if (isOnlyCount) {
            // Use the stored total count when it is known
            int totalCount = imagesCallback.getStoredTotalCount();
            // Zero or a negative stored total means unknown, and the request continues on to the
            // API.
            if (totalCount > 0) {
                imagesCallback.getItems(totalCount);
                return;
            }
        }

        ApiResolution screenResolution = preferences.getAvailableScreenResolution();
        // Each feed type calls its own endpoint and needs its own parameter: the category id, the
        // search query, or the id list. The branch helpers reject a missing parameter before
        // calling the API.
        switch (feedType) {
            case CATEGORY:
                getCategoryImages(feedCategory, screenResolution, sort, limit, offset, lang,
                        imagesCallback);
                break;
            case SEARCH_RESULTS:
                getSearchImages(query, screenResolution, limit, offset, lang, imagesCallback);
                break;
            case FAVORITES:
                getFavoritesImages(ids, screenResolution, limit, offset, lang, imagesCallback);
                break;
            case HISTORY:
                getHistoryImages(ids, screenResolution, limit, offset, lang, imagesCallback);
                break;
        }
    }

    /**
     * Reached only after the cache decided a network call is needed. A null category therefore
     * fails here and not earlier.
     */
    private static void getCategoryImages(Integer feedCategory, ApiResolution screenResolution,
                                           ApiSort sort, int limit, int offset, ApiLang lang,
                                           ImagesCallback imagesCallback) {
        if (feedCategory == null) {
            final String message = "\"feedCategory\" should not be equal to null "
                    + "for the feedType " + FeedType.CATEGORY.name();
            throw new IllegalArgumentException(message);
        }
        getApiService().getImages(screenResolution, feedCategory, sort, lang, limit, offset,
                imagesCallback);
    }

    private static void getSearchImages(String query, ApiResolution screenResolution,
                                        int limit, int offset, ApiLang lang,
                                        ImagesCallback imagesCallback) {
        if (query == null) {
            final String message = "\"query\" should not be equal to null for the feedType "
                    + FeedType.SEARCH_RESULTS.name();
            throw new IllegalArgumentException(message);
        }
        // The query is sent as given. Null is the only value rejected above.
        getApiService().search(query, screenResolution, lang, limit, offset,
                imagesCallback);
    }

    private static void getFavoritesImages(List<Integer> ids, ApiResolution screenResolution,
                                           int limit, int offset, ApiLang lang,
                                           ImagesCallback imagesCallback) {
        checkIdsParams(ids, FeedType.FAVORITES);
        getApiService().getFavorites(ids, screenResolution, lang, limit, offset,
                imagesCallback);
    }

    private static void getHistoryImages(List<Integer> ids, ApiResolution screenResolution,
                                         int limit, int offset, ApiLang lang,
                                         ImagesCallback imagesCallback) {
        checkIdsParams(ids, FeedType.HISTORY);
        getApiService().getHistory(ids, screenResolution, lang, limit, offset,
                imagesCallback);
    }

    /**
     * Only null is rejected. An empty id list is passed on to the API unchanged.
     */
    private static void checkIdsParams(List<Integer> ids, FeedType feedType) {
        if (ids == null) {
            final String message = "\"ids\" should not be equal to null "
                    + "for the feedType " + feedType.name();
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * The single access point to the shared ApiService instance for every request in this class.
     */
    private static ApiService getApiService() {
        return ApiService.getInstance();
    }

    /**
     * Shared by both public callback shapes: a validity check and an error report whose cause may
     * be null.
     */
    private interface BaseFetchCallbacks {
        boolean isValid();

        void onFetchError(@Nullable Throwable error);
    }

    /**
     * The whole result set is delivered in one call. fetchAllCategories uses this shape for cached
     * rows, with a null time and a null status.
     */
    public interface FullListFetchCallbacks<T extends RealmModel> extends BaseFetchCallbacks {
        void onFetchSuccess(RealmResults<T> items, @Nullable Date lastRequestTime,
                            @Nullable ApiHttpStatus status);
    }

    /**
     * Unlike the full-list shape, the paginated shape also reports the number of items it
     * delivers and the total count.
     */
    public interface PaginatedListFetchCallbacks<T extends RealmModel>
            extends BaseFetchCallbacks {
        void onFetchSuccess(RealmResults<T> items, @Nullable Date lastRequestTime,
                            int count, int totalCount, @Nullable ApiHttpStatus status);
    }

}
