package com.ixreza.api.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixreza.api.callback.ApiCallback;
import com.ixreza.api.network.interceptor.ApiRetryInterceptor;
import com.ixreza.api.util.ApiDateUtil;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Общая часть сервисов API: HTTP-клиент, экземпляр Retrofit и асинхронный вызов запросов.
 */
public abstract class ApiBaseService {

    /**
     * Клиент, повторяющий запросы при ошибках сервера (не ошибках клиента).
     */
    public OkHttpClient buildHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiRetryInterceptor())
                .build();
    }

    /**
     * BASIC logs only request and response lines: a body level would buffer whole image files in
     * the image client and hide download progress.
     */
    protected OkHttpClient addLoggingInterceptor(OkHttpClient httpClient) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return httpClient.newBuilder()
                .addInterceptor(loggingInterceptor)
                .build();
    }

    /**
     * No callback executor is set, so Retrofit's Android default delivers callbacks on the main
     * thread, where they use Realm.
     */
    protected Retrofit buildRetrofitInstance(OkHttpClient httpClient, String baseUrl) {
        Gson gson = new GsonBuilder()
                .setDateFormat(ApiDateUtil.DATE_FORMAT)
                .create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public abstract Retrofit getRetrofitInstance();

    /**
     * The callback gets this service first: it reads error bodies through it.
     */
    protected <T> void callRequestAsync(Call<T> call, ApiCallback<T> callback) {
        callback.setApiService(this);
        call.enqueue(callback);
    }
}
