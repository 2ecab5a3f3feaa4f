/*
 * A horizontal ProgressBar is added as a child of the WebView, full width and six pixels tall. The
 * chrome client feeds it the load progress and hides it at 100, and it forwards each page title to
 * the listener set by setWebCallback. initWebSettings is a separate call that turns on JavaScript
 * and DOM storage. destroyWebView is a final call, since the view is destroyed at its end.
 */
package com.valnorex.framework.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top while a page loads, and the page title handed to
 * an OnTitleReceivedListener.
 */
public class LoadingWebView extends WebView {
    private final ProgressBar progressBar;
    private OnTitleReceivedListener titleListener;

    public LoadingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The height 6 is in pixels, not dp.
        addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));
        // A plain WebViewClient makes links load inside this view rather than being handed to
        // another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress runs 0 to 100, matching setMax(100); a new load that reports less than
                // 100 shows the bar again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleListener != null) {
                    titleListener.onTitleReceived(title);
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode lays the page out at its own viewport width
        // and starts zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    public void setTextSize(int size) {
        getSettings().setDefaultFontSize(size);
    }

    public void setWebCallback(OnTitleReceivedListener listener) {
        this.titleListener = listener;
    }

    public void destroyWebView() {
        stopLoading();
        // The listener is cleared early, so a title that arrives during teardown reaches nobody.
        titleListener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        // This comes last; the view must not be used afterwards.
        destroy();
    }

    public interface OnTitleReceivedListener {
        void onTitleReceived(String title);
    }
}
