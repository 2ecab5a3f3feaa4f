package com.valnorex.framework.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.valnorex.framework.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {
    private final List<String> calls = new ArrayList<>();

    private TipDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipDialog dialog = new TipDialog.Builder(activity).setTitle("Title").setContent("Content")
                .setCancelText("No").setConfirmText("Yes")
                .setCallback(new TipDialog.Callback() {
                    @Override
                    public void onConfirm(View v, TipDialog dialog) {
                        calls.add("confirm");
                        super.onConfirm(v, dialog);
                    }

                    @Override
                    public void onCancel(View v, TipDialog dialog) {
                        calls.add("cancel");
                        super.onCancel(v, dialog);
                    }
                }).build();
        dialog.show();
        return dialog;
    }

    @Test
    public void confirmAndCancelReachTheCallbackAndDismiss() {
        TipDialog dialog = show();
        dialog.findViewById(R.id.tvEnter).performClick();
        assertFalse(dialog.isShowing());

        dialog = show();
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm", "cancel"), calls);
    }
}
