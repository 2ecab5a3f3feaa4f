/*
 * Builds a TipDialog2 from an AppDialogBuilder and adds a third EditText, styled like the second
 * input, just below the second input row. The constructor first hides the title, message and both
 * stock input rows. It then applies only the builder values that are non-null, through
 * TipDialog2's setters. The third input's visibility is set directly from its hint. Confirm does
 * not dismiss by itself: the listener receives the dialog and all three texts and decides whether
 * to close it.
 */
package com.zalnedex.angelvpn.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalnedex.angelvpn.R;
import com.valnorex.framework.dialog.TipDialog2;

/**
 * TipDialog2 with a third input: a title, a message and up to three inputs, each shown only when it has a hint.
 * Confirm hands the three texts to the listener, which dismisses the dialog by default.
 */
public class AppDialog extends TipDialog2 {

    private final EditText thirdEdit;

    private AppDialog(final AppDialogBuilder builder) {
        super(builder.context);
        // Used only as a style template, for text colours and pixel size, for the new input.
        EditText secondEdit = getSecondEdit();
        thirdEdit = new EditText(builder.context);
        thirdEdit.setTextColor(secondEdit.getTextColors());
        thirdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondEdit.getTextSize());
        // Assumes the layout's rlSecond row sits inside a ViewGroup. The third input goes in at
        // the index right after that row, so it appears below it.
        View secondRow = findViewById(R.id.rlSecond);
        ViewGroup inputs = (ViewGroup) secondRow.getParent();
        inputs.addView(thirdEdit, inputs.indexOfChild(secondRow) + 1);

        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        findViewById(R.id.rlFirst).setVisibility(View.GONE);
        secondRow.setVisibility(View.GONE);
        // Any non-null hint shows the third input; null leaves it gone.
        thirdEdit.setVisibility(builder.hints[2] == null ? View.GONE : View.VISIBLE);
        if (builder.title != null) {
            setTitleText(builder.title);
        }
        if (builder.message != null) {
            setMessage(builder.message);
        }
        if (builder.hints[0] != null) {
            setFirstHint(builder.hints[0]);
        }
        if (builder.hints[1] != null) {
            setSecondHint(builder.hints[1]);
        }
        // Applied even when null, which only clears the hint of an input that is already hidden.
        thirdEdit.setHint(builder.hints[2]);
        if (builder.confirmText != null) {
            setEnterText(builder.confirmText);
        }
        setCancelable(builder.cancelable);
        // Confirm leaves closing to the listener; the default AppDialogListener dismisses.
        setDismissOnEnter(false);
        // The texts are read when confirm is clicked, not when the dialog is built.
        setEnterListener(v -> builder.listener.onSubmit(v, this, getFirstText(), getSecondText(),
                thirdEdit.getText().toString()));
    }

    public static class AppDialogBuilder {
        private final Context context;
        private String title, message, confirmText;
        /**
         * Slots 0 to 2 feed the first, second and third inputs.
         */
        private final String[] hints = new String[3];
        private boolean cancelable = true;
        /**
         * With no setListener call, confirm still closes the dialog through this default.
         */
        private AppDialogListener listener = new AppDialogListener();

        public AppDialogBuilder(Context context) {
            this.context = context;
        }

        public AppDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AppDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AppDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A null hint leaves that input out. */
        public AppDialogBuilder setInputHints(String hint1, String hint2, String hint3) {
            hints[0] = hint1;
            hints[1] = hint2;
            hints[2] = hint3;
            return this;
        }

        public AppDialogBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public AppDialogBuilder setListener(AppDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public AppDialog build() {
            return new AppDialog(this);
        }
    }

    /**
     * Confirm calls onSubmit, which by default dismisses the dialog, so an override that returns before calling super
     * keeps it open.
     */
    public static class AppDialogListener {

        /**
         * dialog is the instance whose confirm was clicked, so an override can read it or keep it
         * open.
         */
        public void onSubmit(View v, AppDialog dialog, String input1, String input2, String input3) {
            dialog.dismiss();
        }
    }
}
