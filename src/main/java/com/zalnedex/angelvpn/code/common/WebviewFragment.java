/*
 * Shows either a remote page or an inline HTML string in a LoadingWebView, set up from the
 * fragment's arguments. Remote pages can call back into the app through two JavaScript bridge
 * methods. initListener must run first because it assigns webView, which initData and loadContent
 * both use. initData reads the Bundle into the url, content, textSize and flag fields and sets up
 * the top bar. loadContent then reads those fields to pick what to load.
 */
package com.zalnedex.angelvpn.code.common;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppHelper;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.base.BaseFragment;
import com.zalnedex.angelvpn.code.main.InviteFragment;
import com.zalnedex.angelvpn.code.main.MainFragment;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.framework.app.UserEnitity;
import com.valnorex.framework.view.activity.base.LAUNCH_MODE;
import com.valnorex.framework.view.widget.LoadingWebView;
import com.timmy.tdialog.TDialog;

public class WebviewFragment extends BaseFragment {

    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }


    private TDialog dialog;

    private LoadingWebView webView;


    /**
     * -1 means keep the web view's default size; loadContent applies only other values.
     */
    private int textSize = -1;

    /**
     * May become null from the Bundle. loadContent loads url when it is non-empty, otherwise
     * content, and loads nothing when both are empty.
     */
    private String url = "";
    private String title = "";
    private String content = "";

    /**
     * When false, a back press that web history does not take is swallowed, so back never leaves
     * this page.
     */
    private boolean backQuit = true;
    private boolean hasTopbar = true;

    /**
     * Overwritten in initData with a default of true, so this false holds only when there are no
     * arguments.
     */
    private boolean useWebTitle = false;

    @Override
    protected boolean handleBack() {

        // Web history is used only when the current page's URL differs from its original URL, as
        // after a redirect, and history exists. Otherwise the press falls through to the backQuit
        // rule, which returns true without calling super when leaving is barred.
        if (!TextUtils.equals(webView.getUrl(), webView.getOriginalUrl())) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        if (backQuit) {
            return super.handleBack();
        }

        return true;
    }

    @Override
    public void loadContent() {

        if (useWebTitle) {
            webView.setWebCallback(new LoadingWebView.OnTitleReceivedListener() {
                @Override
                public void onTitleReceived(String title) {
                    // Ignores empty titles and a title equal to the page URL, so the bar is never
                    // set to the raw address.
                    if (!TextUtils.isEmpty(title) && !title.equals(webView.getUrl())) {
                        topBar.setTitle(title);
                    }
                }
            });
        }

        if (textSize != -1) {
            webView.setTextSize(textSize);
        }
        if (!TextUtils.isEmpty(url)) {
            // The bridge is named android_js and is added only for remote URLs, so inline content
            // cannot call recharge_callback or start_invite.
            webView.addJavascriptInterface(this, "android_js");
            webView.loadUrl(url);

        } else if (!TextUtils.isEmpty(content)) {
            webView.clearCache(true);
            // The null base URL leaves relative links in the inline HTML without a site to resolve
            // against.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }

    }

    @Override
    public void initData() {

        Bundle args = getArguments();
        if (args == null) {
            ToastUtils.showShort("网页参数为空");
            return;
        }

        webView.initWebSettings();
        textSize = args.getInt("textSize", -1);
        title = args.getString("title");
        url = args.getString("url");
        content = args.getString("content");
        // relative paths are resolved against the app's server
        if (url != null && !url.startsWith("http")) {
            url = AppHelper.buildApiUrl(url);
        }

        backQuit = args.getBoolean("isBackQuit", true);

        // Because isHasTopbar defaults to true, the bar below is shown again even when title is
        // empty, and only isHasTopbar=false keeps it hidden. The static title is set in this
        // branch alone.
        if (TextUtils.isEmpty(title)) {
            topBar.setTitlebarVisible(false);
        } else {
            topBar.setTitlebarVisible(true);
            topBar.setBackgroundColor(Color.WHITE);
            topBar.setBackImg(R.drawable.dl_fhui);
            topBar.setTitleColor(Color.BLACK);
            topBar.setTitle(title);
        }
        useWebTitle = args.getBoolean("isUseWebTitle", true);
        hasTopbar = args.getBoolean("isHasTopbar", true);
        if (hasTopbar) {
            topBar.setTitlebarVisible(true);
            topBar.setBackgroundColor(Color.WHITE);
            topBar.setTitleColor(Color.BLACK);
            topBar.setBackImg(R.drawable.dl_fhui);
        }
    }

    @Override
    public void initListener() {

        webView = findView(R.id.webContent);
    }

    @Override
    protected LAUNCH_MODE getLaunchMode() {
        return LAUNCH_MODE.STANDARD;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.webview_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the web view only when the base class's dataLoaded flag is set.
        if (dataLoaded) webView.destroyWebView();
    }


    /**
     * Called by page script with 0 for success and any other value for failure. JavaScript bridge
     * calls arrive off the main thread. With no activity, only a toast is shown. Otherwise,
     * success marks the stored user as VIP, saves it, posts EVENT_UPDATE_VIP and opens
     * MainFragment, while failure closes this fragment.
     */
    @JavascriptInterface
    public void recharge_callback(final int result) {

        LogUtils.i("recharge_callback", result);
        if (getActivity() == null) {
            if (result == 0) {
                ToastUtils.showShort(R.string.pay_sud);
            } else {
                ToastUtils.showShort(R.string.pay_error);
            }
            return;
        }

        // Navigation and stored-user changes are moved to the UI thread because the bridge thread
        // is not the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {// 充值成功
                    ToastUtils.showShort(R.string.pay_sud);
                    UserEnitity userEnitity = AppPrefs.getUser();
                    userEnitity.setIs_vip(1);
                    AppPrefs.saveUserInfo(userEnitity);
                    postEvent("EVENT_UPDATE_VIP");
                    startPage(MainFragment.class);
                } else {
                    ToastUtils.showShort(R.string.pay_error);
                    finishFragment();
                }
            }
        });

    }

    /**
     * Called by page script. It closes this fragment before opening InviteFragment and does
     * nothing once detached.
     */
    @JavascriptInterface
    public void start_invite() {

        if (getActivity() == null) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishFragment();
                startPage(InviteFragment.class);
            }
        });

    }

}
