/*
 * Loads and manages the history image feed, which has no category, sort or query. loadItems builds
 * a fetch callback for the requested offset and hands it to DataFetcherUtil; clearing and reading
 * cached items use an ImageRepository set up in initRepository. checkHistoryExists shows the
 * not-found view when no history entries are stored. isSourceItemsChanged compares the ids of the
 * shown images with the stored history ids, ignoring order.
 */
package com.ixreza.wallpaper.presentation.presenter.feed;

import android.content.SharedPreferences;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.api.model.ApiLang;
import com.ixreza.wallpaper.callback.ImagesCallback;
import com.ixreza.wallpaper.model.FeedType;
import com.ixreza.wallpaper.model.Image;
import com.ixreza.wallpaper.presentation.view.FeedView;
import com.ixreza.wallpaper.repository.HistoryImageRepository;
import com.ixreza.wallpaper.repository.ImageRepository;
import com.ixreza.wallpaper.repository.callback.TransactionCallback;
import com.ixreza.wallpaper.util.DataFetcherUtil;

import java.util.Collections;
import java.util.List;

@InjectViewState
public class HistoryFeedPresenter extends BaseFeedPresenter<FeedView> {

    private ImageRepository mImageRepository;
    /**
     * Latest fetch callback; each loadItems call replaces it and onDestroy drops it.
     */
    private ImagesCallback mImagesCallback;

    public HistoryFeedPresenter(SharedPreferences preferences) {
        super(preferences);
    }

    public HistoryFeedPresenter(SharedPreferences preferences, int pageLimit) {
        super(preferences, pageLimit);
    }

    @Override
    protected void initRepository() {
        super.initRepository();
        // Runs during the base constructor, so this field must keep having no initializer.
        mImageRepository = ImageRepository.newInstance(getRealm());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImagesCallback = null;
    }

    public void loadItems(int offset, ApiLang apiLang) {
        mImagesCallback = new ImagesFetchCallback(getRealm(), FeedType.HISTORY, null, null, null, offset);
        DataFetcherUtil.fetchHistoryImages(getRealm(), getPageLimit(), offset, apiLang, getPreferences(), mImagesCallback);
    }

    public void clearFeed(TransactionCallback callback) {
        mImageRepository.clearHistoryFeed(callback);
    }

    public List<Image> getItems() {
        return mImageRepository.getHistoryItems();
    }

    /**
     * Shows the not-found view itself when the count is zero, then returns false so the caller can
     * skip loading.
     */
    public boolean checkHistoryExists() {
        HistoryImageRepository historyImageRepository = HistoryImageRepository.newInstance(getRealm());
        if (historyImageRepository.getCount() == 0) {
            getViewState().showNotFoundView();
            return false;
        }
        return true;
    }

    public boolean isSourceItemsChanged(List<Image> images) {
        List<Integer> imagesIds = ImageRepository.getImageIds(images);
        List<Integer> historyIds = HistoryImageRepository.newInstance(getRealm()).getIds();
        // Sorting makes the check order-blind: shown ids 5,4 against stored 4,5 give false, while
        // an extra stored id 6 gives true since size and duplicates still count.
        Collections.sort(imagesIds);
        Collections.sort(historyIds);
        return !historyIds.equals(imagesIds);
    }

}
