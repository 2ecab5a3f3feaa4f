/*
 * Drives the framework dialogs under Robolectric. TipDialog gets its buttons clicked and its back
 * press tested, with confirm and cancel going through a callback built with the Builder.
 * LoadingDialog is opened by its helper and dismissed. TipDialog2 is shown from a worker thread,
 * which only takes effect once the main looper runs.
 */
package com.valnorex.framework.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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
    /**
     * Callback hits in order, kept across the two dialogs of one test.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds a titled TipDialog with both buttons on a fresh activity and shows it.
     */
    private TipDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipDialog dialog = new TipDialog.Builder(activity).setTitle("Title").setContent("Content")
                .setCancelText("No").setConfirmText("Yes")
                .setCallback(new TipDialog.Callback() {
                    @Override
                    public void onConfirm(View v, TipDialog dialog) {
                        calls.add("confirm");
                        // Calls the base handling as well, which the test relies on to close the
                        // dialog.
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
        // tvEnter is the confirm button; clicking it must close the dialog.
        dialog.findViewById(R.id.tvEnter).performClick();
        assertFalse(dialog.isShowing());

        dialog = show();
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        // One confirm and then one cancel must have reached the callback, in that order.
        assertEquals(List.of("confirm", "cancel"), calls);
    }

    @Test
    public void contextOnlyTipDialogShowsAndGoesOnBack() {
        // A TipDialog made from a context alone, with no builder settings.
        TipDialog dialog = new TipDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        // A back press must close it.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingShownByTheHelperCanBeDismissed() {
        LoadingDialog dialog = LoadingDialog.showDefaultLoading(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showOnMainLoopFromAWorkerShowsOnTheMainThread() throws Exception {
        TipDialog2 dialog = TipDialog2.create(Robolectric.buildActivity(Activity.class).setup().get());
        // Calls showOnMainLoop from a thread other than the main one.
        Thread worker = new Thread(dialog::showOnMainLoop);
        worker.start();
        worker.join();
        // Runs what the worker posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // A decor view with a parent means the window was attached, so the dialog was shown.
        assertNotNull(dialog.getWindow().getDecorView().getParent());
    }
}
