package com.ixreza.wallpaper.presentation.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.ixreza.wallpaper.presentation.view.CategoryView$$State;

/**
 * {@link ViewStateProvider} class for {@link MvpPresenter} annotated presenters for Moxy code generator.
 */
@SuppressWarnings("all")
public class CategoryPresenter$$ViewStateProvider extends ViewStateProvider
{
	public CategoryPresenter$$ViewStateProvider()
	{
	}

	@Override
	public MvpViewState<? extends MvpView> getViewState()
	{
		// Called by Moxy once per presenter. Each call returns a new state that records and
		// replays view commands.
		return new CategoryView$$State();
	}
}
