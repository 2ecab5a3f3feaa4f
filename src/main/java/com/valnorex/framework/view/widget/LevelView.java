/*
 * Shows a level badge: the constructors inflate widaget_level_view into this layout and keep its
 * tvLevel text view, which setLevel fills with "LV" and the number, so 3 shows "LV3".
 */
package com.valnorex.framework.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valnorex.framework.R;

/**
 * 等级图标
 */
public class LevelView extends RelativeLayout {
    private TextView levelText;

    public LevelView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // With this view as root, the layout is attached and this view is returned, so the lookup
        // searches the badge.
        View inflate = inflate(getContext(), R.layout.widaget_level_view, this);
        levelText = (TextView) inflate.findViewById(R.id.tvLevel);
    }

    public void setLevel(int level) {
        levelText.setText("LV" + level);
    }

    public LevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
}
