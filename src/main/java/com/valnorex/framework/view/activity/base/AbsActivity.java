/*
 * Base activity that builds each page in a fixed order. onCreate sets the content view from
 * getLayoutRes, or from createContentView when that returns -1. setupWindow then applies
 * swipe-back, soft-input pan and the portrait lock, runs the init hooks through initPage, and
 * starts the page by calling onPageEnter and then loadContent. By default that start is deferred
 * to later main-thread messages, so it runs after onCreate returns. Around this the class hides
 * the keyboard on touch down, plays the shared finish animation, switches the status bar for
 * immersive mode, pauses and resumes analytics, and manages a loading dialog whose first request
 * after initView is skipped.
 */
package com.valnorex.framework.view.activity.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.mvp.MvpPresenter;
import com.valnorex.basiclib.utilcode.util.BarUtils;
import com.valnorex.basiclib.utilcode.util.DeviceUtils;
import com.valnorex.basiclib.utilcode.util.KeyboardUtils;
import com.valnorex.framework.R;
import com.valnorex.framework.cache.CacheConfig;
import com.valnorex.framework.dialog.LoadingDialog;
import com.valnorex.framework.view.layout.TopBarLayout;
import com.r0adkll.slidr.Slidr;
import com.umeng.analytics.MobclickAgent;

/**
 * note : Activity基类
 */
public abstract class AbsActivity<P extends MvpPresenter> extends AbsPageActivity<P> implements PageCallbacks, View.OnClickListener {
    protected TopBarLayout topBar;
    protected LoadingDialog loadingDialog;
    private boolean hideKeyboardOnTouch = true;
    private boolean immersive = false;
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that creates the
     * activity.
     */
    private Handler handler = new Handler();
    /**
     * Kept as a field so postStartPage always queues this same instance.
     */
    private Runnable startPageRunnable = new Runnable() {
        @Override
        public void run() {
            startPage();
        }
    };

    /**
     * Page entry always precedes loadContent, so onPageEnter work is done before loading starts.
     */
    private void startPage() {
        onPageEnter();
        loadContent();
    }

    /**
     * Runs the top bar setup only when hasTopbar is true, and always before initView, initListener
     * and initData. AbsActivity's initView also clears loadingPending.
     */
    private void initPage() {
        if (hasTopbar()) {
            initTopBar();
        }
        initContentLayout();
        initView();
        initListener();
        initData();
    }

