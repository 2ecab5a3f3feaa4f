// Stand-in for RWidgetHelper's view helper (com.ruffian.library.widget, not served): the calls this code
// makes, drawn on one GradientDrawable background.
package com.ruffian.library.widget.helper;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RBaseHelper {
    protected final View view;
    private final GradientDrawable background = new GradientDrawable();

    public RBaseHelper(View view) {
        this.view = view;
    }

    /** Corner radius in px. */
    public RBaseHelper setCornerRadius(float radius) {
        background.setCornerRadius(radius);
        view.setBackground(background);
        return this;
    }

    /** Normal-state background as a left-to-right gradient of the given colours. */
    public RBaseHelper setBackgroundColorNormalArray(int[] colors) {
        background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        background.setColors(colors);
        view.setBackground(background);
        return this;
    }
}
