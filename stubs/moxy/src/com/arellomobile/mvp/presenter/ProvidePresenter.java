// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp.presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an owner's method that the generated binder calls to create a presenter.
 */
@Target(ElementType.METHOD)
public @interface ProvidePresenter {
}
