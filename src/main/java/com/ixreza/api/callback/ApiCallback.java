/*
 * Splits Retrofit's single callback into onSuccess and onError. A response Retrofit counts as
 * successful (status 200–299) goes to onSuccess, any other status is wrapped in an HttpException,
 * and transport failures from onFailure take the same error path. Each error is logged first, then
 * passed to onError. For HTTP errors the body is parsed by ApiUtil.getError with mApiService, and
 * a non-null ApiError makes the log show an ApiException carrying both the status and the server
 * message.
 */
package com.ixreza.api.callback;

import android.util.Log;

import com.ixreza.api.model.ApiError;
import com.ixreza.api.model.ApiException;
import com.ixreza.api.network.ApiBaseService;
import com.ixreza.api.network.ApiService;
import com.ixreza.api.util.ApiUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {

    /**
     * Null after the no-arg constructor until setApiService is called; it is handed unchanged to
     * ApiUtil.getError.
     */
    private ApiBaseService mApiService;

    public ApiCallback() {
    }

    public ApiCallback(ApiBaseService apiService) {
        mApiService = apiService;
    }

    public static <T> ApiError convertResponseToError(ApiBaseService apiService, Response<T> response) {
        return ApiUtil.getError(apiService, response);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            processError(call, new HttpException(response));
        } else {
            onSuccess(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        processError(call, t);
    }

    public void setApiService(ApiBaseService apiService) {
        mApiService = apiService;
    }

    private void processError(Call<T> call, Throwable t) {
        loggingError(t);
        onError(call, t);
    }

    private void loggingError(Throwable t) {
        if (t instanceof HttpException) {
            Response response = ((HttpException) t).response();
            ApiError error = convertResponseToError(mApiService, response);
            if (error != null) {
                // Only this local variable changes, so onError still receives the original
                // HttpException.
                t = new ApiException(error, ((HttpException) t));
            }
            Log.e(ApiService.TAG, t.toString(), t);
        } else {
            Log.e(ApiService.TAG, "Connection error!", t);
        }
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onError(Call<T> call, Throwable t);
}
