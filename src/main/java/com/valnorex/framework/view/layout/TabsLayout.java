/*
 * Bottom tab bar built in code: a white 48dp bar pinned to the bottom, a thin divider above it,
 * and a full-size transparent row on top that holds equally weighted TabItem children. Each addTab
 * stores the tab's normal and selected styling in view tags, and selectTab reads those tags back
 * to restyle one tab, unselect the previous one and notify listeners, with curPosition tracking
 * the current tab. Clicks go through onClick, where a TabClickListener may veto the switch before
 * selectTab runs.
 */
package com.valnorex.framework.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnorex.basiclib.utilcode.util.SizeUtils;
import com.valnorex.framework.R;
import com.valnorex.framework.view.widget.TabItem;

/**
 * tab base on linearlayout.
 *
 */
public class TabsLayout extends RelativeLayout implements View.OnClickListener {

    private TabChangeListener tabChangeListener;
    private TabClickListener tabClickListener;
    /**
     * Read only inside addTab, so a change affects tabs added afterwards, not existing ones.
     */
    private float textTopMargin = 2f;
    private View bottomLine;
    private LinearLayout tabContainer;
    /**
     * Keys for the per-tab tags written in addTab and read back in selectTab; each key must stay
     * distinct or one setting would overwrite another.
     */
    private static final int tagIconNormal = 0x12345679;
    private static final int tagIconSelected = 0x1234567b;
    private static final int tagTextColorNormal = 0x1234567c;
    private static final int tagTextColorSelected = 0x1234567d;
    private static final int tagTextSizeNormal = 0x1234567e;
    private static final int tagTextSizeSelected = 0x1234567f;
    private static final int tagIconSizeSelected = 0x12345680;
    private static final int tagIconSizeNormal = 0x12345681;
    private static final int tagBackgroundColor = 0x12345682;
    /**
     * Index of the current tab; it starts at 0 before any tab is styled as selected, so the first
     * switch to another tab still reports 0 as unselected.
     */
    private int curPosition = 0;

