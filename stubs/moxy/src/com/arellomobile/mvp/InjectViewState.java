// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a presenter whose view state is generated as {@code <presenter>$$ViewStateProvider}.
 */
@Target(ElementType.TYPE)
public @interface InjectViewState {
}
