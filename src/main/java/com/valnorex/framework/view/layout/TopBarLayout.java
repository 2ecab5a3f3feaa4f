/*
 * Top bar inflated from a layout resource: a status-bar placeholder sized to the system status bar
 * height, a title row with a back image, a title, two right-side image slots and a right text,
 * plus a bottom divider. Construction binds the views in findViews, runs the onInit hook for
 * subclasses, then sizes the placeholder; each setter after that touches one bound view.
 * adjustStatusBar ties the placeholder's visibility to the Activity's status bar mode through
 * BarUtils.
 */
package com.valnorex.framework.view.layout;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.valnorex.basiclib.helper.ViewUtils;
import com.valnorex.basiclib.utilcode.util.SizeUtils;
import com.valnorex.basiclib.utilcode.util.BarUtils;
import com.valnorex.basiclib.utilcode.util.DeviceUtils;
import com.valnorex.basiclib.utilcode.util.ScreenUtils;
import com.valnorex.framework.R;

public class TopBarLayout extends RelativeLayout {
    /**
     * All bound once in findViews; the setters rely on the inflated layout containing each id.
     */
    private TextView titleText, rightText;
    private ImageView backImg, rightImg,right2Img;
    private View bottomLine, statusBar;
    private RelativeLayout titleBar;

