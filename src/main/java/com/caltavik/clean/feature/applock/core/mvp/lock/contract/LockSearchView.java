package com.caltavik.clean.feature.applock.core.mvp.lock.contract;

/**
 * The app-lock search screen.
 */
public interface LockSearchView {
}
