// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp.presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a field that the owner's generated binder fills with its presenter.
 */
@Target(ElementType.FIELD)
public @interface InjectPresenter {
}
