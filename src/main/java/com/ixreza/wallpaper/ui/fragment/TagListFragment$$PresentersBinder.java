/*
 * Tells the MVP library how to create and attach the tag list presenter for a TagListFragment.
 * getPresenterFields returns one field binder: its providePresenter asks the fragment for a new
 * presenter, and its bind casts the presenter and writes it into the fragment's field.
 */
package com.ixreza.wallpaper.ui.fragment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.ixreza.wallpaper.presentation.presenter.TagListPresenter;

import java.util.ArrayList;
import java.util.List;

public class TagListFragment$$PresentersBinder extends PresenterBinder<TagListFragment> {
    @Override
    public List<PresenterField<TagListFragment>> getPresenterFields() {
        List<PresenterField<TagListFragment>> list = new ArrayList<>(1);
        list.add(new mTagListPresenterBinder());
        return list;
    }

    public class mTagListPresenterBinder extends PresenterField<TagListFragment> {
        public mTagListPresenterBinder() {
            // Keyed by the field name, with LOCAL scope and a null presenter id.
            super("mTagListPresenter", PresenterType.LOCAL, null, TagListPresenter.class);
        }

        @Override
        public void bind(TagListFragment target, MvpPresenter presenter) {
            target.mTagListPresenter = (TagListPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TagListFragment target) {
            // Delegates to the fragment's @ProvidePresenter method, which passes the fragment's
            // shared preferences and page limit.
            return target.provideTagListPresenter();
        }
    }
}
