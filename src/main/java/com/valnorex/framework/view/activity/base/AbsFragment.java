/*
 * Base fragment that holds back its one-time onPageEnter and loadContent until the page is
 * visible, has a view, and is not inside an enter animation or a pending delayed show.
 * setUserVisibleHint, onHiddenChanged, onResume, onStop and the animation handler all feed
 * updateVisibility. That in turn calls updatePageState, which runs tryLoadPage and onVisible and
 * reapplies immersive and status bar styling on the host. canShowPage is the shared gate: it is
 * cleared when an enter animation starts and when scheduleShowPage runs, and set again by
 * messageHandler or showPageRunnable. The class also builds the content view, may wrap it for
 * swipe-back, restores the hidden state after recreation, routes back presses to a shown child
 * page, and passes results to a registered callback.
 */
package com.valnorex.framework.view.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.githang.statusbar.StatusBarCompat;
import com.valnorex.basiclib.mvp.MvpPresenter;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.basiclib.utilcode.util.DeviceUtils;
import com.valnorex.basiclib.utilcode.util.FragmentUtils;
import com.valnorex.basiclib.utilcode.util.KeyboardUtils;
import com.valnorex.framework.app.EventKeys;
import com.valnorex.framework.cache.CacheConfig;
import com.valnorex.framework.dialog.LoadingDialog;
import com.valnorex.framework.view.layout.TopBarLayout;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrPosition;

import java.util.List;

/**
 * note : the abs fragemnt**
 */
