// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp;

import com.arellomobile.mvp.presenter.PresenterField;

import java.util.List;

/**
 * Base of the generated {@code <owner>$$PresentersBinder} classes, found by that name for each
 * class of an owner's superclass chain.
 */
public abstract class PresenterBinder<PresentersContainer> {

    /**
     * @return one entry per {@code @InjectPresenter} field declared by the owner class
     */
    public abstract List<PresenterField<PresentersContainer>> getPresenterFields();
}
