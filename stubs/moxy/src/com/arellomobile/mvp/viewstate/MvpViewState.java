// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base of the generated {@code <view>$$State} classes. Each view method queues its command and
 * calls the attached views; a view that attaches gets the queued commands it has not had.
 */
public abstract class MvpViewState<View extends MvpView> {
    protected ViewCommands<View> mViewCommands = new ViewCommands<>();
    /**
     * The attached views. Replaced, never changed in place, since it may be iterated while a view
     * calls back in.
     */
    protected Set<View> mViews = new HashSet<>();
    /**
     * Views detached with their UI kept (stopped, not destroyed), with the commands they had.
     */
    private final Map<View, Set<ViewCommand<View>>> mStoppedViews = new HashMap<>();

    public void attachView(View view) {
        if (mViews.contains(view)) {
            return;
        }
        Set<View> views = new HashSet<>(mViews);
        views.add(view);
        mViews = views;

        Set<ViewCommand<View>> applied = mStoppedViews.remove(view);
        mViewCommands.reapply(view, applied != null ? applied : Collections.emptySet());
    }

    public void detachView(View view) {
        if (!mViews.contains(view)) {
            return;
        }
        Set<View> views = new HashSet<>(mViews);
        views.remove(view);
        mViews = views;

        mStoppedViews.put(view, mViewCommands.snapshot());
    }

    /**
     * Detaches a view whose UI is gone: when it attaches again it gets every queued command.
     */
    public void destroyView(View view) {
        detachView(view);
        mStoppedViews.remove(view);
    }
}
