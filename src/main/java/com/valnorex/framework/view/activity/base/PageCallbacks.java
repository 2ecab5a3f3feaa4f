package com.valnorex.framework.view.activity.base;

/**
 * Visibility lifecycle hooks for pages.
 */
public interface PageCallbacks {
    void onPageHide();

    void onPageShow();

    void onPageStart();

    void onPageStop();
}
