/*
 * Registers CategoryFeedFragment's single presenter field, mFeedPresenter, with the MVP library,
 * using type CategoryFeedPresenter, LOCAL scope and no tag. The library creates the presenter by
 * calling the fragment's provideFeedPresenter and writes it into the field through bind, which is
 * why the field is not private.
 */
package com.ixreza.wallpaper.ui.fragment.feed;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ixreza.wallpaper.presentation.presenter.feed.CategoryFeedPresenter;

import java.util.ArrayList;
import java.util.List;

public class CategoryFeedFragment$$PresentersBinder extends PresenterBinder<CategoryFeedFragment> {
  @Override
  public List<PresenterField<CategoryFeedFragment>> getPresenterFields() {
    List<PresenterField<CategoryFeedFragment>> result = new ArrayList<>();
    result.add(new mFeedPresenterBinder());
    return result;
  }

  public class mFeedPresenterBinder extends PresenterField<CategoryFeedFragment> {
    public mFeedPresenterBinder() {
      super("mFeedPresenter", PresenterType.LOCAL, null, CategoryFeedPresenter.class);
    }

    @Override
    public void bind(CategoryFeedFragment target, MvpPresenter presenter) {
      target.mFeedPresenter = (CategoryFeedPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(CategoryFeedFragment delegated) {
      return delegated.provideFeedPresenter();
    }
  }
}
