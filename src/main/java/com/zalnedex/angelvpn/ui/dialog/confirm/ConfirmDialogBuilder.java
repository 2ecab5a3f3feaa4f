package com.zalnedex.angelvpn.ui.dialog.confirm;

import android.content.Context;

/** The app's one ConfirmDialogBuilder under this package name. */
public class ConfirmDialogBuilder extends com.zalnedex.angelvpn.common.widget.dialog.ConfirmDialogBuilder {

    public ConfirmDialogBuilder(Context context) {
        super(context);
    }
}
