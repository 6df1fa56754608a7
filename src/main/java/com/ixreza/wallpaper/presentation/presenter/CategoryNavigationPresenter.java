/*
 * Loads categories for the navigation menu and tracks per-category counts of new images.
 * loadCategories shows a loading state and hands a CategoriesFetchCallback to DataFetcherUtil. On
 * success, the callback swaps in the new RealmResults, rebuilds mCategoryCounters from each
 * category's countNew, attaches a change listener, and asks the view to build and select menu
 * items. decrementCategoryCounter then lowers one count both in memory and through
 * CategoryRepository. The popup and counter pushes run only while Preference reports
 * isFirstRunning as false.
 */
package com.ixreza.wallpaper.presentation.presenter;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.api.model.ApiHttpStatus;
import com.ixreza.api.model.ApiLang;
import com.ixreza.wallpaper.callback.CategoriesCallback;
import com.ixreza.wallpaper.model.Category;
import com.ixreza.wallpaper.model.Preference;
import com.ixreza.wallpaper.presentation.view.CategoryNavigationView;
import com.ixreza.wallpaper.repository.CategoryRepository;
import com.ixreza.wallpaper.util.DataFetcherUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

@InjectViewState
public class CategoryNavigationPresenter extends BaseRealmPresenter<CategoryNavigationView> {

    private CategoryRepository mCategoryRepository;
    private CategoriesCallback mCategoriesCallback;
    private RealmResults<Category> mCategories;
    /**
     * Changed only by setValidLoad; the callback's isValid returns it.
     */
    private boolean mIsValidLoad = false;

    /**
     * Maps categoryId to the count of new images; get returns 0 for an id that was never put.
     */
    private SparseIntArray mCategoryCounters = new SparseIntArray();

    public CategoryNavigationPresenter(SharedPreferences pref) {
        super(pref);
        mCategoryRepository = CategoryRepository.newInstance(getRealm());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCategoriesCallback = null;
    }

    public void setValidLoad(boolean validLoad) {
        mIsValidLoad = validLoad;
    }

    public void loadCategories(ApiLang lang, boolean isRefresh) {
        getViewState().showLoading();
        mCategoriesCallback = new CategoriesFetchCallback(getRealm(), lang, getPreferences(), isRefresh);
        DataFetcherUtil.fetchAllCategories(getRealm(), lang, getPreferences(), mCategoriesCallback);
    }

    /**
     * The count is clamped at zero and written only when it changes: a count of 3 becomes 2 and is
     * saved, while a count of 0 stays 0 and nothing is written. Does nothing when mCategories is
     * not valid or holds no matching category.
     */
    public void decrementCategoryCounter(int categoryId) {
        if(mCategoryRepository.isValid(mCategories)) {
            for (Category c: mCategories) {
                if(c.getCategoryId() == categoryId) {
                    int oldVal = mCategoryCounters.get(c.getCategoryId());
                    int newVal = Math.max(oldVal - 1, 0);
                    if(newVal != oldVal) {
                        mCategoryCounters.put(c.getCategoryId(), newVal);
                        mCategoryRepository.updateItem(c, newVal);
                    }
                    break;
                }
            }
        }
    }

    public int getCategoryCountNew(Category category) {
        return mCategoryCounters.get(category.getCategoryId());
    }

    public void clearChangeListeners() {
        if(mCategoryRepository.isValid(mCategories)) {
            mCategories.removeAllChangeListeners();
        }
    }

    private void showNewImagesPopup() {
        Boolean isFirstRunning = getPreferences().isFirstRunning();
        if(isFirstRunning != null && !isFirstRunning) {
            int countNew = mCategoryRepository.getCountNew();
            if(countNew != 0) {
                getViewState().showNewImagesPopup(countNew);
            }
        }
    }

    private void setChangeListener() {
        // Clearing first keeps a repeated call from registering updateNavigationCounters twice on
        // the same results.
        clearChangeListeners();
        if(mCategoryRepository.isValid(mCategories)) {
            mCategories.addChangeListener(this::updateNavigationCounters);
        }
    }

    private void initCategoryCounters(List<Category> categories) {
        // Cleared first so that ids from a previous load do not linger; a repeated categoryId
        // keeps the last count put.
        mCategoryCounters.clear();
        for(Category category: categories) {
            mCategoryCounters.put(category.getCategoryId(), category.getCountNew());
        }
    }

    final void updateNavigationCounters(List<Category> categories) {
        Boolean isFirstRunning = getPreferences().isFirstRunning();
        if(isFirstRunning != null && !isFirstRunning) {
            getViewState().updateNavigationCounters(categories);
        }
    }

    private class CategoriesFetchCallback extends CategoriesCallback {

        private boolean mIsRefresh;

        public CategoriesFetchCallback(Realm realm, ApiLang lang,
                                       Preference preferences, boolean isRefresh) {
            // A refresh call skips the new-images popup.
            super(realm, 0, lang, preferences);
            mIsRefresh = isRefresh;
        }

        @Override
        public void onFetchError(Throwable ex) {
            getViewState().hideLoading();
            getViewState().onLoadError(ex);
        }

        @Override
        public boolean isValid() {
            // The flag is read after the view call, so it reflects whatever setValidLoad(boolean)
            // has stored by then.
            getViewState().setValidLoad();
            return mIsValidLoad;
        }

        @Override
        public void onFetchSuccess(RealmResults<Category> results, @Nullable Date lastRequestTime,
                                   @Nullable ApiHttpStatus status) {
            // A missing previous request time is treated as a first load: the first-running flag
            // is set, and the last request time is copied into the previous one.
            if(getPreferences().getPreviousRequestTime() == null) {
                getPreferences().setFirstRunning(true);
                getPreferences().setPreviousRequestTime(getPreferences().getLastRequestTime());
            }
            if(!mIsRefresh) {
                showNewImagesPopup();
            }
            // Counters are filled before the menu is built, so getCategoryCountNew returns current
            // values during initMenuItems. The previous results lose their listener first.
            clearChangeListeners();
            mCategories = results;
            initCategoryCounters(mCategories);
            setChangeListener();
            getViewState().hideLoading();

            getViewState().initMenuItems(mCategories, mIsRefresh);
            getViewState().initSelectedMenuItem();

            // Pushes the counters to the view once now; later changes arrive through the listener
            // set above.
            updateNavigationCounters(mCategories);
        }
    }

}
