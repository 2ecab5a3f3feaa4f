/*
 * Hosts fragment pages in one activity: a black full-screen FrameLayout becomes contentLayout, the
 * container that AbsPageActivity.startPage adds pages to. On creation the activity records its
 * class in rootActivityCls, so other activities forward fragment requests here. Both onCreate and
 * onNewIntent open the page carried by such a request. Back presses go to fragments first. On the
 * last page, back leaves the activity and cancels pending HTTP requests, after a second press
 * within two seconds when the top bar is hidden.
 */
package com.valnorex.framework.view.activity.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.utilcode.util.ActivityUtils;
import com.valnorex.basiclib.utilcode.util.BarUtils;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.basiclib.utilcode.util.FragmentUtils;
import com.valnorex.framework.R;
import com.valnorex.framework.app.EventKeys;
import com.valnorex.framework.helper.http.HttpHelper;

public abstract class AbsRootActivity extends AbsActivity {
    /**
     * Written by every onCreate, so it names the class of the most recently created root activity;
     * it is null until one has been created.
     */
    public static Class rootActivityCls;
    protected FrameLayout contentLayout;
    private long lastBackPressTime = 0;

    @Override
    protected View getLayoutView() {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.setBackgroundColor(Color.BLACK);
        return frameLayout;
    }

    public View getContentLayout() {
        return this.contentLayout;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isPostInitEnabled() {
        return false;
    }

    @Override
    public void onError(HttpRspBean httpRspBean) {
    }

    @Override
    public void onSuccess(HttpRspBean httpRspBean) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        if (bundle != null) {
            // Clears the saved fragment state under the support library's key, so recreation
            // starts with no restored fragments.
            bundle.putParcelable("android:support:fragments", null);
        }
        super.onCreate(bundle);
        rootActivityCls = getClass();
        openForwardedPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openForwardedPage(intent);
    }

    /**
     * Opens the page another activity handed here (see AbsPageActivity.startPage): the builder under
     * PAGE_BUILDER and its arguments under PAGE_BUILDER_ARGS, both inside the ARGS bundle.
     */
    private void openForwardedPage(Intent intent) {
        Bundle args = intent == null ? null : intent.getBundleExtra(EventKeys.ARGS_KEY);
        PageBuilder builder = args == null ? null : (PageBuilder) args.getSerializable(EventKeys.PAGE_BUILDER_KEY);
        // Does nothing for an intent without a builder or target class. The arguments bundle that
        // was removed before serializing is put back into the builder. startPage on this root
        // activity then applies the page's launch mode in place while the activity is alive.
        if (builder != null && builder.getTargetCls() != null) {
            startPage(builder.getTargetCls(), builder.bundleArg(args.getBundle(EventKeys.PAGE_BUILDER_ARGS_KEY)));
        }
    }

    @Override
    protected int getEnterAnim() {
        return R.anim.frame_slide_in_from_right;
    }

    @Override
    protected int getExitAnim() {
        return R.anim.frame_slide_out_from_left;
    }

    public AbsRootActivity getRootActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        try {
            // Any exception during back handling finishes the activity.
            if (canGoBack()) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }

    // on the last remaining page, back leaves the app instead of popping it
    private boolean canGoBack() {
        // Returns true only when no fragment consumed the press and more than one page is in the
        // container; otherwise the back press ends here. Example: a previous press at 10000 ms and
        // a new one at 11500 ms exits, since 1500 is not over 2000. A new one at 13000 ms only
        // shows the toast and restarts the window.
        if (!this.inputBlocked && !FragmentUtils.dispatchBackPress(getSupportFragmentManager())) {
            if (this.contentLayout.getChildCount() == 1) {
                if (isTopBarHidden()) {
                    if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
                        ToastUtils.showShort("再按一次退出程序");
                        this.lastBackPressTime = System.currentTimeMillis();
                    } else {
                        HttpHelper.client().cancelAll();
                        ActivityUtils.finishActivity(this);
                    }
                } else {
                    HttpHelper.client().cancelAll();
                    ActivityUtils.finishActivity(this);
                }
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void initContentLayout() {
        // Setting android.R.id.custom gives the container the id that AbsPageActivity.startPage
        // reads back with getChildAt(0).getId() when adding fragments.
        this.contentLayout = (FrameLayout) ((FrameLayout) findViewById(android.R.id.content)).getChildAt(0);
        this.contentLayout.setId(android.R.id.custom);
        if (isImmersive()) {
            BarUtils.transparentStatusBar(this);
        }
    }
}
