/*
 * Centered dialog with an optional title, a message, up to two text inputs each with a tip line,
 * and enter and cancel buttons. Construction calls initView, which inflates getLayoutId(), caches
 * the views, sends both button clicks to onClick and sizes the window. The setters then fill in
 * and reveal the sections they touch. show() first queues a keyboard request for the first visible
 * input, and dismiss() and hide() hide the keyboard before closing. Enter runs the enter listener
 * and then dismisses unless setDismissOnEnter(false) was called; cancel runs its listener and
 * always dismisses.
 */
package com.valnorex.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnorex.basiclib.utilcode.util.KeyboardUtils;
import com.valnorex.basiclib.utilcode.util.ScreenUtils;
import com.valnorex.basiclib.utilcode.util.SizeUtils;
import com.valnorex.framework.R;
import com.ruffian.library.widget.RTextView;

public class TipDialog2 extends Dialog implements View.OnClickListener {

    protected TextView titleView;
    protected TextView messageView;
    protected RTextView cancelButton;
    protected RTextView enterButton;

    private EditText firstEdit;
    private EditText secondEdit;
    private View bottomSplit;
    private Context context;

    private View.OnClickListener enterListener;
    private View.OnClickListener cancelListener;

    private RelativeLayout firstContainer;
    private RelativeLayout secondContainer;
    private TextView secondTip;
    private TextView firstTip;
    /**
     * When false, onKeyUp consumes every key-up, back included, so the dialog cannot be closed
     * from the keys.
     */
    private boolean backKeyEnabled = true;

    public void setFirstHint(String hint) {
        firstContainer.setVisibility(View.VISIBLE);
        firstEdit.setHint(hint);
    }

    public void setFirstText(String firstText) {
        firstContainer.setVisibility(View.VISIBLE);
        firstEdit.setText(firstText);
        // Moves the cursor past the new text, so for "abc" it sits at index 3 and typing appends.
        firstEdit.setSelection(firstEdit.length());
    }

    public EditText getFirstEdit() {
        return firstEdit;
    }

    public void setSecondText(String text) {
        secondContainer.setVisibility(View.VISIBLE);
        secondEdit.setText(text);
        secondEdit.setSelection(secondEdit.length());
    }

    public void setSecondHint(String hint) {
        secondContainer.setVisibility(View.VISIBLE);
        secondEdit.setHint(hint);
    }

    /**
     * Showing a tip also reveals its whole input row, so a tip can appear without a hint or text
     * having been set.
     */
    public void setFirstTip(String tip) {
        firstContainer.setVisibility(View.VISIBLE);
        firstTip.setVisibility(View.VISIBLE);
        firstTip.setText(tip);
    }

    public void setSecondTip(String tip) {
        secondContainer.setVisibility(View.VISIBLE);
        secondTip.setVisibility(View.VISIBLE);
        secondTip.setText(tip);
    }


    public String getFirstText() {
        return firstEdit.getText().toString();
    }

    public EditText getSecondEdit() {
        return secondEdit;
    }

    public String getSecondText() {
        return secondEdit.getText().toString();
    }

