/*
 * Tests the menu page LoginGuideFragment, opened over a signed-in RootActivity. It checks the
 * version and user id labels, the mail, follow and FAQ links, the account entry, the update check
 * and the language switch. click() presses a view, idles 100 ms and returns the next intent
 * Robolectric recorded, or null if nothing was started. The update tests set the installed
 * versionCode before each check, and the test expects three outcomes from this: up to date, an
 * optional update and a forced update.
 */
package com.zalnedex.angelvpn.code.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.code.RootActivity;
import com.zalnedex.angelvpn.code.common.SignedInTest;
import com.zalnedex.angelvpn.code.common.WebviewFragment;
import com.zalnedex.angelvpn.code.main.account.AccountFragment;
import com.zalnedex.angelvpn.support.locale.ContextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginGuideFragmentTest extends SignedInTest {

    /** The menu, opened from another page as the app opens it. */
    private static RootActivity menu() throws Exception {
        RootActivity root = signIn();
        open(root, LoginGuideFragment.class);
        return root;
    }

    /**
     * Reads the first view with this id in the whole activity window, so the id must belong to the
     * menu's view.
     */
    private static String text(RootActivity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The returned intent is only meaningful for links that leave the app. For in-app pages the
     * test reads the current fragment instead.
     */
    private static Intent click(RootActivity root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        idle(100);
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Changes Robolectric's package info for this app, so later PackageManager lookups of the
     * package report the given versionCode. It runs before menu() or before each check.
     */
    private static void versionCode(int code) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }

    @Test
    public void menuShowsVersionAndIdAndOpensMailFollowUsFaqAndAccount() throws Exception {
        RootActivity root = menu();
        assertEquals("Version v1.0", text(root, R.id.tvVersion));
        assertTrue(text(root, R.id.tvTips).endsWith(AppPrefs.getUser().getUid() + ""));

        Intent mail = click(root, R.id.edtWeb);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("user_id: " + AppPrefs.getUser().getUid()));

        assertEquals("fb://page/100000000000001", click(root, R.id.edtFollowUs).getDataString());

        click(root, R.id.edtQustion);
        WebviewFragment faq = (WebviewFragment) root.getCurrentFragment();
        assertEquals(server.getUrl() + "/pages/faq", faq.getArguments().getString("url"));

        root.onBackPressed();
        settle();
        click(root, R.id.edtAccount);
        assertTrue(root.getCurrentFragment() instanceof AccountFragment);
    }

    @Test
    public void updateCheckSaysUpToDateOrOffersTheOptionalUpdate() throws Exception {
        // The test expects versionCode 19 to count as the latest version, 2 to get an optional
        // update with a visible cancel button, and 0 to get a forced update with cancel gone.
        versionCode(19);
        RootActivity root = menu();
        click(root, R.id.edtUpdate);
        idle(800);
        assertEquals(root.getString(R.string.is_latest_version), ShadowToast.getTextOfLatestToast());

        versionCode(2);
        click(root, R.id.edtUpdate);
        idle(800);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvCancel).getVisibility());
        dialog.findViewById(R.id.tvEnter).performClick();
        // Confirming is expected to start an intent whose data is server plus /pages/update. The
        // dialog stays usable afterwards, and tvCancel then closes it.
        assertEquals(server.getUrl() + "/pages/update", shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() throws Exception {
        versionCode(0);
        RootActivity root = menu();
        click(root, R.id.edtUpdate);
        idle(800);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tvCancel).getVisibility());
        // A forced update dialog must ignore back and must not close on outside touches either.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    @Test
    public void languageSwitchesBetweenEnglishAndIndonesianAndTheStringsFollow() throws Exception {
        RootActivity root = menu();
        assertEquals("Switch Indonesian", text(root, R.id.tvChangeLag));
        click(root, R.id.tvChangeLag);
        // The switch is read back through ContextHelper.getLanguage(null), which returns the
        // stored code, id here.
        assertEquals("id", ContextHelper.getLanguage(null));
        // Fresh pages are opened, so the texts come from views built after the switch.
        root = openPage(LoginFragment.class);
        open(root, LoginGuideFragment.class);
        assertEquals("bahasa Inggris", text(root, R.id.tvChangeLag));
        assertEquals("Akun", text(root, R.id.edtAccount));

        // A second press switches back to en, and the English labels must return on freshly opened
        // pages.
        click(root, R.id.tvChangeLag);
        assertEquals("en", ContextHelper.getLanguage(null));
        root = openPage(LoginFragment.class);
        open(root, LoginGuideFragment.class);
        assertEquals("Switch Indonesian", text(root, R.id.tvChangeLag));
        assertEquals("Account", text(root, R.id.edtAccount));
    }
}
