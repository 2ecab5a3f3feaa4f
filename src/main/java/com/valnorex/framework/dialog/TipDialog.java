/*
 * Configurable confirm dialog with a title, a message, optional cancel and confirm buttons, a "do
 * not remind" toggle, a close view and an optional custom view. A Builder gathers the settings.
 * The constructor lets BaseDialog inflate the layout and bind the views, then stores the builder
 * and applies it to those views. Every click goes through onClick, which passes toggle, confirm
 * and cancel events to an optional Callback or dismisses the dialog itself. show() sizes and
 * centres the window from the builder's width and height.
 */
package com.valnorex.framework.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.valnorex.basiclib.utilcode.util.SizeUtils;
import com.valnorex.framework.R;
import com.ruffian.library.widget.RTextView;

public class TipDialog extends BaseDialog implements View.OnClickListener{

    /**
     * Assigned only after the super constructor returns, so it is still null while initViews runs.
     * Every other method reads it.
     */
    private Builder builder;
    private TextView titleText, contentText;
    private LinearLayout customViewGroup;
    private RTextView cancelButton, tipCheckBox, confirmButton;
    private View closeView;

    /**
     * Uses a Builder with all defaults: 270 dp wide, wrap-content high, button labels from string
     * resources and no callback.
     */
    public TipDialog(@NonNull Context context) {
        this(new Builder(context));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frame_dialog_tip_qingyu;
    }

    /**
     * Reads the toggle's selected state, which onClick flips on each tap.
     */
    public boolean isTipChecked() {
        return tipCheckBox.isSelected();
    }

    @Override
    public void dismiss() {
        // The listener runs before the window is removed. It runs on every call to this method,
        // including the calls made by Callback's default onCancel and onConfirm.
        if (null != builder.dismissListener) {
            builder.dismissListener.onDismiss(this);
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // With cancelable false the back key does nothing. With true, the default back handling
        // runs, and show() has called setCancelable(true).
        if (!builder.cancelable) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // A tap flips the selected state and reports the new value. For example, a tap on an
        // unselected toggle passes true.
        if (v == tipCheckBox) {
            tipCheckBox.setSelected(!tipCheckBox.isSelected());
            if (null != builder.callback) {
                builder.callback.onTipToggled(tipCheckBox.isSelected());
            }
        } else if (v == confirmButton) {

            // A Callback takes over confirm and cancel. Its default methods dismiss, so an
            // override that leaves out dismiss keeps the dialog open. Without a Callback, both
            // buttons just dismiss.
            if (null != builder.callback) {
                builder.callback.onConfirm(confirmButton, this);
            } else {
                dismiss();
            }
        } else if (v == cancelButton) {
            if (null != builder.callback) {
                builder.callback.onCancel(cancelButton, this);
            } else {
                dismiss();
            }
        } else if (v == closeView) {
            // The close view always dismisses and bypasses the Callback.
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Outside touches close the dialog only when cancelable is true. Width and height are
        // taken from the builder, as pixels or LayoutParams constants.
        setCanceledOnTouchOutside(builder.cancelable);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = builder.width;
        params.height = builder.height;
        window.setAttributes(params);
    }

    /**
     * Order matters here: super(builder.context) inflates and binds the views, and only after that
     * can applyBuilder touch them.
     */
    public TipDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        applyBuilder(builder);
    }

    @Override
    protected void initViews(Context context) {
        titleText = findViewById(R.id.tvTitle);
        contentText = findViewById(R.id.tvContent);
        cancelButton = findViewById(R.id.tvCancel);
        confirmButton = findViewById(R.id.tvEnter);
        tipCheckBox = findViewById(R.id.tvTip);
        closeView = findViewById(R.id.vClose);
        customViewGroup = findViewById(R.id.llCustomViewGroup);
    }

    private void applyBuilder(Builder builder) {
        // An empty content only hides the message view; its text is still set further down.
        if (!TextUtils.isEmpty(builder.content)) {
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
        // The cancel button shows only when it has text and hideCancel is false; the confirm
        // button only needs text. The Builder constructor fills both labels from string resources,
        // so each button stays visible unless its text is set to empty or null.
        if (TextUtils.isEmpty(builder.cancelText) || builder.hideCancel) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(builder.cancelText);
        }
        if (TextUtils.isEmpty(builder.confirmText)) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(builder.confirmText);
        }


        if (builder.showTip) {
            tipCheckBox.setVisibility(View.VISIBLE);
        } else {
            tipCheckBox.setVisibility(View.GONE);
        }

        if (builder.showClose) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }

