// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp;

/**
 * Marker of the view interfaces that presenters drive.
 */
public interface MvpView {
}
