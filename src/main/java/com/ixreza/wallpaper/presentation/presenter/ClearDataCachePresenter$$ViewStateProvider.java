package com.ixreza.wallpaper.presentation.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.ixreza.wallpaper.presentation.view.ClearDataCacheView$$State;

/**
 * {@link ViewStateProvider} class for {@link MvpPresenter} annotated presenters for Moxy code generator.
 */
@SuppressWarnings("all")
public class ClearDataCachePresenter$$ViewStateProvider extends ViewStateProvider
{
	public ClearDataCachePresenter$$ViewStateProvider()
	{
	}

	@Override
	public MvpViewState<? extends MvpView> getViewState()
	{
		// Called by Moxy once per presenter. Each call returns a new state that records and
		// replays view commands.
		return new ClearDataCacheView$$State();
	}
}
