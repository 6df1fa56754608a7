/*
 * Makes ApiCallback concrete with empty onSuccess and onError, so a caller can override just one
 * of them or ignore the result entirely; ApiCallback still logs every error.
 */
package com.ixreza.api.callback;

import com.ixreza.api.network.ApiBaseService;

import retrofit2.Call;
import retrofit2.Response;

public class ApiSimpleCallback<T> extends ApiCallback<T> {

    public ApiSimpleCallback() {
        super();
    }

    public ApiSimpleCallback(ApiBaseService apiService) {
        super(apiService);
    }

    @Override
    public void onSuccess(Call<T> call, Response<T> response) {
    }

    @Override
    public void onError(Call<T> call, Throwable t) {
    }
}
