/*
 * Asks the server whether images exist for a screen resolution and, on success, saves in
 * preferences the resolution the request actually used. processRequest shows loading and starts
 * the check, and ImageCheckerCallback handles the reply. The reply ends either with hideLoading
 * plus onLoadSuccess or with showLoadError. If no images exist, one retry is made with
 * ApiService.DEFAULT_SCREEN_RESOLUTION. A reply is accepted only while mIsValidLoad is true, and
 * the view's setValidLoad is called just before that flag is read.
 */
package com.ixreza.wallpaper.presentation.presenter;

import android.content.SharedPreferences;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.api.callback.ApiCallback;
import com.ixreza.api.model.ApiResolution;
import com.ixreza.api.network.ApiService;
import com.ixreza.api.response.ApiImageCheckerResponse;
import com.ixreza.api.util.ApiUtil;
import com.ixreza.wallpaper.presentation.view.ImageCheckerView;
import com.ixreza.wallpaper.util.DataFetcherUtil;

import retrofit2.Call;
import retrofit2.Response;

@InjectViewState
public class ImageCheckerPresenter extends BasePresenter<ImageCheckerView> {
    /**
     * Starts false, so every reply counts as an error until setValidLoad(true) is called.
     */
    private boolean mIsValidLoad = false;
    /**
     * Allows one fallback request; nothing here sets it back to true, so a second missing-images
     * reply on this presenter reports an error.
     */
    private boolean mIsRetryCheck = true;

    public ImageCheckerPresenter(SharedPreferences preferences) {
        super(preferences);
    }

    public void setValidLoad(boolean validLoad) {
        mIsValidLoad = validLoad;
    }

    public void processRequest(ApiResolution screenResolution) {
        getViewState().showLoading();
        DataFetcherUtil.isImagesExist(screenResolution, new ImageCheckerCallback());
    }

    private class ImageCheckerCallback extends ApiCallback<ApiImageCheckerResponse> {

        @Override
        public void onError(Call<ApiImageCheckerResponse> call, Throwable t) {
            showLoadError(t);
        }

        @Override
        public void onSuccess(Call<ApiImageCheckerResponse> call, Response<ApiImageCheckerResponse> response) {
            getViewState().setValidLoad();
            if (!mIsValidLoad) {
                // A null throwable marks a failure that did not come from the network call.
                showLoadError(null);
                return;
            }
            ApiImageCheckerResponse imageChecker = response.body();
            // The resolution is read back from the request URL, not from the argument, so after a
            // fallback the default resolution is the one stored.
            ApiResolution requestScreenResolution = ApiUtil.getScreenFromUrl(call.request().url());
            if (imageChecker == null) {
                showLoadError(null);
            } else if (!imageChecker.isExist()) {
                if (mIsRetryCheck) {
                    mIsRetryCheck = false;
                    processRequest(ApiService.DEFAULT_SCREEN_RESOLUTION);
                } else {
                    showLoadError(null);
                }
            } else if (requestScreenResolution == null) {
                showLoadError(null);
            } else {
                getPreferences().setAvailableScreenResolution(new ApiResolution(requestScreenResolution.getWidth(), requestScreenResolution.getHeight()));
                getViewState().hideLoading();
                getViewState().onLoadSuccess();
            }
        }

        /**
         * Loading is hidden before the error is shown, so the view does not show both at once.
         */
        private void showLoadError(Throwable t) {
            getViewState().hideLoading();
            getViewState().onLoadError(t);
        }
    }
}