public abstract class AbsFragment<P extends MvpPresenter> extends AbsPageFragment<P>
        implements PageCallbacks, View.OnClickListener, FragmentUtils.OnBackClickListener {
    protected TopBarLayout topBar;
    protected LoadingDialog loadingDialog;
    /**
     * When false, tryLoadPage never runs onPageEnter or loadContent.
     */
    protected boolean lazyLoadEnabled = true;
    /**
     * Bundle key that carries isHidden across recreation, read back in onCreate.
     */
    private static final String saveHiddenStateKey = "STATE_SAVE_IS_HIDDEN";
    private PageBuilder.ResultCallback resultListener;
    private PageBuilder.AnimationEndCallback animationEndCallback;
    private SlidrInterface swipeBack;
    /**
     * Set once tryLoadPage has run. After that, hint and hidden changes go straight to
     * updateVisibility instead of scheduling a delayed show.
     */
    protected boolean dataLoaded = false;
    protected View contentView;
    /**
     * Cleared while an enter animation runs or a delayed show is queued. While it is false,
     * updateVisibility ignores every call.
     */
    private boolean canShowPage = true;
    /**
     * Records the visibility last given by the parent. A self-hide sets it to true so that a later
     * self-show is allowed through.
     */
    private boolean pendingVisible = false;
    private boolean pageVisible = false;
    /**
     * Needs both the page flag and Fragment.isVisible, which requires the fragment to be added,
     * not hidden and attached with a visible view.
     */
    public boolean isPageShown() {
        return pageVisible && (isVisible());
    }

    /**
     * Unlike the hint and hidden paths, this tries to load at once, with no 100 ms delay and no
     * propagation to children.
     */
    public void showPage() {
        pageVisible = true;
        tryLoadPage();
    }

    /**
     * note : 显示页面
     */
    private Runnable showPageRunnable = new Runnable() {
        @Override
        public void run() {
            // Set before tryLoadPage, because tryLoadPage requires canShowPage to be true.
            canShowPage = true;
            tryLoadPage();
            updatePageState(pageVisible);
        }
    };

    /**
     * Runs on the main looper. ENTER_ANIMATION_END_MSG ends an enter animation and shows this
     * page. EXIT_ANIMATION_END_MSG ends an exit and makes the top fragment visible again when it is
     * not this one.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == EventKeys.ENTER_ANIMATION_END_MSG) {
                canShowPage = true;
                // Unblocks the input that onAnimationStart blocked, then shows the page through
                // the parent path, which also sets pendingVisible.
                if (getHostActivity() != null) {
                    getHostActivity().inputBlocked = false;
                }
                updateVisibility(true, true);
            } else if (what == EventKeys.EXIT_ANIMATION_END_MSG && msg.obj != null) {
                // the host the page had when its exit ended: a popped page is detached by now
                AbsPageActivity host = (AbsPageActivity) msg.obj;
                host.inputBlocked = false;
                if (!host.isFragmentActive(AbsFragment.this)) {
                    host.updateTopFragment(true);
                }
            }
        }
    };

    /**
     * Example: showPage before onCreateView finds contentView null and returns. The delayed show
     * that onCreateView schedules loads the page later. dataLoaded makes the load happen once.
     */
    private void tryLoadPage() {
        final boolean load = pageVisible && !dataLoaded && isAdded() && lazyLoadEnabled && contentView != null && canShowPage;
        if (!load) {
            return;
        }
        onPageEnter();
        loadContent();
        dataLoaded = true;
    }

    /**
     * Like the activity, but with no content-layout step. The top bar runs only if hasTopbar is
     * true, then initView, initListener and initData.
     */
    private void initPage() {
        if (hasTopbar()) {
            initTopBar();
        }
        initView();
        initListener();
        initData();
    }

    protected SlidrPosition getSwipeDirection() {
        return SlidrPosition.LEFT;
    }

    /**
     * Returns false when this page is not shown, so the caller can try elsewhere. Otherwise it
     * hands the press to the first shown AbsFragment child's handleBack, going only one level
     * deep, and falls back to its own handleBack.
     */
    @Override
    public boolean onBackClick() {
        if (!isPageShown()) {
            return false;
        }
        List<Fragment> list = FragmentUtils.getFragments(getChildFragmentManager());
        if ((list == null) || (list.size() == 0)) {
            return handleBack();
        }
        for (Fragment fragment : list) {
            if (fragment instanceof AbsFragment) {
                AbsFragment child = (AbsFragment) fragment;
                if (child.isPageShown()) {
                    return child.handleBack();
                }
            }
        }
        return handleBack();
    }

    @Override
    public void onClick(View v) {
        if (topBar != null && v.getId() == topBar.getBackId()) {
            KeyboardUtils.hideSoftInput(getHostActivity());
            finishPage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the saved flag re-hides or re-shows this fragment.
        // commitAllowingStateLoss avoids the exception a plain commit throws once the manager has
        // saved its state.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(saveHiddenStateKey);
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) {
                LogUtils.d(new Object[]{"fragmentManager is null"});
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (isSupportHidden) {
                transaction.hide(AbsFragment.this);
            } else {
                transaction.show(AbsFragment.this);
            }
            transaction.commitAllowingStateLoss();

        }
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // 0 means no custom animation, so input is not blocked and no end messages are sent.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), nextAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                try {
                    // Blocks host input for the whole animation. An enter animation also clears
                    // canShowPage, so visibility updates are ignored until ENTER_ANIMATION_END_MSG
                    // arrives.
                    getHostActivity().inputBlocked = true;
                    if (enter) {
                        canShowPage = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationEndCallback != null) {
                    animationEndCallback.onAnimationEnd(animation);
                    animationEndCallback = null;
                }
                // The end message waits a fifth of the duration; for example, a 300 ms animation
                // gives 60 ms.
                final long time = animation.getDuration() / 5;
                if (enter) {
                    messageHandler.sendEmptyMessageDelayed(EventKeys.ENTER_ANIMATION_END_MSG, time);
                } else {
                    // The host is read now, while the page is still attached, and handed over in
                    // msg.obj.
                    messageHandler.sendMessageDelayed(messageHandler.obtainMessage(EventKeys.EXIT_ANIMATION_END_MSG, getHostActivity()), time);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // -1 means no layout resource. The view is inflated with attachToRoot false because the
        // fragment manager attaches it.
        if (getLayoutRes() != -1) {
            contentView = inflater.inflate(getLayoutRes(), container, false);
        } else {
            contentView = getLayoutView();
        }
        // With no content view, the page finishes itself and returns a null view.
        if (contentView == null) {
            LogUtils.d(new Object[]{"please set content view"});
            finishPage();
            return null;
        }
        View root = wrapWithSwipe(contentView);
        // The listener sits on the root only. It consumes touches that no child handled, so they
        // do not reach views behind this page, unless the root itself scrolls.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !(v instanceof ScrollView) && !(v instanceof AbsListView);
            }
        });

        initPage();
        // pageVisible is already true only if a show came before the view existed. Such pages get
        // the delayed show here.
        if (pageVisible) {
            scheduleShowPage(root);

        }
        return root;
    }

    /**
     * note : 调度显示页面
     */
    private void scheduleShowPage(View root) {

        if (root == null) {
            LogUtils.d(new Object[]{"listenPageShown view is null == " + this.getClass().getSimpleName()});
            return;
        }
        // Clearing canShowPage stops updateVisibility until the runnable fires 100 ms later.
        // removeCallbacks keeps at most one show queued.
        canShowPage = false;
        root.removeCallbacks(showPageRunnable);
        root.postDelayed(showPageRunnable, 100);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Once the page has loaded, or when it is being hidden, the change is applied directly. A
        // first show before loading waits for the delayed show instead.
        if (dataLoaded || hidden) {
            updateVisibility(!hidden, true);
            return;
        }
        pageVisible = true;
        if (getView() != null) {
            scheduleShowPage(getView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a top-level fragment that the host reports as active re-shows itself here. Nested
        // pages get visibility from their parent's propagation.
        if (getHostActivity().isFragmentActive(this)) {
            if (getParentFragment() == null) {
                updateVisibility(true, true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Written before super so the saved state includes it.
        outState.putBoolean(saveHiddenStateKey, isHidden());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides through the self path, which leaves pendingVisible true, so a later show is not
        // blocked.
        setVisibleState(false);
    }

    protected TopBarLayout getParentTopBar() {
        // Uses the parent AbsFragment's bar if there is one, otherwise the host AbsActivity's bar.
        // Returns null when neither exists.
        if (getParentFragment() != null && getParentFragment() instanceof AbsFragment) {
            return ((AbsFragment) getParentFragment()).topBar;
        } else if (getActivity() != null && getActivity() instanceof AbsActivity) {
            return ((AbsActivity) getActivity()).topBar;
        }
        return null;
    }

    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Pager path; it mirrors onHiddenChanged, with the hint in place of !hidden.
        if (dataLoaded || !visible) {
            updateVisibility(visible, true);
            return;
        }
        pageVisible = true;
        if (getView() != null) {
            scheduleShowPage(getView());
        }
    }

    public boolean isImmersiveMode() {
        final boolean immersiveEnabled = CacheConfig.getInstance().getImmersiveEnabled();
        return DeviceUtils.getSDKVersionCode() >= Build.VERSION_CODES.KITKAT && immersiveEnabled;
    }

    public boolean isTopBarHidden() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return CacheConfig.getInstance().getSwipeBackEnabled();
    }

    protected boolean isDarkStatusBar() {

        return CacheConfig.getInstance().getDarkStatusBar();

    }

    /**
     * Immersive mode and the status bar colour are reapplied on every state change, hide included.
     * Icons are set light whenever the bar is not dark.
     */
    protected void updatePageState(boolean pageVisible) {
        this.pageVisible = pageVisible;
        tryLoadPage();
        if (pageVisible) {
            onVisible();
        }
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.setImmersive(isImmersiveMode());
            if (isImmersiveMode()) {
                StatusBarCompat.setLightStatusBar(activity.getWindow(), !isDarkStatusBar());

            }
        }

    }

    public final void setVisibleState(boolean visible) {
        updateVisibility(visible, false);
    }

    /**
     * fromParent records the parent's state, and self updates obey it. When hiding itself a page
     * keeps pendingVisible true, so a later self show works. Children are shown only if their
     * pendingVisible lets them (a hidden or off-screen child stays hidden), but are always hidden.
     */
    public final void updateVisibility(boolean visible, boolean fromParent) {
        // Example: the parent hides, so the parent path gives pendingVisible=false and each child
        // is hidden through the self path, which keeps the child's pendingVisible true. When the
        // parent shows again, exactly those children come back. The early returns skip pages with
        // no view, pages not added, and pages held by canShowPage.
        if (contentView == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }
        if (!canShowPage) {
            return;
        }
        if (visible) {
            if (fromParent) {
                pendingVisible = visible;
            } else {
                if (!pendingVisible) {
                    return;
                }

            }

        } else if (fromParent) {
            pendingVisible = visible;
        } else {
            // A self-hide of a page that is not currently visible does nothing.
            if (!pageVisible) {
                return;
            }
            pendingVisible = true;
        }
        updatePageState(visible);

        // 将可见性变化传递给子页面
        List<Fragment> list = FragmentUtils.getFragments(getChildFragmentManager());
        if ((list == null) || (list.size() == 0)) {
            return;
        }
        for (Fragment fragment : list) {
            if (fragment instanceof AbsFragment) {
                AbsFragment child = (AbsFragment) fragment;
                if (visible) {
                    if (child.pendingVisible) {
                        child.updateVisibility(visible, false);
                    }
                } else {
                    child.updateVisibility(visible, false);
                }
            }
        }

    }

    @Override
    public void hideLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View wrapWithSwipe(View root) {
        // No wrapper is added for nested fragments, when swipe is off, when there is no context,
        // or when this is the only fragment in its manager.
        if (getParentFragment() != null || !isSwipeBackEnabled() || getContext() == null) {
            return root;
        }
        if (getFragmentManager() != null && FragmentUtils.getFragments(getFragmentManager()).size() == 1) {
            return root;
        }
        FrameLayout swipeLayout = new FrameLayout(getContext());
        swipeLayout.addView(root);
        // A non-null swipeBack means Slidr was attached for an earlier view. The new frame is
        // returned without attaching again.
        if (swipeBack != null) {
            return swipeLayout;
        }
        int rootId = root.getId();
        // Swipe starts only from the edge in getSwipeDirection and needs 30% of the width to
        // finish the page.
        swipeBack = Slidr.replace(root, new SlidrConfig.Builder().edge(true).distanceThreshold(0.3f).position(getSwipeDirection()).build());
        // Slidr renames the root it wraps; the page keeps finding its root by the layout's id.
        root.setId(rootId);
        return swipeLayout;
    }

    public void setAnimationEndCallback(PageBuilder.AnimationEndCallback animaListener) {
        this.animationEndCallback = animaListener;
    }

    @Override
    public void showLoading() {
        try {
            // If a dialog is already showing, the call only sets the flag. After initView clears
            // loadingEnabled, the first call just re-arms it. Each later call shows a new dialog.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingEnabled = true;
                return;
            }
            if (!loadingEnabled) {
                loadingEnabled = true;
                return;
            }

            loadingEnabled = true;
            loadingDialog = new LoadingDialog(getHostActivity());
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setResultListener(PageBuilder.ResultCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The stored requestCode is passed back through deliverResult. It stays -1 unless this method
     * set it.
     */
    public void setRequestResultListener(int requestCode, PageBuilder.ResultCallback resultListener) {
        this.resultListener = resultListener;
        this.requestCode = requestCode;
    }

    /**
     * Does nothing when no result listener is registered.
     */
    protected void deliverResult(int resultCode, Intent data) {
        if (resultListener != null) {
            resultListener.onResult(requestCode, resultCode, data);
        }
    }

    /**
     * note : 布局文件
     */
    protected int getLayoutRes() {
        return -1;
    }

    protected View getLayoutView() {
        return null;
    }

    /**
     * note : 是否开启动画
     */
    protected boolean isAnimationEnabled() {
        return true;
    }

    protected boolean isOpaque() {
        return false;
    }


    public boolean hasTopbar() {
        return true;
    }

    protected void initTopBar() {
    }

    public void onVisible() {
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(getHostActivity());
    }

    /**
     * false means this page did not consume the back press.
     */
    protected boolean handleBack() {
        return false;
    }


    public void onIntentReceived(Intent intent) {
    }

    protected boolean loadingEnabled = true;

    @Override
    public void initView() {
        // An override that skips super keeps loadingEnabled true, so its first showLoading shows a
        // dialog.
        loadingEnabled = false;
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

    private int requestCode = -1;
}
