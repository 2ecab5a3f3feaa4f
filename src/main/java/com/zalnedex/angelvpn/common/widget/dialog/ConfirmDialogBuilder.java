package com.zalnedex.angelvpn.common.widget.dialog;

import android.content.Context;

import com.valnorex.framework.dialog.TipDialog;

/**
 * TipDialog.Builder under the names the app calls, each returning this builder for chaining. The same class
 * serves the app under support.dialog.confirm and ui.dialog.confirm.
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

    public ConfirmDialogBuilder setMessage(CharSequence message) {
        return setContent(message);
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
        setHideCancel(single);
        return this;
    }

    public ConfirmDialogBuilder setCancelVisible(boolean visible) {
        return setSingleButton(!visible);
    }

    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialogBuilder setListener(TipDialog.Callback callback) {
        setCallback(callback);
        return this;
    }
}