    public TopBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Order matters: onInit and applyStatusBarHeight both run after findViews, so overrides
        // can use the bound views.
        findViews();
        onInit();
        // 给statusbar设置高度
        applyStatusBarHeight();

    }

    /**
     * Protected so a subclass can size the placeholder differently; called once during
     * construction.
     */
    protected void applyStatusBarHeight() {
        // Sets the placeholder view's height to ScreenUtils.getStatusBarHeight(), so the title bar
        // starts below it.
        ViewUtils.setHeight(statusBar, ScreenUtils.getStatusBarHeight());
    }

    /**
     * 返回按钮setBackImg(..)会默认显示
     * @param backXdp
     * @param backYdp
     */
    public void setBackImgSize(int backXdp, int backYdp) {
        // Does not change visibility; the back image shows only after setBackImg or
        // setBackVisible.
        ViewUtils.setWidthAndHeight(backImg, backXdp, backYdp);
    }

    /**
     * 右侧按钮设置
     * @param right2Xdp
     * @param right2Ydp
     */
    public void setRight2ImgSize(int right2Xdp, int right2Ydp) {
        ViewUtils.setWidthAndHeight(right2Img, right2Xdp, right2Ydp);
    }

    protected void findViews() {
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.frame_topbar_view, this, true);
        backImg = (ImageView) v.findViewById(R.id.imvBack);
        titleText = (TextView) v.findViewById(R.id.tvTitle);
        rightImg = (ImageView) v.findViewById(R.id.imvRight);
        right2Img = (ImageView) v.findViewById(R.id.imvRight2);
        rightText = (TextView) v.findViewById(R.id.tvRight);
        bottomLine = v.findViewById(R.id.vBottomLine);
        statusBar = v.findViewById(R.id.vStatusbar);
        titleBar = (RelativeLayout) v.findViewById(R.id.rlTitleBar);

    }

    /**
     * 隐藏底部Line
     */
    public void hideBottomLine() {
        // GONE rather than INVISIBLE, so the divider also stops taking space.
        bottomLine.setVisibility(View.GONE);
    }

    /**
     * 标题居中 会无视返回按钮的存在
     */
    public void centerTitle(){
        titleText.setVisibility(View.VISIBLE);
        LayoutParams pmsText = (LayoutParams) titleText.getLayoutParams();
        pmsText.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        backImg.getVisibility();
        titleText.setLayoutParams(pmsText);
    }

    /**
     * 标题靠着返回按钮靠左
     */
    public void alignTitleToBackImg(){
        titleText.setVisibility(View.VISIBLE);
        LayoutParams pmsText = (LayoutParams) titleText.getLayoutParams();
        // A rule value of 0 clears the centring so the title can sit beside the back image.
        pmsText.addRule(CENTER_HORIZONTAL, 0);
        // Checked at call time: if the back image becomes visible later, call this again,
        // otherwise the title stays at the 15dp left margin.
        if (backImg.getVisibility() == View.VISIBLE) {
            pmsText.addRule(RelativeLayout.RIGHT_OF, R.id.imvBack);
        } else {
            pmsText.leftMargin = SizeUtils.dp2px(15f);
        }
        titleText.setLayoutParams(pmsText);
    }

    /**
     * Ids come from the inflated layout, letting callers match click targets by id.
     */
    public int getBackId() {
        return backImg.getId();
    }

    public ImageView getImvBack() {
        return backImg;
    }

    public ImageView getImvRight() {
        return rightImg;
    }

    public ImageView getImvRight2() {
        return right2Img;
    }

    public int getRight2ImgId() {
        return right2Img.getId();
    }

    public int getRightImgId() {
        return rightImg.getId();
    }

    public int getRightTextId() {
        return rightText.getId();
    }

    public TextView getTvRight() {
        return rightText;
    }

    public TextView getTvTitle() {
        return titleText;
    }

    protected void onInit() {

    }

    /**
     * Setting an image also makes the back button visible; the same pattern holds for setRightImg,
     * setRight2Img, setRightText and setTitle.
     */
    public void setBackImg(@DrawableRes int res) {
        backImg.setVisibility(View.VISIBLE);
        backImg.setImageResource(res);
    }

    public void setBackListener(OnClickListener l) {
        // No default back action is installed here; the caller's listener decides what happens.
        backImg.setOnClickListener(l);
    }

    public void setBackVisible(int v) {
        backImg.setVisibility(v);
    }

    public void setRight2Img(@DrawableRes int res) {
        right2Img.setVisibility(View.VISIBLE);
        right2Img.setImageResource(res);
    }

    /**
     * 点击监听
     *
     * @param l
     */
    public void setRight2ImgListener(OnClickListener l) {
        right2Img.setOnClickListener(l);
    }

    /**
     * View.GONE 隐藏
     *
     * @param v
     */
    public void setRight2ImgVisible(int v) {
        right2Img.setVisibility(v);
    }


    public void setRightImg(@DrawableRes int res) {
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(res);
    }

    /**
     * 点击监听
     *
     * @param l
     */
    public void setRightImgListener(OnClickListener l) {
        rightImg.setOnClickListener(l);
    }

    /**
     * View.GONE 隐藏
     *
     * @param v
     */
    public void setRightImgVisible(int v) {
        rightImg.setVisibility(v);
    }

    public void setRightText(String txt) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(txt);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightText.setTextColor(color);
    }

    public void setRightTextEnable(boolean enable) {
        // A disabled right text keeps its listener but stops reacting to clicks.
        rightText.setEnabled(enable);
    }

    /**
     * 点击监听
     *
     * @param l
     */
    public void setRightTextListener(OnClickListener l) {
        rightText.setOnClickListener(l);
    }

    /**
     * @param sp
     * @see : TypedValue
     */
    public void setRightTextSize(int sp) {
        // TextView.setTextSize(float) interprets the value in sp.
        rightText.setTextSize(sp);
    }

    /**
     * View.GONE 隐藏
     *
     * @param v
     */
    public void setRightTextVisible(int v) {
        rightText.setVisibility(v);
    }

    /**
     * 设置statusbar背景
     *
     * @param color
     */
    public void setStatusbarColor(int color) {
        // Colours only the placeholder view, whose height was set during construction.
        statusBar.setBackgroundColor(color);
    }

    public void setStatusbarVisible(boolean visible) {
        statusBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        titleText.setTextColor(color);
    }

    /**
     * @param sp
     * @see : TypedValue
     */
    public void setTitleSize(int sp) {
        titleText.setTextSize(sp);
    }

    public void setTitleVisible(int v) {
        titleText.setVisibility(v);
    }

    public void setTitlebarVisible(boolean visible) {
        // Hides only the title row; the status-bar placeholder keeps its own visibility.
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTopBarAdapter(Activity mActivity) {
        // Shortcut for a visible title bar with a visible status-bar placeholder and a transparent
        // status bar.
        adjustStatusBar(mActivity, true, true);
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopBarLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Default with statusBar
     *
     * @param mActivity
     */
    public void adjustStatusBar(Activity mActivity, boolean titleBarVisible) {
        adjustStatusBar(mActivity, titleBarVisible, true);
    }

    /**
     * statubarVisible仅在API(19)及以上有效
     *
     * @param mActivity
     * @param titleBarVisible
     * @param statusBarVisible
     */
    public void adjustStatusBar(Activity mActivity, boolean titleBarVisible, boolean statusBarVisible) {
        // Below API 19 the placeholder is always hidden, whatever statusBarVisible says, and
        // BarUtils is not called.
        if (DeviceUtils.getSDKVersionCode() < Build.VERSION_CODES.KITKAT) {
            // 低于API(19)设置无效
            statusBar.setVisibility(GONE);
        } else if (statusBarVisible) {
            statusBar.setVisibility(VISIBLE);
            // Besides toggling the placeholder, this also calls BarUtils.transparentStatusBar or
            // BarUtils.restoreStatusBar on the Activity,
            // depending on whether the status bar is shown.
            BarUtils.transparentStatusBar(mActivity);
        } else {
            statusBar.setVisibility(GONE);
            BarUtils.restoreStatusBar(mActivity);
        }
        // The title row is set independently of the status bar branch, on every API level.
        if (!titleBarVisible)
            titleBar.setVisibility(GONE);
        else
            titleBar.setVisibility(VISIBLE);
    }

    public void setRightImgSize(int rightXdp, int rightYdp) {
        // Like the other size setters, passes the two numbers straight to
        // ViewUtils.setWidthAndHeight and leaves visibility alone.
        ViewUtils.setWidthAndHeight(rightImg, rightXdp, rightYdp);
    }
}