    public TabsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabsLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        initViews();
    }

    protected void initViews() {
        LinearLayout bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setBackgroundColor(Color.WHITE);
        bottomBar.setId(R.id.vBottomLine);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48f));
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        addView(bottomBar, barParams);

        bottomLine = new View(getContext());
        bottomLine.setBackgroundColor(Color.parseColor("#e0e0e0"));
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 2);
        // ABOVE depends on the id set on bottomBar. If that setId is removed, the divider loses
        // its anchor.
        lineParams.addRule(RelativeLayout.ABOVE, R.id.vBottomLine);
        lineParams.bottomMargin = 2;
        addView(bottomLine, lineParams);

        // Added last, so it is drawn over the bar and divider; with bottom gravity the tabs line
        // up on the bottom edge, over the white bar.
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setBackgroundColor(Color.TRANSPARENT);
        tabContainer.setGravity(Gravity.BOTTOM);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(tabContainer, containerParams);

    }

    @Override
    public void onClick(View v) {
        // Only direct tabs of the row are handled; the clicked view's index is found by identity
        // in the loop.
        if (v.getParent() == tabContainer) {
            int l = tabContainer.getChildCount();
            for (int i = 0; i < l; i++) {
                if (tabContainer.getChildAt(i) == v) {
                    // A listener returning true leaves selection, styling and curPosition
                    // unchanged.
                    if (tabClickListener != null
                            && tabClickListener.onTabClick(i))// 是否阻拦切换
                        break;
                    selectTab(i, true);
                    break;
                }

            }
        }
    }

    /**
     * 设置当前Tab
     *
     * @param i
     */
    public void setCurPosition(int i) {
        // Takes the same path as a click but skips the TabClickListener veto; i must be a valid
        // tab index.
        selectTab(i, true);
    }

    /**
     * Tab更换监听
     *
     * @param l
     */
    public void setOnTabChangeLisener(TabChangeListener l) {
        tabChangeListener = l;
    }

    /**
     * 设置点击Tab监听
     *
     * @param l
     */
    public void setOnTabClickLisener(TabClickListener l) {
        tabClickListener = l;
    }

    /**
     * 图标和文字距离
     *
     * @param margin
     */
    public void setTextTopMargin(float margin) {
        textTopMargin = margin;
    }

    /**
     * 设置小红点数字
     *
     * @param position
     * @param count
     */
    public void setRedPointAmount(int position, int count) {
        // Out-of-range positions are ignored rather than throwing.
        if (position >= 0 && position < tabContainer.getChildCount()) {
            ((TabItem) tabContainer.getChildAt(position)).setRedPointAmount(count);
        }
    }

    /**
     * 加载项目的tab
     *
     * @param iconId
     * @param text
     * @param colorNormal
     * @param colorSelected
     */
    public void addTab(int iconId, String text, int colorNormal, int colorSelected) {
        // Same icon for both states and -1 for icon and text sizes, so no icon size is applied;
        // bgColor -1 means the icon is tinted with the text colour instead of the tab getting a
        // background.
        addTab(iconId, iconId, text, -1, -1, colorNormal, colorSelected, -1, -1, 0, -1);
    }

    /**
     * 加载项目的tab
     *
     * @param iconId
     * @param text
     * @param colorNormal
     * @param colorSelected
     * @param iconSize
     * @param bgColor
     */
    public void addTab(int iconId, String text, int colorNormal, int colorSelected, int iconSize, int bgColor) {
        addTab(iconId, iconId, text, iconSize, iconSize, colorNormal, colorSelected, -1, -1, 0, bgColor);
    }

    /**
     * 加载项目的tab
     *
     * @param iconId
     * @param text
     * @param colorNormal
     * @param colorSelected
     * @param iconSize
     */
    public void addTab(int iconId, String text, int colorNormal, int colorSelected, int iconSize) {
        // Passes bgColor 0, not -1: for example addTab(icon, "Home", gray, blue, 24) sets a
        // background colour of 0 and leaves the icon untinted, unlike the four-argument form.
        addTab(iconId, text, colorNormal, colorSelected, iconSize, 0);
    }


    public void addTab(int iconNormal, int iconSelected, String text,
                       int colorNormal, int colorSelected, int txtSizeNormal,
                       int txtSizeSelected, int redPointAmount) {
        addTab(iconNormal, iconSelected, text, -1, -1, colorNormal, colorSelected, txtSizeNormal, txtSizeSelected, redPointAmount, -1);
    }

    /**
     * 两个图片资源可能不同，最好自定义图片的尺寸，否则有可能两个图片显示后大小不一样
     *
     * @param iconNormal
     * @param iconSelected
     * @param text
     * @param sizeNormal
     * @param sizeSelected
     * @param colorNormal
     * @param colorSelected
     * @param txtSizeNormal
     * @param txtSizeSelected
     * @param redPointAmount
     */
    public void addTab(int iconNormal, int iconSelected, String text, int sizeNormal, int sizeSelected,
                       int colorNormal, int colorSelected, int txtSizeNormal,
                       int txtSizeSelected, int redPointAmount) {
        addTab(iconNormal, iconSelected, text, sizeNormal, sizeSelected, colorNormal, colorSelected, txtSizeNormal, txtSizeSelected, redPointAmount, -1);
    }

    /**
     * 加载项目的tab
     *
     * @param iconNormal
     * @param iconSelected
     * @param text
     * @param sizeNormal
     * @param sizeSelected
     * @param colorNormal
     * @param colorSelected
     * @param txtSizeNormal
     * @param txtSizeSelected
     * @param redPointAmount
     * @param bgColor
     */
    public void addTab(int iconNormal, int iconSelected, String text, int sizeNormal, int sizeSelected,
                       int colorNormal, int colorSelected, int txtSizeNormal,
                       int txtSizeSelected, int redPointAmount, int bgColor) {
        // Initial styling is always the normal state; the tab is drawn selected only once
        // selectTab runs for it.
        TabItem tab = new TabItem(getContext(), null);
        tab.setIcon(iconNormal);
        tab.setTipText(text);
        tab.setTipTextSize(txtSizeNormal);
        tab.setTipTextColor(colorNormal);
        if (sizeNormal != -1)
            tab.setIconSize(sizeNormal);
        // -1 means no background colour: then the icon takes colorNormal as a filter, and
        // selectTab likewise swaps the filter colour only in that case.
        if (bgColor != -1)
            tab.setBackgroundColor(bgColor);
        else
            tab.setIconFilterColor(colorNormal);

        // Every value is tagged, -1 markers included, because selectTab unboxes each of these tags
        // and would fail on a missing one.
        tab.setTag(tagBackgroundColor, bgColor);
        tab.setTag(tagIconSizeNormal, sizeNormal);
        tab.setTag(tagIconSizeSelected, sizeSelected);
        tab.setTag(tagIconNormal, iconNormal);
        tab.setTag(tagIconSelected, iconSelected);
        tab.setTag(tagTextColorNormal, colorNormal);
        tab.setTag(tagTextColorSelected, colorSelected);
        tab.setTag(tagTextSizeNormal, txtSizeNormal);
        tab.setTag(tagTextSizeSelected, txtSizeSelected);
        tab.setTopMargin(textTopMargin);
        tab.setRedPointAmount(redPointAmount);
        tab.setOnClickListener(this);
        // Zero width with weight 1 splits the row evenly, e.g. four tabs in a 1080px-wide row
        // without padding get 270px each.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        tabContainer.addView(tab, params);
    }

    private void selectTab(int position, boolean select) {
        // Precondition: position is an existing tab index, since every tag lookup below
        // dereferences this view.
        TabItem v = (TabItem) tabContainer.getChildAt(position);
        int iconNormal = (Integer) v.getTag(tagIconNormal);
        int colorNormal = (Integer) v.getTag(tagTextColorNormal);
        int iconSelected = (Integer) v.getTag(tagIconSelected);
        int colorSelected = (Integer) v.getTag(tagTextColorSelected);
        int txtSizeNormal = (Integer) v.getTag(tagTextSizeNormal);
        int txtSizeSelected = (Integer) v.getTag(tagTextSizeSelected);

        int sizeNormal = (Integer) v.getTag(tagIconSizeNormal);
        int sizeSelected = (Integer) v.getTag(tagIconSizeSelected);
        int bgColor = (Integer) v.getTag(tagBackgroundColor);

        if (select) {
            v.setIcon(iconSelected);
            v.setTipTextColor(colorSelected);
            if (bgColor == -1)
                v.setIconFilterColor(colorSelected);
            v.setTipTextSize(txtSizeSelected);
            if (sizeSelected != -1)
                v.setIconSize(sizeSelected);

            //触发回调
            if (curPosition != position) {
                if (tabChangeListener != null)
                    tabChangeListener.onTabChange(curPosition, false);
                this.selectTab(curPosition, false);
                curPosition = position;
            }
            if (tabChangeListener != null)
                tabChangeListener.onTabChange(position, true);
        } else {
            v.setIcon(iconNormal);
            v.setTipTextColor(colorNormal);
            if (bgColor == -1)
                v.setIconFilterColor(colorNormal);
            v.setTipTextSize(txtSizeNormal);
            if (sizeNormal != -1)
                v.setIconSize(sizeNormal);
        }
    }

    /**
     * Receives both calls of a switch, the deselect of the old tab before the select of the new
     * one.
     */
    public interface TabChangeListener {
        public void onTabChange(int position, boolean select);
    }

    /**
     * Return true to keep the current tab; false lets the click select the tapped tab.
     */
    public interface TabClickListener {
        /**
         * 点击Tab 可阻止
         *
         * @param position
         */
        public boolean onTabClick(int position);
    }

}
