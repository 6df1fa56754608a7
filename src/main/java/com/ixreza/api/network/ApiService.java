/*
 * Lazily created singleton facade over ApiRequestService. The constructor builds the Retrofit
 * client once. Each public method then runs an ApiUtil check, turns enums, dates and id lists into
 * query values, and passes the resulting Call with the caller's ApiCallback to callRequestAsync.
 * The checks run before any Call exists, and addImagePopularity is the only request method with no
 * check. Favorites and history share one private id lookup sorted by date, and search always sorts
 * by rating.
 */
package com.ixreza.api.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixreza.api.callback.ApiCallback;
import com.ixreza.api.model.ApiLang;
import com.ixreza.api.model.ApiResolution;
import com.ixreza.api.model.ApiSort;
import com.ixreza.api.request.ApiImagePopularityRequest;
import com.ixreza.api.response.ApiCategoriesResponse;
import com.ixreza.api.response.ApiImageCheckerResponse;
import com.ixreza.api.response.ApiImagesResponse;
import com.ixreza.api.response.ApiTagsResponse;
import com.ixreza.api.util.ApiDateUtil;
import com.ixreza.api.util.ApiUtil;

import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ApiService extends ApiBaseService {

    /**
     * Log tag that ApiCallback also uses for every error it logs.
     */
    public static final String TAG = ApiService.class.getSimpleName();

    /**
     * Default server root; the trailing slash matters because Retrofit resolves relative endpoint
     * paths such as images against it.
     */
    public static final String BASE_URL = "https://api.gallery-host.example/";

    public static final ApiLang DEFAULT_LANG = ApiLang.EN;

    public static final ApiResolution DEFAULT_SCREEN_RESOLUTION = new ApiResolution(1080, 1920);

    public static final int MAX_LIMIT = 100;

    public static final int DEFAULT_LIMIT = 30;

    public static final int CATEGORY_ID_ALL = -1;
    public static final int CATEGORY_ID_FAVORITES = -2;
    public static final int CATEGORY_ID_HISTORY = -3;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ApiService sInstance;
    /**
     * Assigned once in the constructor, and every request method goes through it.
     */
    private ApiRequestService mApiRequestService;

    public ApiService() {
        // buildClient is overridable and runs during construction, reaching getRetrofitInstance
        // and buildHttpClient. So a subclass override executes before that subclass's own fields
        // are initialised.
        mApiRequestService = buildClient();
    }

    public static ApiService getInstance() {
        // The unlocked first check avoids synchronizing once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (ApiService.class) {
                if (sInstance == null) {
                    sInstance = new ApiService();
                }
            }
        }
        return sInstance;
    }

    @Override
    public OkHttpClient buildHttpClient() {
        // Adds the logging interceptor to the base client; getRetrofitInstance calls this every
        // time, so each Retrofit instance gets a new client.
        return addLoggingInterceptor(super.buildHttpClient());
    }

    @Override
    public Retrofit getRetrofitInstance() {
        // The JVM property "wallpaper.api.url" points the app at another server, such as stubs/server.
        return buildRetrofitInstance(buildHttpClient(), System.getProperty("wallpaper.api.url", BASE_URL));
    }

    public void isImagesExist(ApiResolution screen,
                              ApiCallback<ApiImageCheckerResponse> callback) {
        ApiUtil.checkScreenParams(screen);
        Call<ApiImageCheckerResponse> call = mApiRequestService.isImagesExist(
                screen.getWidth(),
                screen.getHeight()
        );

        callRequestAsync(call, callback);
    }

    public void getCategories(ApiResolution screen,
                              @Nullable Date newTimeFrom,
                              @Nullable ApiLang lang,
                              @Nullable Integer limit,
                              int offset,
                              ApiCallback<ApiCategoriesResponse> callback) {
        ApiUtil.checkCategoriesParams(screen, limit, offset);
        // A null newTimeFrom goes to ApiDateUtil unchanged; if that yields null, Retrofit leaves
        // new_time_from out of the request.
        String newTimeFromString = ApiDateUtil.convertDateToString(newTimeFrom);
        Call<ApiCategoriesResponse> call = mApiRequestService.getCategories(
                screen.getWidth(),
                screen.getHeight(),
                newTimeFromString,
                getLangString(lang),
                limit,
                offset
        );

        callRequestAsync(call, callback);
    }

    /**
     * categoryId may be null or one of the CATEGORY_ID_* values; ApiUtil.getCheckableCategoryId
     * decides what is actually sent.
     */
    public void getImages(ApiResolution screen,
                          Integer categoryId,
                          @Nullable ApiSort sort,
                          @Nullable ApiLang lang,
                          @Nullable Integer limit,
                          int offset,
                          ApiCallback<ApiImagesResponse> callback) {
        ApiUtil.checkImagesParams(screen, limit, offset);
        // A null sort becomes a null query value, so no sort parameter is sent.
        String sortString = sort == null ? null : sort.getName();
        Call<ApiImagesResponse> call = mApiRequestService.getImages(
                screen.getWidth(),
                screen.getHeight(),
                ApiUtil.getCheckableCategoryId(categoryId),
                sortString,
                getLangString(lang),
                limit,
                offset
        );

        callRequestAsync(call, callback);
    }

    public void search(@NonNull String query,
                       ApiResolution screen,
                       @Nullable ApiLang lang,
                       @Nullable Integer limit,
                       int offset,
                       ApiCallback<ApiImagesResponse> callback) {
        ApiUtil.checkSearchParams(query, screen, limit, offset);
        // The sort is fixed to rating here, and callers have no sort argument to change it.
        Call<ApiImagesResponse> call = mApiRequestService.search(
                query,
                screen.getWidth(),
                screen.getHeight(),
                ApiSort.RATING.getName(),
                getLangString(lang),
                limit,
                offset
        );

        callRequestAsync(call, callback);
    }

    public void getFavorites(@NonNull List<Integer> ids,
                             ApiResolution screen,
                             @Nullable ApiLang lang,
                             @Nullable Integer limit,
                             int offset,
                             ApiCallback<ApiImagesResponse> callback) {
        // Favorites and history differ only in the id list the caller passes; the request itself
        // is identical.
        getImagesByIds(ids, screen, lang, limit, offset, callback);
    }

    public void getHistory(@NonNull List<Integer> ids,
                           ApiResolution screen,
                           @Nullable ApiLang lang,
                           @Nullable Integer limit,
                           int offset,
                           ApiCallback<ApiImagesResponse> callback) {
        getImagesByIds(ids, screen, lang, limit, offset, callback);
    }

    public void getTags(ApiResolution screen,
                        Integer categoryId,
                        @Nullable ApiLang lang,
                        @Nullable Integer limit,
                        int offset,
                        ApiCallback<ApiTagsResponse> callback) {
        ApiUtil.checkTagsParams(screen, limit, offset);
        Call<ApiTagsResponse> call = mApiRequestService.getTags(
                screen.getWidth(),
                screen.getHeight(),
                ApiUtil.getCheckableCategoryId(categoryId),
                getLangString(lang),
                limit,
                offset
        );

        callRequestAsync(call, callback);
    }

    public void addImagePopularity(int imageId, ApiImagePopularityRequest popularityRequest,
                                   ApiCallback<Void> callback) {
        Call<Void> call = mApiRequestService.addImagePopularity(imageId, popularityRequest);

        callRequestAsync(call, callback);
    }

    private void getImagesByIds(@NonNull List<Integer> ids,
                                ApiResolution screen,
                                @Nullable ApiLang lang,
                                @Nullable Integer limit,
                                int offset,
                                ApiCallback<ApiImagesResponse> callback) {
        // Applies the images rules to screen, limit and offset. The id list itself is not checked,
        // and an empty list sends no ids[] parameter.
        ApiUtil.checkImagesParams(screen, limit, offset);
        Call<ApiImagesResponse> call = mApiRequestService.getImagesByIds(
                ids.toArray(new Integer[ids.size()]),
                screen.getWidth(),
                screen.getHeight(),
                ApiSort.DATE.getName(),
                getLangString(lang),
                limit,
                offset
        );

        callRequestAsync(call, callback);
    }

    /**
     * Protected so a subclass can return a different ApiRequestService; it runs inside the
     * constructor, before any request.
     */
    protected ApiRequestService buildClient() {
        return getRetrofitInstance().create(ApiRequestService.class);
    }

    @Nullable
    private String getLangString(ApiLang lang) {
        // A null lang sends no lang parameter, because DEFAULT_LANG is not filled in here.
        return lang == null ? null : lang.getName();
    }
}
