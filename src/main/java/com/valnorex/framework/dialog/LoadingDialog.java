/*
 * Loading dialog that an outside touch does not close, with an optional message line. Static
 * helpers build it, set the message only when it is non-empty, and can show it at once.
 */
package com.valnorex.framework.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valnorex.framework.R;

public class LoadingDialog extends BaseDialog {

    private TextView messageView;
    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns null if construction throws. Returns a dialog that may not be showing if show()
     * throws. Exceptions are printed, not rethrown.
     */
    public static LoadingDialog showLoading(Context mContext, String message) {
        LoadingDialog loadingDialog = null;
        try {
            loadingDialog = LoadingDialog.createLoading(mContext, message);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loadingDialog;
    }

    public static LoadingDialog showDefaultLoading(Context mContext) {
        return LoadingDialog.showLoading(mContext, "");
    }


    @Override
    protected int getLayoutId() {
        return  R.layout.frame_loading_dialog_view;
    }

    @Override
    protected void initViews(Context context) {
        setCanceledOnTouchOutside(false);
        // Runs inside the BaseDialog constructor, so setMessage works as soon as the constructor
        // returns.
        messageView = findViewById(R.id.tvMessage);
    }

    public static LoadingDialog createLoading(Context context, String message) {

        LoadingDialog dialog = new LoadingDialog(context);
        // An empty or null message leaves the layout's own text untouched, so showDefaultLoading
        // with "" and createDefaultLoading with null end the same way.
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        return dialog;
    }

    public static LoadingDialog createDefaultLoading(Context context) {
        return createLoading(context, null);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
