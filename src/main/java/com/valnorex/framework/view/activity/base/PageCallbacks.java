package com.valnorex.framework.view.activity.base;

/**
 * Page hooks that both page bases write and call.
 */
public interface PageCallbacks {
    void initData();

    void initListener();

    void onPageEnter();

    void loadContent();
}
