// Stand-in for RWidgetHelper's RTextView: a TextView with a background/icon helper.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import com.ruffian.library.widget.helper.RTextViewHelper;

/**
 * Ignores XML attributes, unlike RWidgetHelper, which reads them into its helper.
 */
public class RTextView extends AppCompatTextView {
    private final RTextViewHelper helper = new RTextViewHelper(this);

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTextViewHelper getHelper() {
        return helper;
    }
}
