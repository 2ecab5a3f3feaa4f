// Stand-in for RWidgetHelper's text view helper: adds the normal-state icon to RBaseHelper.
package com.ruffian.library.widget.helper;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class RTextViewHelper extends RBaseHelper {
    public RTextViewHelper(TextView view) {
        super(view);
    }

    /** Normal-state icon, shown at the start of the text. */
    public RTextViewHelper setIconNormal(Drawable icon) {
        ((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        return this;
    }
}
