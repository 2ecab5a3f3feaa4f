/*
 * Shows an inflated layout inside a full-screen popup with a translucent backdrop, pinned to the
 * bottom edge and animated in and out. The constructor only inflates the layout. A subclass must
 * then call initWindow, which wraps the content in a RelativeLayout container, sets up the window,
 * and then calls initView, initData and initListener in that order. showPopup starts the enter
 * animation and shows the window. dismiss plays the exit animation and closes the window only when
 * it ends.
 */
package com.valnorex.framework.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valnorex.basiclib.helper.ViewUtils;
import com.valnorex.basiclib.utilcode.util.ScreenUtils;
import com.valnorex.framework.R;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {

    private RelativeLayout container;
    private View contentView;//根视图
    private ColorDrawable background;

    private int width = RelativeLayout.LayoutParams.MATCH_PARENT;//contentView 宽
    private int height = RelativeLayout.LayoutParams.WRAP_CONTENT;//contentView 高
    /**
     * This same params object is passed to the container in initLayout. Rules added through
     * addLayoutRule before initWindow therefore combine with the ALIGN_PARENT_BOTTOM rule that
     * initLayout always adds.
     */
    private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);//contentView LP
    private float dimAmount = 0.7F;//默认阴影效果

    protected int windowStyle = R.style.WindowStyle;
    protected int enterAnim = R.anim.frame_slide_in_from_bottom;
    protected int exitAnim = R.anim.frame_slide_out_to_bottom;
    /**
     * dismiss sets this and showPopup clears it. While it is true, further dismiss calls return at
     * once, so the exit animation is not restarted.
     */
    private boolean dismissing = false;

    public static final int STYLE_NONE = 0;
    public static final int STYLE_FIRST = 1;
    public static final int STYLE_SECOND = 2;

    //子视图layout对应
    public static final int ALIGN_PARENT_TOP = RelativeLayout.ALIGN_PARENT_TOP;//10
    public static final int ALIGN_PARENT_BOTTOM = RelativeLayout.ALIGN_PARENT_BOTTOM;//12
    public static final int ALIGN_PARENT_LEFT = RelativeLayout.ALIGN_PARENT_LEFT;//9
    public static final int ALIGN_PARENT_RIGHT = RelativeLayout.ALIGN_PARENT_RIGHT;//11
    public static final int CENTER_IN_PARENT = RelativeLayout.CENTER_IN_PARENT;//13

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both the container and contentView use this listener. A tap on the content fails the
            // container test, so it is consumed without closing the popup. A tap on the
            // surrounding backdrop dismisses it.
            if (v != contentView && v == container) {
                dismiss();
            }
        }
    };

    protected Context context;

    public BasePopupWindow(Context context, int layoutResId) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutResId, null);
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    public final <T extends View> T findView(int id) {
        return contentView.findViewById(id);
    }

    /**
     * 构建全屏容器，内容贴近底部
     */
    private void initLayout() {
        container = new RelativeLayout(context);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 相对于底部
        // The bottom margin keeps the content above the area whose height
        // ScreenUtils.getNavBarHeight() returns.
        layoutParams.bottomMargin = ScreenUtils.getNavBarHeight();
        container.addView(contentView, layoutParams);
        setContentView(container);
        // Matching the parent in both directions makes the container, and with it the
        // tap-to-dismiss area, span the whole window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x85000000));//半透明背景
        setClippingEnabled(false);//允许超出屏幕边界
        setFocusable(true);//可获取焦点
        container.setOnClickListener(clickListener);
        contentView.setOnClickListener(clickListener);
    }

    /**
     * 设置内容视图宽高
     */
    protected void setViewResources(int width, int height) {
        ViewUtils.setWidth(contentView, width);
        ViewUtils.setHeight(contentView, height);
    }

    protected void setPaddingRes(int padding) {
        contentView.setPadding(padding, padding, padding, padding);
    }

    protected void setBackgroundRes(int background) {
        contentView.setBackgroundResource(background);
    }

    /**
     * The resources are loaded on each showPopup and dismiss, so new values apply from the next
     * show or dismiss.
     */
    protected void setAnimations(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    protected void addLayoutRule(int rule) {
        layoutParams.addRule(rule);
    }

    /**
     * Call this once, after the constructor and before showPopup. Calling it twice would add
     * contentView to a second container, which Android rejects because the view already has a
     * parent.
     */
    protected void initWindow() {//构建布局后依次初始化
        initLayout();
        initView();
        initData();
        initListener();
    }

    public void showPopup() {
        dismissing = false;
        // The enter animation is started on contentView before the window is shown, so it plays
        // once the content is first drawn.
        Animation animation = AnimationUtils.loadAnimation(context, enterAnim);
        contentView.startAnimation(animation);
        showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        if (dismissing) return;
        dismissing = true;
        Animation animation = AnimationUtils.loadAnimation(context, exitAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the PopupWindow dismiss really closes the window. The overridden dismiss
                // would return at once here, because dismissing is already true.
                dismissSuper();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(animation);
    }

    private void dismissSuper() {
        super.dismiss();
    }


    /**
     * 设置窗口透明度
     *
     * @param bgAlpha 透明度 (0.0 -- 1.0)
     */
    private void setWindowAlpha(float bgAlpha) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //0.0~1.0
        params.alpha = bgAlpha;
        //使生效
        window.setAttributes(params);
    }

    /**
     * 背景阴影
     */
    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    @Deprecated
    protected void setAnimStyle(int animIn) {
        // setAnimationStyle sets the window's own animation style. This is separate from enterAnim
        // and exitAnim, which are played on contentView.
        setAnimationStyle(animIn);
    }
}