    /**
     * Called from onCreate only after setContentView, so the init hooks can find the inflated
     * views.
     */
    private void setupWindow() {
        // 设置滑动页面
        if (isSwipeBackEnabled()) {

            Slidr.attach(this);

        }
        if (isAdjustPan()) {//调整窗口
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // 开启竖屏支持
        if (isPortraitLocked()) {
            setPortrait(true);
        }

        // The init hooks finish before startPage, so onPageEnter and loadContent see the views and
        // listeners already in place.
        initPage();

        //处理等待状态
        if (isPostInitEnabled()) {
            // This is the default path, because isPostInitEnabled returns true unless it is
            // overridden.
            postStartPage();
        } else {
            startPage();
        }

    }

    private void postStartPage() {
        // The decor view's post holds the runnable until the view is attached. The handler post
        // then pushes startPage onto a further message, so the page starts after onCreate and
        // after work already queued.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(startPageRunnable);
            }
        });
    }

    protected boolean isDarkStatusBar() {
        return CacheConfig.getInstance().getDarkStatusBar();
    }

    /**
     * Override to return false and start the page synchronously inside onCreate.
     */
    protected boolean isPostInitEnabled() {
        return true;
    }

    protected boolean isAdjustPan() {
        return true;
    }

    public boolean isPortraitLocked() {
        return true;
    }

    /**
     * true locks the page to portrait and false locks it to landscape, not to unspecified.
     * Exceptions from setRequestedOrientation are swallowed.
     */
    public void setPortrait(boolean portrait) {
        try {
            if (portrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * On every ACTION_DOWN KeyboardUtils.hideSoftInput is called first while hideKeyboardOnTouch is set; exceptions from
     * normal dispatch are logged and the event is reported as handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (hideKeyboardOnTouch) {
                KeyboardUtils.hideSoftInput(this);
            }
        }
        boolean result = true;
        try {
            result = super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setHideKeyboardOnTouch(boolean hideKeyboardOnTouch) {
        this.hideKeyboardOnTouch = hideKeyboardOnTouch;
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish to apply to this transition. The activity being revealed gets
        // frame_stay, while this one plays getExitAnim.
        overridePendingTransition(R.anim.frame_stay, getExitAnim());
    }

    @Override
    protected int getEnterAnim() {
        return R.anim.frame_slide_in_from_right;
    }

    @Override
    protected int getExitAnim() {
        return R.anim.frame_slide_out_from_left;
    }

    protected void initContentLayout() {
    }

    protected boolean hasTopbar() {
        return true;
    }

    protected void initTopBar() {
    }

    public void onFailed(HttpRspBean httpRspBean) {
        onError(httpRspBean);
    }

    @Override
    public void onClick(View v) {
        // topBar stays null unless a subclass assigns it. Only a click on the view carrying the
        // top bar's back id finishes the page.
        if (topBar != null && v.getId() == topBar.getBackId()) {
            finishPage();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks that there is no layout resource. The fallback, createContentView, returns
        // getLayoutView, which is null by default.
        if (getLayoutRes() != -1) {
            setContentView(getLayoutRes());
        } else {
            setContentView(createContentView());
        }
        setupWindow();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call below, so that analytics sees each pause matched by a
        // resume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//友盟统计
    }

    /**
     * Requires KITKAT (API 19) or later and the immersive flag to be enabled.
     */
    @Override
    public boolean isImmersive() {
        // Reads a cached config flag, not the platform's immersive state. The result is true only
        // on API 19 or later with the flag on.
        final boolean immersiveEnabled = CacheConfig.getInstance().getImmersiveEnabled();
        return DeviceUtils.getSDKVersionCode() >= Build.VERSION_CODES.KITKAT && immersiveEnabled;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setImmersive(boolean fullscreen) {
        // Below API 19 the request is forced to false, so immersive mode can never switch on
        // there.
        if (DeviceUtils.getSDKVersionCode() < 19) {
            fullscreen = false;
        }
        // immersive starts false, so a first call with false, or any call that repeats the current
        // state, returns without touching the bars.
        if (this.immersive == fullscreen) {
            return;
        }
        this.immersive = fullscreen;
        if (fullscreen) {
            BarUtils.transparentStatusBar(this);
        } else {
            BarUtils.restoreStatusBar(this);
        }

        // After the bar change, the first child of android.R.id.content is asked to lay out again
        // so it picks up the new bar state.
        View content = findViewById(android.R.id.content);
        ((ViewGroup) content).getChildAt(0).requestLayout();
    }

    protected boolean isFullScreen() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return CacheConfig.getInstance().getSwipeBackEnabled();
    }

    @Override
    public void showLoading() {
        // loadingPending is false only right after initView. In that state the first call just
        // sets the flag back to true and shows nothing. Each later call dismisses any current
        // dialog and shows a new one.
        if (!loadingPending) {
            loadingPending = true;
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Starts true, so showLoading called before initView shows a dialog straight away.
     */
    protected boolean loadingPending = true;

    @Override
    public void initView() {
        // An override that skips super leaves loadingPending true, and then the first showLoading
        // shows a dialog.
        loadingPending = false;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onPageEnter() {
    }

    @Override
    public void loadContent() {
    }

    /**
     * -1 means no layout resource. onCreate then uses createContentView instead.
     */
    protected int getLayoutRes() {
        return -1;
    }

    protected View getLayoutView() {
        return null;
    }

    protected View createContentView() {
        return getLayoutView();
    }
}
