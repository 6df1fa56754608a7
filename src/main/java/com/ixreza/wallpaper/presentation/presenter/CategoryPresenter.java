/*
 * Presenter for the category screen. It looks categories up by id and keeps the selected feed tab
 * in Preference, stored as a FeedTabsUtil.Tab and exchanged with the view as its index.
 */
package com.ixreza.wallpaper.presentation.presenter;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.arellomobile.mvp.InjectViewState;
import com.ixreza.wallpaper.model.Category;
import com.ixreza.wallpaper.presentation.view.CategoryView;
import com.ixreza.wallpaper.repository.CategoryRepository;
import com.ixreza.wallpaper.util.FeedTabsUtil;

@InjectViewState
public class CategoryPresenter extends BaseRealmPresenter<CategoryView> {

    /**
     * Field initializers run after the super constructor, so getRealm can already open the Realm
     * here.
     */
    private CategoryRepository mCategoryRepository = CategoryRepository.newInstance(getRealm());

    public CategoryPresenter(SharedPreferences preferences) {
        super(preferences);
    }

    @Nullable
    public Category getCategoryById(int categoryId) {
        return mCategoryRepository.findByCategoryId(categoryId);
    }

    public int getFeedTabPosition() {
        FeedTabsUtil.Tab tab = getPreferences().getFeedTab();
        return FeedTabsUtil.getTabIndex(tab);
    }

    /**
     * Method to handler page changes on category screen.
     * @param pos position of the new page.
     */
    public void changeFeedTab(int pos) {
        // The previous tab must be read before processNewPage overwrites it in preferences.
        processPrevPage();
        processNewPage(pos);
    }

    private void setFeedTabByPosition(int pos) {
        // pos indexes Tab.values() directly; a position outside that range throws
        // ArrayIndexOutOfBoundsException.
        FeedTabsUtil.Tab tab = FeedTabsUtil.Tab.values()[pos];
        getPreferences().setFeedTab(tab);
    }

    private void processPrevPage() {
        FeedTabsUtil.Tab prevTab = getPreferences().getFeedTab();
        getViewState().updatePrevTabPage(FeedTabsUtil.getTabIndex(prevTab));
    }

    private void processNewPage(int pos) {
        setFeedTabByPosition(pos);
    }

}
