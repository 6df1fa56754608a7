/*
 * Clears cached data through DataFetcherUtil.clearDataCache, showing a loading state and then
 * reporting success or the error to the view.
 */
package com.ixreza.wallpaper.presentation.presenter;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.wallpaper.presentation.view.ClearDataCacheView;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.util.DataFetcherUtil;

@InjectViewState
public class ClearDataCachePresenter extends BaseRealmPresenter<ClearDataCacheView> {

    public void clearDataCache() {
        getViewState().showLoading();
        DataFetcherUtil.clearDataCache(getRealm(), new TransactionCallback() {
            @Override
            public void onSuccess() {
                // Both callbacks hide loading before reporting, so the indicator comes down on
                // either outcome of the transaction.
                getViewState().hideLoading();
                getViewState().onClearDataCacheSuccess();
            }

            @Override
            public void onError(Throwable error) {
                getViewState().hideLoading();
                getViewState().onClearDataCacheError(error);
            }
        });
    }

}