        // The custom view is added at full width and wrapped height. A view that already has a
        // parent cannot be added again, so one custom view can serve only one dialog.
        if (null != builder.customView) {
            customViewGroup.setVisibility(View.VISIBLE);
            customViewGroup.addView(builder.customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            customViewGroup.setVisibility(View.GONE);
        }

        // The cast requires the message view's parent in the layout to be a LinearLayout. The
        // gravity places the message view within that parent; it does not align the text inside
        // the view.
        ViewGroup.LayoutParams layoutParams = contentText.getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).gravity = builder.gravity;
        contentText.setLayoutParams(layoutParams);

        titleText.setText(builder.title);
        contentText.setText(builder.content);
        tipCheckBox.setText(builder.rememberText);

        // One listener serves all four views, and onClick tells them apart by identity.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        tipCheckBox.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * Uses the title "Tips", hides the toggle and keeps the default button labels.
     */
    public static void showTips(Context context, CharSequence content, final Callback callback) {
        showTipsFull(context, "Tips", content, false, callback);
    }

    public static void showTipsFull(Context context, CharSequence title, CharSequence content, boolean showTip, Callback callback) {
        new Builder(context)
                .setTitle(title)
                .setContent(content)
                .setCallback(callback)
                .setShowTip(showTip)
                .build().show();
    }

    /**
     * Holds every option in package-access fields, which TipDialog reads directly. Each setter
     * returns the builder for chaining.
     */
    public static class Builder {
        Context context;
        int height, width;
        View customView;
        DialogInterface.OnDismissListener dismissListener;
        CharSequence title = "", content = "",
                confirmText = "", cancelText = "", rememberText = "Do not remind again";
        int gravity = Gravity.CENTER;
        boolean hideCancel = false, showTip = false, showClose = false, cancelable = true;
        Callback callback;

        /**
         * The string resources replace the empty defaults for both buttons. The 270 dp width is
         * converted to pixels for the current screen.
         */
        public Builder(Context context) {
            this.context = context;
            width = SizeUtils.dp2px(270.0F);
            height = ViewGroup.LayoutParams.WRAP_CONTENT;

            confirmText = context.getString(R.string.determine);
            cancelText = context.getString(R.string.cancel);
        }

        public Builder setRememberText(CharSequence rememberText) {
            this.rememberText = rememberText;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(CharSequence confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setHideCancel(boolean hideCancel) {
            this.hideCancel = hideCancel;
            return this;
        }

        public Builder setShowClose(boolean show) {
            this.showClose = show;
            return this;
        }

        public Builder setShowTip(boolean showTip) {
            this.showTip = showTip;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Height and width are raw values for the window's layout parameters: pixels or a constant
         * such as WRAP_CONTENT.
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Inflated with no parent, so the root's layout attributes are not applied. applyBuilder
         * supplies its own sizes when it adds the view.
         */
        public Builder setCustomLayout(@LayoutRes int layout) {
            this.customView = LayoutInflater.from(context).inflate(layout, null);
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public TipDialog build() {
            return new TipDialog(this);
        }
    }

    /**
     * By default, toggling does nothing, and cancel and confirm both dismiss. Subclass it and
     * override only what needs to change.
     */
    public static class Callback {

        public void onTipToggled(boolean checked) {

        }

        public void onCancel(View v, TipDialog dialog) {
            dialog.dismiss();
        }

        public void onConfirm(View v, TipDialog dialog) {
            dialog.dismiss();
        }

    }
}
