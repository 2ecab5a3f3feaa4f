/*
 * Shows a prompt that leads the user to the app's settings screen, with optional callbacks for the
 * confirm and cancel buttons. The three shorter helpers all call showPermissionPromptFull and pass
 * null for the callbacks they omit. The prompt created most recently is kept in one static field,
 * which isPromptShowing reads.
 */
package com.valnorex.framework.dialog;

import android.content.Context;
import android.view.View;

import com.valnorex.basiclib.utilcode.util.PermissionUtils;
import com.valnorex.basiclib.utilcode.util.ToastUtils;

public class PermissionDialogHelper {

    /**
     * 显示跳转到设置提示框
     *
     * @param context
     * @param content
     */
    public static void showPermissionPrompt(Context context, String content) {
        showPermissionPromptFull(context, content, null, null);
    }

    /**
     * 显示跳转到设置提示框
     *
     * @param context
     * @param content
     * @param clickCancel 点击取消时的回调
     */
    public static void showPermissionPromptWithCancel(Context context, String content,
                                                      View.OnClickListener clickCancel) {
        showPermissionPromptFull(context, content, null, clickCancel);
    }

    /**
     * 显示跳转到设置提示框
     *
     * @param context
     * @param content
     * @param clickEnter 点击确定的自己回调
     */
    public static void showPermissionPromptWithAction(Context context, String content,
                                                      View.OnClickListener clickEnter) {
        showPermissionPromptFull(context, content, clickEnter, null);
    }

    /**
     * Holds only the last prompt created. Each showPermissionPromptFull call replaces it, and
     * earlier prompts are not dismissed here.
     */
    private static TipDialog2 promptDialog;

    /**
     * 是否正在显示确认对话框
     */
    public static boolean isPromptShowing() {
        // Returns false before any prompt has been created.
        return promptDialog == null ? false : promptDialog.isShowing();
    }

    /**
     * 显示跳转到设置提示框
     *
     * @param context
     * @param content
     * @param clickEnter  点击确定的自己回调
     * @param clickCancel 点击取消时的回调
     */
    public static void showPermissionPromptFull(Context context, String content, View.OnClickListener clickEnter, View.OnClickListener clickCancel) {
        // A null context shows nothing and leaves promptDialog as it was.
        if (context == null) return;
        promptDialog = TipDialog2.create(context);
        promptDialog.setEnterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A caller's confirm callback replaces the default action. Without one, the app
                // settings screen is opened, and a toast is shown if that call throws.
                if (clickEnter != null) {
                    clickEnter.onClick(v);
                } else {
                    try {
                        PermissionUtils.openAppSettings();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShort("The device system does not support jumping, please manually open the setting function");
                    }
                }
            }
        });
        promptDialog.setTitleText("Prompt");
        promptDialog.setMessage(content);
        promptDialog.setCancelText("Cancel");
        promptDialog.setEnterText("To set");
        // A null clickCancel is passed on unchanged.
        promptDialog.setCancelListener(clickCancel);
        // Back-key and outside-touch closing are both switched off for the prompt.
        promptDialog.setBackKeyEnabled(false);
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.show();
    }
}