    public void setTitleText(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    public void setEnterText(String text) {
        enterButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setFirstInputType(int inputType) {
        firstEdit.setInputType(inputType);
    }

    public void setSecondInputType(int inputType) {
        secondEdit.setInputType(inputType);
    }

    /**
     * Only the enter branch of onClick reads this; the cancel button dismisses either way.
     */
    private boolean dismissOnEnter = true;

    public void setDismissOnEnter(boolean dismissOnEnter) {
        this.dismissOnEnter = dismissOnEnter;
    }

    /**
     * The tag is stored on the button view that onClick passes to the enter listener, so the
     * listener can read it back with v.getTag().
     */
    public void setEnterTag(Object enterTag) {
        enterButton.setTag(enterTag);
    }

    @Override
    public void onClick(View v) {
        if (v == enterButton) {
            if (enterListener != null) {
                // The listener runs while the dialog is still showing, so it can read
                // getFirstText() and getSecondText(). With dismissOnEnter false, it can keep the
                // dialog open after input it rejects.
                enterListener.onClick(v);
            }
            if (dismissOnEnter) {
                this.dismiss();
            }
        }
        if (v == cancelButton) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Runs before super.dismiss(), while the dialog's views are still attached; close() and
        // both buttons end up here.
        KeyboardUtils.hideSoftInput(messageView);
        super.dismiss();
    }

    public void close() {
        dismiss();
    }

    @Override
    public void hide() {
        KeyboardUtils.hideSoftInput(messageView);
        super.hide();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true skips super.onKeyUp, which is where a Dialog turns a back-key release
        // into a cancel.
        if (!backKeyEnabled) return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void show() {
        try {
            // This only posts to the input's queue, so the keyboard request runs after
            // super.show() has attached the window.
            requestFirstFocus();
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TipDialog2 create(Context context) {
        return new TipDialog2(context);
    }

    /**
     * Both constructors use R.style.Alert_Dialog_Style and build the views at once, so every
     * setter can be called right after construction.
     */
    public TipDialog2(Context context) {
        super(context, R.style.Alert_Dialog_Style);
        initView(context);
    }

    public TipDialog2(Context context, View.OnClickListener enterListener) {
        super(context, R.style.Alert_Dialog_Style);
        this.enterListener = enterListener;
        initView(context);
    }

    /**
     * A subclass may return another layout, but it must contain tvCancel and tvEnter, which
     * initView dereferences at once. It also needs the other ids wherever their setters are used.
     */
    protected int getLayoutId() {
        return R.layout.frame_tip_dialog_view;
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is inflated without a parent, so the root's own layout params are not
        // applied; the window size is set explicitly below.
        View decorView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        this.setContentView(decorView);

        titleView = decorView.findViewById(R.id.tvTitle);

        firstEdit = decorView.findViewById(R.id.edtFirst);
        secondEdit = decorView.findViewById(R.id.edtSecond);

        cancelButton = decorView.findViewById(R.id.tvCancel);
        enterButton = decorView.findViewById(R.id.tvEnter);
        messageView = decorView.findViewById(R.id.tvMessage);
        bottomSplit = decorView.findViewById(R.id.vBottomSplit);
        firstContainer = decorView.findViewById(R.id.rlFirst);
        secondContainer = decorView.findViewById(R.id.rlSecond);
        secondTip = decorView.findViewById(R.id.tvSecondTip);
        firstTip = decorView.findViewById(R.id.tvFirstTip);

        cancelButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);

        // modify window params
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.alpha = 1.0f;// 透明度
        // The width is 80% of the screen width, so a 1080 px screen gives 864 px.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public static void showMessage(Context context, String msg) {
        // The empty title fails the TextUtils.isEmpty check in showDialog, so no title is set.
        showDialog(context, "", msg);
    }

    public static void showMessage(Context context, String msg, View.OnClickListener enterListener) {
        showDialog(context, "", msg, enterListener);
    }

    public static void showDialog(Context context, String title, String msg) {
        showDialog(context, title, msg, null);
    }

    /**
     * Each call builds a new dialog and keeps no reference to it, so it can only be closed through
     * its own buttons or keys. An empty title or message is skipped.
     */
    public static void showDialog(Context context, String title, String msg, View.OnClickListener enterListener) {
        TipDialog2 dialog = create(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitleText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            dialog.setMessage(msg);
        }
        if (enterListener != null) {
            dialog.setEnterListener(enterListener);
        }
        dialog.show();
    }

    public void setEnterListener(View.OnClickListener enterListener) {
        this.enterListener = enterListener;
    }

    public void setBackKeyEnabled(boolean enabled) {
        this.backKeyEnabled = enabled;
    }

    /**
     * Only the first visible input gets the keyboard; if neither input is visible, nothing is
     * queued.
     */
    private void requestFirstFocus() {
        if (firstContainer.getVisibility() == View.VISIBLE) {
            firstEdit.post(() -> KeyboardUtils.showSoftInput(firstEdit));
            return;
        }
        if (secondContainer.getVisibility() == View.VISIBLE) {
            secondEdit.post(() -> KeyboardUtils.showSoftInput(secondEdit));
            return;
        }
    }

    /**
     * Unlike show(), this skips requestFirstFocus, so no keyboard is requested.
     */
    public void showSafely() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showOnMainLoop() {
        try {
            // The show runs later on the main thread, so this can be called from any thread. A
            // failure during that show is caught by showSafely, not here.
            new Handler(Looper.getMainLooper()).post(this::showSafely);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideCancel() {
        cancelButton.setVisibility(View.GONE);
        // Only the corner radius changes, set to 13 dp converted to pixels.
        enterButton.getHelper().setCornerRadius(SizeUtils.dp2px(13));
    }
}
