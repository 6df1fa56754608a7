package com.ixreza.wallpaper.ui.glide.target;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.ixreza.wallpaper.network.interceptor.ProgressResponseInterceptor;

/**
 * Wraps a Target and reports the phases of loading its model: connecting, downloading with the
 * bytes read, downloaded, and delivered to the wrapped target. Every Target call, the request
 * included, is passed on to the wrapped target, so clearing either one clears the load.
 * The model's toString() must be the URL OkHttp requests, since progress is matched by URL.
 *
 * @param <T> the model type, e.g. a String URL
 * @param <Z> the resource type of the wrapped target
 */
public abstract class ProgressTarget<T, Z> implements Target<Z>,
        ProgressResponseInterceptor.ResponseProgressListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Target<Z> mTarget;
    private T mModel;
    /**
     * True outside a running load, so progress posted late is dropped.
     */
    private boolean mIgnoreProgress = true;

    public ProgressTarget(Target<Z> target) {
        mTarget = target;
    }

    /**
     * Must be called with the loaded model before the load starts. Progress is expected for it
     * from then on, so no bytes read before onLoadStarted are missed.
     */
    public void setModel(T model) {
        forgetModel();
        mModel = model;
        if (mModel != null) {
            ProgressResponseInterceptor.expect(mModel.toString(), this);
        }
    }

    /**
     * The load has started; no bytes have arrived yet.
     */
    protected abstract void onConnecting();

    /**
     * Some bytes have arrived. Called only when the length of the body is known.
     *
     * @param bytesRead      bytes read so far
     * @param expectedLength length of the whole body, greater than zero
     */
    protected abstract void onDownloading(long bytesRead, long expectedLength);

    /**
     * The whole body has arrived; the resource is being decoded.
     */
    protected abstract void onDownloaded();

    /**
     * The load has ended: the resource was delivered, or the load failed or was cleared.
     */
    protected abstract void onDelivered();

    @Override
    public void update(String url, final long bytesRead, final long contentLength) {
        // Runs on OkHttp's thread, while the phase callbacks touch views.
        mHandler.post(() -> {
            if (!mIgnoreProgress) {
                onProgress(bytesRead, contentLength);
            }
        });
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        mIgnoreProgress = false;
        onConnecting();
        mTarget.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        // Delivered before the wrapped target runs, so whatever it shows next is not hidden.
        cleanup();
        mTarget.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        cleanup();
        mTarget.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        cleanup();
        mTarget.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        mTarget.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        mTarget.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return mTarget.getRequest();
    }

    @Override
    public void onStart() {
        mTarget.onStart();
    }

    @Override
    public void onStop() {
        mTarget.onStop();
    }

    @Override
    public void onDestroy() {
        mTarget.onDestroy();
    }

    private void onProgress(long bytesRead, long expectedLength) {
        // An unknown length (-1) leaves the connecting state shown until the load ends.
        if (expectedLength > 0) {
            if (bytesRead >= expectedLength) {
                onDownloaded();
            } else {
                onDownloading(bytesRead, expectedLength);
            }
        }
    }

    private void cleanup() {
        mIgnoreProgress = true;
        forgetModel();
        onDelivered();
    }

    private void forgetModel() {
        if (mModel != null) {
            ProgressResponseInterceptor.forget(mModel.toString());
        }
    }
}
