// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

/**
 * One recorded call of a view method. Its strategy decides how it is kept for replay.
 */
public abstract class ViewCommand<View extends MvpView> {
    private final String mTag;
    private final Class<? extends StateStrategy> mStrategyType;

    protected ViewCommand(String tag, Class<? extends StateStrategy> strategyType) {
        mTag = tag;
        mStrategyType = strategyType;
    }

    public abstract void apply(View mvpView);

    /**
     * @return the name of the view method
     */
    public String getTag() {
        return mTag;
    }

    public Class<? extends StateStrategy> getStrategyType() {
        return mStrategyType;
    }
}
