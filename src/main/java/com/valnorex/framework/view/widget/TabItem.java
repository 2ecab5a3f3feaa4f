/*
 * A RelativeLayout tab cell that inflates an icon, a caption and a badge, and styles them from XML
 * attributes. The constructor first reads the EditItem styleable values into fields and recycles
 * the TypedArray. It then inflates the layout, looks up the three child views and applies those
 * values to them. The public setters later change the same child views directly, so they rely on
 * init having run. The badge is shown or hidden by an attribute at construction and afterwards by
 * setRedPointAmount or setRedPointVisibility.
 */
package com.valnorex.framework.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnorex.basiclib.helper.ViewUtils;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.basiclib.utilcode.util.SizeUtils;
import com.valnorex.framework.R;

public class TabItem extends RelativeLayout {

    //图标
    private ImageView iconView;
    /**
     * Caption view; it receives firstTitle, textSize and topMargin in init.
     */
    private TextView tipView;
    private TextView redPointView;

    private String firstTitle;//标题文字
    private int startIconRes;//左边，图标
    private String redPointText;//红点文字
    /**
     * 0 makes the badge VISIBLE and any other value makes it GONE; the attribute defaults to 1, so
     * the badge starts hidden unless the XML sets 0.
     */
    private int redPointVisibility;
    private float textSize;//标题大小
    private float iconSize;//图标大小
    private float topMargin;//标题距离图标的距离
    private int backgroundRes;//背景

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // No default style attribute or style resource is passed, so only the XML attributes and
        // theme values count; the finally block recycles the array even if a getter throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditItem, 0, 0);
        try {
            firstTitle = typedArray.getString(R.styleable.EditItem_firstTitle);
            startIconRes = typedArray.getResourceId(R.styleable.EditItem_startIcon, 0);
            redPointText = typedArray.getString(R.styleable.EditItem_redPointAmount);
            // getDimension returns pixels. When an attribute is absent, the fallback values come
            // from SizeUtils.sp2px.
            textSize = typedArray.getDimension(R.styleable.EditItem_textSize, SizeUtils.sp2px(12));
            iconSize = typedArray.getDimension(R.styleable.EditItem_startIconSize, SizeUtils.sp2px(25));
            // The -8 dp fallback is a negative margin, which pulls the caption up toward the icon.
            topMargin = typedArray.getDimension(R.styleable.EditItem_topMargin, SizeUtils.dp2px(-8));
            redPointVisibility = typedArray.getInt(R.styleable.EditItem_redPointVisiable, 1);
            backgroundRes = typedArray.getResourceId(R.styleable.EditItem_bgResId, 0);
        } finally {
            typedArray.recycle();
        }


        // With attachToRoot true, inflate returns this layout itself, so the findViewById calls
        // below search the children that were just merged in.
        View view = LayoutInflater.from(context).inflate(R.layout.frame_widget_tabitem, this, true);
        // A failing background resource only logs a message, so construction still finishes with
        // the default background.
        try {
            if (backgroundRes != 0) {
                setBackgroundResource(backgroundRes);
            } else {
                setBackgroundResource(R.drawable.frame_selector_displayitem);
            }
        } catch (Exception e) {
            LogUtils.d("TabItem=>setBackgroundResource设置错误");
        }
        tipView = (TextView) view.findViewById(R.id.tvTip);
        iconView = (ImageView) view.findViewById(R.id.imvIcon);
        redPointView = (TextView) view.findViewById(R.id.tvRedPoint);
        // This must run after tipView is looked up, because it changes tipView's margin.
        // topMargin already holds pixels, so it is applied as is, not through setTopMargin's SizeUtils.dp2px.
        ViewUtils.setTopMargin(tipView, topMargin);
        // Pixels are truncated to int, so a 25 sp fallback on a density of 2.5 with no font
        // scaling gives 62.5, which becomes a 62 px square.
        ViewUtils.setWidthAndHeight(iconView, (int) iconSize, (int) iconSize);
        // COMPLEX_UNIT_PX is used because getDimension already converted to pixels; passing the
        // value as sp would scale it a second time.
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (firstTitle != null)
            tipView.setText(firstTitle);
        if (startIconRes != 0) {
            iconView.setImageResource(startIconRes);
        }

        if (redPointText != null) {
            redPointView.setText(redPointText);
        }

        // Only the exact value 0 shows the badge.
        if (redPointVisibility == 0) {
            redPointView.setVisibility(VISIBLE);
        } else {
            redPointView.setVisibility(GONE);
        }

    }

    public void setIcon(int res) {
        this.iconView.setImageResource(res);
    }

    public void setIconFilterColor(int color) {
        this.iconView.setColorFilter(color);
    }

    /**
     * Unlike the attribute, this takes dp and converts both sides to pixels, which keeps the icon
     * square.
     */
    public void setIconSize(float dp) {
        ViewUtils.setWidthAndHeight(iconView, SizeUtils.dp2px(dp), SizeUtils.dp2px(dp));
    }

    /**
     * Examples: 150 shows "99+" at 10 dp, 0 hides the badge, and 7 shows "7" at 13 dp; the badge
     * is made visible first and is hidden again only in the zero branch.
     */
    public void setRedPointAmount(int amount) {
        redPointView.setVisibility(VISIBLE);
        if (amount > 99) {
            redPointView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            redPointView.setText("99+");
        } else if (amount == 0) {
            redPointView.setVisibility(GONE);
        } else {
            redPointView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            redPointView.setText(amount + "");
        }
    }

    public void setRedPointVisibility(int visibility) {
        redPointView.setVisibility(visibility);
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }

    public void setTipTextColor(int color) {
        tipView.setTextColor(color);
    }

    /**
     * The one-argument TextView.setTextSize reads its value as sp.
     */
    public void setTipTextSize(int dp) {
        tipView.setTextSize(dp);
    }

    /**
     * The dp value is converted here, whereas init passes the attribute value that is already in
     * pixels.
     */
    public void setTopMargin(float topMargin) {
        ViewUtils.setTopMargin(tipView, SizeUtils.dp2px(topMargin));
    }


}
