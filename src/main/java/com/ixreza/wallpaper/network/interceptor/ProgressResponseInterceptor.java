package com.ixreza.wallpaper.network.interceptor;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Network interceptor that reports how much of a response body has been read. Listeners are
 * registered per URL through expect() and removed through forget(); responses for other URLs pass
 * through untouched. Reports arrive on the thread reading the body.
 */
public class ProgressResponseInterceptor implements Interceptor {

    private static final Map<String, ResponseProgressListener> sListeners = new ConcurrentHashMap<>();

    /**
     * The url must be in OkHttp's normalised form (HttpUrl.toString()) to match the request.
     */
    public static void expect(String url, ResponseProgressListener listener) {
        sListeners.put(url, listener);
    }

    public static void forget(String url) {
        sListeners.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        return response.newBuilder()
                .body(new ProgressResponseBody(request.url().toString(), response.body()))
                .build();
    }

    public interface ResponseProgressListener {
        /**
         * @param contentLength the body length, or -1 when the server did not send it.
         */
        void update(String url, long bytesRead, long contentLength);
    }

    /**
     * Counts the bytes read from the wrapped body and reports the total after each read.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final String mUrl;
        private final ResponseBody mResponseBody;
        private BufferedSource mBufferedSource;

        ProgressResponseBody(String url, ResponseBody responseBody) {
            mUrl = url;
            mResponseBody = responseBody;
        }

        @Nullable
        @Override
        public MediaType contentType() {
            return mResponseBody.contentType();
        }

        @Override
        public long contentLength() {
            return mResponseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (mBufferedSource == null) {
                mBufferedSource = Okio.buffer(source(mResponseBody.source()));
            }
            return mBufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                private long mTotalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns -1 at the end of the body, which adds nothing.
                    mTotalBytesRead += bytesRead != -1 ? bytesRead : 0;

                    // The listener is looked up on each read, so one that was forgotten
                    // meanwhile hears nothing more.
                    ResponseProgressListener listener = sListeners.get(mUrl);
                    if (listener != null) {
                        listener.update(mUrl, mTotalBytesRead, contentLength());
                    }
                    return bytesRead;
                }
            };
        }
    }
}
