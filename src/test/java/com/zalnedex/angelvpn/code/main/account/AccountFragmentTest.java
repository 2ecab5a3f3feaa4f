/*
 * Tests AccountFragment for a signed-in user: the account fields shown, binding an email, setting
 * and then changing a password, and logging out. signIn() and open() come from SignedInTest.
 * submit() is given a dialog, its confirm button id and the texts for its entries. Each dialog is
 * checked through toasts, its showing state and the user saved in AppPrefs. Logout is checked both
 * locally (user, login flag, cookie, broadcast, page) and at the server by reusing the old cookie.
 */
package com.zalnedex.angelvpn.code.main.account;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valnorex.framework.app.UserSession;
import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.code.RootActivity;
import com.zalnedex.angelvpn.code.common.SignedInTest;
import com.zalnedex.angelvpn.code.login.LoginFragment;
import com.zalnedex.angelvpn.code.main.PayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest extends SignedInTest {

    /**
     * Reads a TextView in the page's view. The id must name a TextView or the cast throws.
     */
    private static String text(AccountFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndBindsAnEmailRefusingEmptyAndBadOnes() throws Exception {
        RootActivity root = signIn();
        AccountFragment page = open(root, AccountFragment.class);
        idle(500);
        assertEquals(AppPrefs.getUser().getUid() + "", text(page, R.id.tvAccountid));
        assertEquals("1", text(page, R.id.tvDevice));
        // A fresh account's member time is expected to show the epoch date 1970-01-01.
        assertTrue(text(page, R.id.tvMemberTime).contains("1970-01-01"));

        TextView email = page.getView().findViewById(R.id.tvEmail);
        Spanned spanned = (Spanned) email.getText();
        // The email label is a Spanned. Calling its first ClickableSpan's onClick opens the bind
        // dialog, as a tap on the link text would.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(email);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks run in order on the same dialog: empty gives enter_the_email, a text without
        // address form gives email_format_incorrect, and the dialog stays open.
        submit(dialog, R.id.tvEnter, "");
        assertEquals(root.getString(R.string.enter_the_email), ShadowToast.getTextOfLatestToast());
        submit(dialog, R.id.tvEnter, "not-an-address");
        assertEquals(root.getString(R.string.email_format_incorrect), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A valid address is saved to the stored user and shown in the label after the request.
        submit(dialog, R.id.tvEnter, "me@example.com");
        idle(1000);
        assertEquals("me@example.com", AppPrefs.getUser().getEmail());
        assertTrue(text(page, R.id.tvEmail).contains("me@example.com"));

        page.getView().findViewById(R.id.tvUpVIP).performClick();
        idle(300);
        assertTrue(root.getCurrentFragment() instanceof PayFragment);
    }

    @Test
    public void passwordEntriesMustMatchToSetOrChangeIt() throws Exception {
        AccountFragment page = open(signIn(), AccountFragment.class);
        idle(500);
        page.getView().findViewById(R.id.tvSetPassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no password yet, the dialog's first entry asks for a new password.
        assertEquals(page.getString(R.string.input_new_psd), ((TextView) dialog.findViewById(R.id.edtFirst)).getHint().toString());
        // Two entries, new and repeat, must match, otherwise a pasword_different toast is shown
        // and nothing is sent.
        submit(dialog, R.id.tvEnter, "secret1", "secret2");
        assertEquals(page.getString(R.string.pasword_different), ShadowToast.getTextOfLatestToast());
        submit(dialog, R.id.tvEnter, "secret1", "secret1");
        idle(1000);
        assertEquals(1, AppPrefs.getUser().getHas_password());

        page.getView().findViewById(R.id.tvSetPassword).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // With a password set, the dialog takes three entries: current, new and repeat. The new
        // pair must match.
        submit(dialog, R.id.tvEnter, "secret1", "new-one", "new-two");
        assertEquals(page.getString(R.string.pasword_different), ShadowToast.getTextOfLatestToast());
        submit(dialog, R.id.tvEnter, "secret1", "new-one", "new-one");
        idle(1000);
        assertFalse(dialog.isShowing());
        // A successful change closes the dialog and shows the toast "ok".
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSessionClearsLocalDataAndOpensTheLoginPage() throws Exception {
        RootActivity root = signIn();
        AccountFragment page = open(root, AccountFragment.class);
        idle(500);
        // Kept so that, after logout, the server can be asked whether this session still works.
        String cookie = AppPrefs.getCookie();
        // A one-element array so the anonymous receiver can set the flag.
        final boolean[] told = {false};
        LocalBroadcastManager.getInstance(root).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told[0] = true;
            }
        }, new IntentFilter("EVENT_LOGOUT"));

        page.getView().findViewById(R.id.tvLogout).performClick();
        // Logout asks for confirmation. The latest dialog's tvEnter confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEnter).performClick();
        idle(1000);

        assertNull(AppPrefs.getUser());
        assertFalse(UserSession.isLogin());
        assertEquals("", AppPrefs.getCookie());
        assertTrue(told[0]);
        assertTrue(root.getCurrentFragment() instanceof LoginFragment);
        // The old cookie is posted straight to /accounts/userinfo, bypassing the app. A 401 code
        // shows the session was ended at the server.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(server.getUrl() + "/accounts/userinfo")
                .post(new FormBody.Builder().add("cookie", cookie).build()).build()).execute().body().string();
        assertTrue(answer, answer.contains("\"code\":401"));
    }
}
