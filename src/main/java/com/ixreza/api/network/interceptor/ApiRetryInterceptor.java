package com.ixreza.api.network.interceptor;

import android.support.annotation.Nullable;
import android.util.Log;

import com.ixreza.api.model.ApiHttpStatus;
import com.ixreza.api.network.ApiService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries a request while the server answers with an unsuccessful status that is not a client
 * error, up to the configured number of attempts. A client error or a thrown IOException ends the
 * loop after that attempt.
 */
public class ApiRetryInterceptor implements Interceptor {
    private static final int MIN_TRY_COUNT = 1;                         // Минимальное количество попыток выполнения запроса.
    private static final int DEFAULT_MAX_TRY_COUNT = 3;                 // Максимальное количество попыток выполнения запроса по умолчанию.

    private final ThreadLocal<IOException> mException = new ThreadLocal<>(); // Ошибка, возникшая при выполнении последнего запроса в этом потоке.
    private int mMaxTryCount;                                           // Максимальное количество попыток выполнения запроса.

    /**
     * Создание перехватчика OkHttp, который автоматически производит попытку повторить запрос,
     * когда сервер возвращает неуспешный ответ, не являющийся ошибкой клиента.
     */
    public ApiRetryInterceptor() {
        this(DEFAULT_MAX_TRY_COUNT);
    }

    /**
     * Создание перехватчика OkHttp, который автоматически производит попытку повторить запрос,
     * когда сервер возвращает неуспешный ответ, не являющийся ошибкой клиента.
     *
     * @param maxTryCount
     *      Максимальное количество попыток выполнения запроса.
     */
    public ApiRetryInterceptor(int maxTryCount) {
        // At least one attempt is required. A count of 0 or less throws here, so intercept always
        // sends the request at least once.
        if (maxTryCount < MIN_TRY_COUNT) {
            String exMessage = "maxTryCount should not be less than " + Integer.toString(MIN_TRY_COUNT);
            throw new IllegalArgumentException(exMessage);
        }

        mMaxTryCount = maxTryCount;
    }

    /**
     * With the default of 3 and a server that answers 500 every time, the request is sent three
     * times and the last 500 response is returned. A 404 is sent once and returned as is.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        int tryCount = 0;
        boolean isClientError;
        boolean isServerError;
        Response response = null;

        do {
            tryCount++;
            // The response of a retried attempt is closed, so its body and connection are released.
            if (response != null) {
                response.close();
            }
            response = callRequest(chain);
            // When callRequest caught an IOException, response is null. Both flags are then false,
            // so that attempt is not retried.
            isClientError = response != null && ApiHttpStatus.isClientError(response.code());
            isServerError = response != null && !response.isSuccessful();
        } while (!isClientError && isServerError && tryCount < mMaxTryCount);

        // Logged whenever the final response is unsuccessful, including when the loop stopped
        // early on a client error.
        if (isClientError || isServerError) {
            logTryCountError(chain.request(), tryCount);
        }

        // Only the latest attempt can leave this set, because callRequest clears it first. It is
        // kept per thread, so concurrent calls through the shared client do not see each other's
        // errors. It is thrown in place of returning a null response.
        if (mException.get() != null) {
            throw mException.get();
        }

        return response;
    }

    /**
     * Вызов запроса.
     *
     * @param chain
     *      Цепочка запросов/ответов.
     * @return Ответ сервера на запрос. В случае ошибки при выполнении запроса возвратится null.
     */
    @Nullable
    private Response callRequest(Chain chain) {
        final Request request = chain.request();
        Response response = null;
        // Reset so that an exception from an earlier attempt is not rethrown after a later attempt
        // gets a response.
        mException.remove();

        try {
            response = chain.proceed(request);

            if (!response.isSuccessful()) {
                logResponseError(request, response);
            }
        } catch (IOException e) {
            logRequestException(request, e);
            mException.set(e);
        }

        return response;
    }

    /**
     * Вывод в консоль сообщения о неудачной отправки запросов из-за исчерпания всех попыток.
     *
     * @param request
     *      Запрос, который не был отправлен.
     */
    private void logTryCountError(Request request, int tryCount) {
        String errorString = "Exhausted all attempts execute the request!\n" +
                "URI: " + request.method() + " " + request.url().toString() + "\n" +
                "The number of attempts: " + tryCount;
        Log.e(ApiService.TAG, errorString);
    }

    /**
     * Вывод в консоль сообщения о полученном от сервера ошибке после выполнения запроса.
     *
     * @param request
     *      Запрос, который не был отправлен.
     * @param response
     *      Ответ сервера на запрос.
     */
    private void logResponseError(Request request, Response response) {
        String errorString = "Request error!\n" +
                "URI: " + request.method() + " " + request.url().toString() + "\n" +
                "Code: " + response.code() + " " + response.message();
        Log.e(ApiService.TAG, errorString);
    }

    /**
     * Вывод в консоль сообщения об ошибке при выполнении запроса.
     *
     * @param request
     *      Запрос, который не был отправлен.
     * @param exception
     *      Ошибка, которая возникла при попытке выполнения запроса.
     */
    private void logRequestException(Request request, IOException exception) {
        String errorString = "Request Failure!\n" +
                "URI: " + request.method() + " " + request.url().toString();
        Log.e(ApiService.TAG, errorString, exception);
    }
}
