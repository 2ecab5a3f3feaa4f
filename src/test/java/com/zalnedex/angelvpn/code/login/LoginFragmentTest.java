/*
 * Tests e-mail login on LoginFragment. A device user first gets an e-mail and a password through
 * AccountFragment's presenter, then logs out, which is expected to leave the login page on top.
 * Each attempt fills both fields and presses the enter button, so it goes through the page's own
 * checks and request. The attempts cover two empty fields, a wrong password and a correct one.
 */
package com.zalnedex.angelvpn.code.login;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import com.valnorex.framework.app.UserSession;
import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.code.RootActivity;
import com.zalnedex.angelvpn.code.common.SignedInTest;
import com.zalnedex.angelvpn.code.main.MainFragment;
import com.zalnedex.angelvpn.code.main.account.AccountFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest extends SignedInTest {

    private static void enter(View page, String email, String password) {
        ((EditText) page.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) page.findViewById(R.id.edtPwd)).setText(password);
        page.findViewById(R.id.tvEnter).performClick();
    }

    @Test
    public void emptyFieldsAreRefusedAndTheUserLogsInByEmailBackToMain() throws Exception {
        // a user with an e-mail and a password, logged out
        RootActivity root = signIn();
        AccountFragment account = open(root, AccountFragment.class);
        account.getPresenter().setEmail("login@example.com");
        account.getPresenter().setPassword("pw-123");
        idle(800);
        // The uid is read before logout, so the later e-mail login can be checked to return the
        // same account and not a new device user.
        int uid = AppPrefs.getUser().getUid();
        account.newAccountPresenter().logout();
        idle(800);
        settle();
        View page = root.getCurrentFragment().getView();

        // An empty e-mail or an empty password is refused at once with a toast. No idle is needed,
        // because the toast is already set when performClick returns.
        enter(page, "", "pw-123");
        assertEquals(root.getString(R.string.enter_the_email), ShadowToast.getTextOfLatestToast());
        enter(page, "login@example.com", "");
        assertEquals(root.getString(R.string.enter_the_password), ShadowToast.getTextOfLatestToast());
        // the server refuses a wrong password: nothing is stored
        enter(page, "login@example.com", "wrong");
        idle(800);
        assertFalse(UserSession.isLogin());
        assertEquals("wrong e-mail or password", ShadowToast.getTextOfLatestToast());

        // The correct password logs in as the earlier uid, stores the e-mail as the account and
        // returns to MainFragment.
        enter(page, "login@example.com", "pw-123");
        idle(800);
        assertTrue(UserSession.isLogin());
        assertEquals(uid, AppPrefs.getUser().getUid());
        assertEquals("login@example.com", UserSession.getAccount());
        assertTrue(root.getCurrentFragment() instanceof MainFragment);
    }
}
