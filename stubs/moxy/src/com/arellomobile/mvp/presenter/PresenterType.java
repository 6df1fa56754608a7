// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp.presenter;

/**
 * Scope of a presenter. Only LOCAL is used: a presenter belongs to one owner instance and is
 * kept for it across recreation.
 */
public enum PresenterType {
    LOCAL
}
