/*
 * Wraps TipDialog.Builder so that each setter it overrides returns ConfirmDialogBuilder rather
 * than the parent type, which lets a chain mix these setters without casts. Every override
 * forwards to super unchanged and returns this, and setSingleButton is a named alias for
 * setHideCancel.
 */
package com.zalnedex.angelvpn.common.widget.dialog;

import android.content.Context;

import com.valnorex.framework.dialog.TipDialog;

/**
 * TipDialog.Builder whose setters return this builder for chaining.
 */
public class ConfirmDialogBuilder extends TipDialog.Builder {

    public ConfirmDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public ConfirmDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public ConfirmDialogBuilder setContent(CharSequence content) {
        super.setContent(content);
        return this;
    }

    @Override
    public ConfirmDialogBuilder setCancelText(CharSequence cancelText) {
        super.setCancelText(cancelText);
        return this;
    }

    @Override
    public ConfirmDialogBuilder setConfirmText(CharSequence confirmText) {
        super.setConfirmText(confirmText);
        return this;
    }

    /** Only the confirm button. */
    public ConfirmDialogBuilder setSingleButton(boolean single) {
        // Passes the flag straight through, so a later false undoes an earlier true.
        setHideCancel(single);
        return this;
    }

    @Override
    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public ConfirmDialogBuilder setCallback(TipDialog.Callback callback) {
        super.setCallback(callback);
        return this;
    }
}
