/*
 * Declares the server endpoints for Retrofit to implement; each method returns an unexecuted Call,
 * and the constants are the query parameter names. Every listing endpoint sends the screen size.
 * Three methods share the images path and differ in the filter they send: a category id, search
 * text or an id list. Retrofit leaves out a query parameter whose argument is null, so the boxed
 * Integer and String parameters are optional while the int ones are always sent.
 */
package com.ixreza.api.network;

import com.ixreza.api.request.ApiImagePopularityRequest;
import com.ixreza.api.response.ApiCategoriesResponse;
import com.ixreza.api.response.ApiImageCheckerResponse;
import com.ixreza.api.response.ApiImagesResponse;
import com.ixreza.api.response.ApiTagsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiRequestService {
    /**
     * The brackets are part of the names, so a request carries
     * screen[width]=1080&screen[height]=1920.
     */
    String SCREEN_WIDTH = "screen[width]";
    String SCREEN_HEIGHT = "screen[height]";
    String NEW_TIME_FROM = "new_time_from";
    String LANG = "lang";
    String LIMIT = "limit";
    String OFFSET = "offset";
    String CATEGORY_ID = "category_id";
    String SORT = "sort";
    String QUERY = "query";
    /**
     * With an array argument Retrofit repeats this name once per element, e.g. ids[]=3&ids[]=7; an
     * empty array sends none.
     */
    String IDS = "ids[]";

    @GET("images/is-exist")
    Call<ApiImageCheckerResponse> isImagesExist(
            @Query(SCREEN_WIDTH) int screenWidth,
            @Query(SCREEN_HEIGHT) int screenHeight
    );

    @GET("categories")
    Call<ApiCategoriesResponse> getCategories(
            @Query(SCREEN_WIDTH) int screenWidth,
            @Query(SCREEN_HEIGHT) int screenHeight,
            @Query(NEW_TIME_FROM) String newTimeFromString,
            @Query(LANG) String langString,
            @Query(LIMIT) Integer limit,
            @Query(OFFSET) int offset
    );

    @GET("images")
    Call<ApiImagesResponse> getImages(
            @Query(SCREEN_WIDTH) int screenWidth,
            @Query(SCREEN_HEIGHT) int screenHeight,
            @Query(CATEGORY_ID) Integer categoryId,
            @Query(SORT) String sortString,
            @Query(LANG) String langString,
            @Query(LIMIT) Integer limit,
            @Query(OFFSET) int offset
    );

    @GET("images")
    Call<ApiImagesResponse> search(
            @Query(QUERY) String query,
            @Query(SCREEN_WIDTH) int screenWidth,
            @Query(SCREEN_HEIGHT) int screenHeight,
            @Query(SORT) String sortString,
            @Query(LANG) String langString,
            @Query(LIMIT) Integer limit,
            @Query(OFFSET) int offset
    );

    @GET("images")
    Call<ApiImagesResponse> getImagesByIds(
            @Query(IDS) Integer[] ids,
            @Query(SCREEN_WIDTH) int screenWidth,
            @Query(SCREEN_HEIGHT) int screenHeight,
            @Query(SORT) String sortString,
            @Query(LANG) String langString,
            @Query(LIMIT) Integer limit,
            @Query(OFFSET) int offset
    );

    @GET("tags")
    Call<ApiTagsResponse> getTags(
            @Query(SCREEN_WIDTH) int screenWidth,
            @Query(SCREEN_HEIGHT) int screenHeight,
            @Query(CATEGORY_ID) Integer categoryId,
            @Query(LANG) String langString,
            @Query(LIMIT) Integer limit,
            @Query(OFFSET) int offset
    );

    /**
     * The image id fills the {id} path segment, and the Retrofit instance's converter writes the
     * request object as the body; Void means any response body is discarded.
     */
    @POST("images/{id}/popularity")
    Call<Void> addImagePopularity(
            @Path("id") int imageId,
            @Body ApiImagePopularityRequest popularityRequest
    );
}
