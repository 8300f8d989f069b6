/*
 * A presenter is bound to one view through attach and detach calls.
 */
package com.caltavik.clean.app.ui.base;

/**
 * A presenter that drives one view between attachView and detachView.
 */
public interface BasePresenter<V> {
    void attachView(V view);

    void detachView();
}
