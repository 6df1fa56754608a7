package com.ixreza.wallpaper.callback;

import android.support.annotation.Nullable;

import com.ixreza.api.model.ApiImage;
import com.ixreza.api.model.ApiSort;
import com.ixreza.api.response.ApiImagesResponse;
import com.ixreza.wallpaper.model.FeedType;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.repository.ImageCounterRepository;
import com.ixreza.wallpaper.repository.ImageRepository;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * Image feeds are keyed by feed type, category, sort and query. Category, sort and query may be
 * null.
 */
public abstract class ImagesCallback
        extends PaginatedListCallback<ApiImage, Image, ApiImagesResponse> {
    private FeedType mFeedType;                                 // Тип ленты, для котрой было выполнено API-запрос.
    private ApiSort mSort;                                      // Параметры сортировки результатов подборки.
    private ImageRepository mImageRepository;                   // Репозиторий таблицы изображений в БД.
    private ImageCounterRepository mImageCounterRepository;     // Репозиторий таблицы счетчиков в БД.
    private Integer mFeedCategory;                              // Категория ленты, для котрой было выполнено API-запрос.
    private String mQuery;                                      // Поисковой запрос.

    public ImagesCallback(Realm realm, FeedType feedType, @Nullable Integer feedCategory,
                          @Nullable ApiSort sort, @Nullable String query) {
        mImageRepository = ImageRepository.newInstance(realm);
        mImageCounterRepository = ImageCounterRepository.newInstance(realm);

        mFeedType = feedType;
        mFeedCategory = feedCategory;
        mSort = sort;
        mQuery = query;
    }

    @Override
    public int getStoredTotalCount() {
        // The stored counter is keyed by sort as well, so a change of the total seen by one sort
        // order still clears another sort's older items when that sort is loaded.
        return mImageCounterRepository.getItemTotalCount(mFeedType, mFeedCategory, mSort, mQuery);
    }

    @Override
    protected RealmResults<Image> getStoredItems() {
        return mImageRepository.getItems(mFeedType, mFeedCategory, mSort, mQuery);
    }

    @Override
    protected void saveTotalCount(int totalCount, TransactionCallback repositoryCallback) {
        mImageCounterRepository.save(totalCount, mFeedType, mFeedCategory, mSort, mQuery, repositoryCallback);
    }

    @Override
    protected void saveData(List<ApiImage> items, int totalCount, TransactionCallback repositoryCallback) {
        // Stored items, like the counter, are also keyed by sort order.
        mImageRepository.saveFromApi(items, totalCount, mFeedType, mFeedCategory, mSort, mQuery, repositoryCallback);
    }

    @Override
    protected void clearData(TransactionCallback repositoryCallback) {
        // Clearing uses the same four keys as saving.
        mImageRepository.clearFeed(mFeedType, mFeedCategory, mSort, mQuery, repositoryCallback);
    }
}
