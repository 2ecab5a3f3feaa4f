/*
 * Base for dialogs built from one layout. The constructor applies a fixed style, inflates the
 * subclass's layout, sets it as the content and then calls initViews. Because initViews runs
 * inside this constructor, subclass fields are not yet assigned when it runs.
 */
package com.valnorex.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.valnorex.framework.R;

public abstract class BaseDialog extends Dialog {
    /**
     * Root of the inflated layout. It is set once during construction, and findViewById searches
     * inside it.
     */
    protected View contentView;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.Alert_Dialog_Style);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        contentView = LayoutInflater.from(context)
                .inflate(getLayoutId(), null);
        setContentView(contentView);
        initViews(context);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Context context);

    /**
     * Searches only the inflated layout, so it can be used from initViews onward.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        // A wrong target type fails only where the result is used.
        return contentView.findViewById(id);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.Alert_Dialog_Style);
        inflateContent(context);
    }
}
