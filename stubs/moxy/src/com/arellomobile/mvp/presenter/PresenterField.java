// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp.presenter;

import com.arellomobile.mvp.MvpPresenter;

/**
 * One {@code @InjectPresenter} field of an owner: how its presenter is created and assigned.
 */
public abstract class PresenterField<PresentersContainer> {
    private final String mName;
    private final String mTag;
    private final Class<? extends MvpPresenter> mPresenterClass;

    /**
     * @param name           the field name
     * @param type           the scope; only LOCAL exists
     * @param tag            the presenter's key within its owner, or null for the field name
     * @param presenterClass the class of the presenter
     */
    protected PresenterField(String name, PresenterType type, String tag,
                             Class<? extends MvpPresenter> presenterClass) {
        mName = name;
        mTag = tag;
        mPresenterClass = presenterClass;
    }

    /**
     * @return the key of this presenter among its owner's presenters
     */
    public String getKey() {
        return (mTag != null ? mTag : mName) + "@" + mPresenterClass.getName();
    }

    public abstract void bind(PresentersContainer target, MvpPresenter presenter);

    public abstract MvpPresenter<?> providePresenter(PresentersContainer delegated);
}
