package com.ixreza.wallpaper.callback;

import com.ixreza.api.callback.ApiCallback;
import com.ixreza.api.model.ApiCategory;
import com.ixreza.api.model.ApiHttpStatus;
import com.ixreza.api.model.ApiLang;
import com.ixreza.api.network.ApiService;
import com.ixreza.api.response.ApiCategoriesResponse;
import com.ixreza.wallpaper.model.Category;
import com.ixreza.wallpaper.model.Preference;
import com.ixreza.wallpaper.repository.CategoryRepository;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.util.DataFetcherUtil;
import com.ixreza.wallpaper.util.PaginationUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback для ответов от сервера с списком категорий изображений.
 */
public abstract class CategoriesCallback extends ApiCallback<ApiCategoriesResponse>
        implements DataFetcherUtil.FullListFetchCallbacks<Category> {
    /**
     * Both fields are static, so pages fetched by separate callback instances accumulate into one
     * list until the full set is saved.
     */
    private static Date sResponseTime;                              // Время ответа сервера на первый запрос.
    private static List<ApiCategory> sApiCategories;                // Категории изображений.

    private CategoriesLoadMoreCallback mLoadMoreCallback;           // Callback для подгрузки последующих данных.
    private ApiHttpStatus mHttpStatus;                              // Ответ от сервера.
    private ApiLang mLang;                                          // Язык для запросов к API.
    private Preference mPreferences;                                // Предпочтения пользователя.
    private Realm mRealm;                                           // БД.

    /**
     * 100 is also the largest limit that ApiUtil.checkPaginateParams accepts.
     */
    private int mLimit = ApiService.MAX_LIMIT;                      // Ограничение количества получаемых элементов.
    private int mOffset;                                            // Отступ для загрузки данных.

    /**
     * Создание интерфейса обратного вызова для получения ответа от сервера о категориях изображений.
     *
     * @param realm
     *      Бд.
     * @param offset
     *      Отступ для первого элемента возвращаемых данных.
     * @param lang
     *      Язык для запросов к API.
     * @param preferences
     *      Предпочтения пользователя.
     * @param loadMoreCallback
     *      Обратный вызов для получения данных с использованием пагинации.
     */
    public CategoriesCallback(Realm realm, int offset, ApiLang lang, Preference preferences,
                              CategoriesLoadMoreCallback loadMoreCallback) {
        mRealm = realm;
        mLang = lang;
        mPreferences = preferences;
        mOffset = offset;
        mLoadMoreCallback = loadMoreCallback;
    }

    /**
     * Создание интерфейса обратного вызова для получения ответа от сервера о категориях изображений.
     *
     * @param realm
     *      Бд.
     * @param offset
     *      Отступ для первого элемента возвращаемых данных.
     * @param lang
     *      Язык для запросов к API.
     * @param preferences
     *      Предпочтения пользователя.
     */
    public CategoriesCallback(Realm realm, int offset, ApiLang lang, Preference preferences) {
        this(realm, offset, lang, preferences, null);
    }

    @Override
    public void onError(Call<ApiCategoriesResponse> call, Throwable t) {
        onFetchError(t);
    }

    /**
     * Pages are collected until the list holds totalCount items, then written to the database in
     * one call. For example, with totalCount 250 and 100 items per page, the first two pages
     * trigger onLoadMore and the third triggers the save.
     */
    @Override
    public void onSuccess(Call<ApiCategoriesResponse> call, Response<ApiCategoriesResponse> response) {
        mHttpStatus = new ApiHttpStatus(response);

        if (!isValid()) {
            onFetchError(null);
        } else {
            // Получение ответа от сервера.
            ApiCategoriesResponse paginatedList = response.body();

            // Проверка ответа сервера.
            if (paginatedList == null) {
                onFetchError(null);
            } else {
                // При получении первых данных подготовка полей для последующих записей.
                if (mOffset == 0) {
                    // Only the first page resets the shared list and records the response time, so
                    // a new load from offset 0 discards partial results of an earlier run.
                    sApiCategories = new ArrayList<>();
                    sResponseTime = paginatedList.getResponseTime();
                    // The preference keeps the first page's response time, not the last page's.
                    mPreferences.setLastRequestTime(paginatedList.getResponseTime());
                }

                // Получение метаданных для категорий.
                int totalCount = paginatedList.getTotalCount();
                List<ApiCategory> categories = paginatedList.getItems();

                // Добавление полученных категорий в временную переменную.
                sApiCategories.addAll(categories);

                // Загрузка последующих полученных данных, если количество категорий на сервере больше чем во временной переменной.
                if (sApiCategories.size() < totalCount) {
                    // mLoadMoreCallback must be non-null here. The four-argument constructor
                    // leaves it null, so it has to be supplied through setLoadMoreCallback
                    // whenever more than one page is expected.
                    mOffset = PaginationUtil.getNextPageOffset(mOffset, mLimit);
                    mLoadMoreCallback.onLoadMore(mOffset, mLang, mPreferences);
                } else {
                    // Добавление полученных категорий в БД.
                    CategoryRepository categoryRepository = CategoryRepository.newInstance(mRealm);
                    // The whole accumulated list is saved at once, only after every page has
                    // arrived.
                    categoryRepository.saveFromApi(sApiCategories, new TransactionCallback() {
                        @Override
                        public void onSuccess() {
                            // Получение категорий из бд.
                            RealmResults<Category> categories = categoryRepository.getAllItems();
                            // Copied before the static field is cleared, so the value survives the
                            // reset below.
                            Date responseTime = sResponseTime;

                            // Очистка полей.
                            sResponseTime = null;
                            // Reset so that the next load starts from an empty list. The load-more
                            // callback is dropped because no further pages follow.
                            sApiCategories = new ArrayList<>();
                            mLoadMoreCallback = null;

                            // Проверка найденных категорий на валидность.
                            if (!categoryRepository.isValid(categories)) {
                                onFetchError(null);
                            } else {
                                // Обработка ответа.
                                onFetchSuccess(categories, responseTime, mHttpStatus);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            onFetchError(error);
                        }
                    });
                }
            }
        }
    }

    public int getLimit() {
        return mLimit;
    }

    public void setLoadMoreCallback(CategoriesLoadMoreCallback loadMoreCallback) {
        mLoadMoreCallback = loadMoreCallback;
    }

    /**
     * Обратный вызов, используемый для работы с получением данных c использованием пагинации.
     */
    public interface CategoriesLoadMoreCallback {
        /**
         * Получение данных с использованием пагинации.
         *
         * @param offset
         *      Отступ для первого элемента возвращаемых данных.
         * @param lang
         *      Язык для запросов к API.
         * @param preferences
         *      Предпочтения пользователя.
         */
        void onLoadMore(int offset, ApiLang lang, Preference preferences);
    }
}
