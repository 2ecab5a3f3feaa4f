/*
 * Robolectric tests of the invite page, each opening InviteFragment for a logged-in user and
 * driving it through real view clicks. Checks read the page's labels, the user kept in AppPrefs,
 * and the intents the activity starts. Expected strings come from resources through text(), so the
 * assertions follow the resource values rather than fixed English. enterCode carries out one
 * dialog round, which is opening the inviter dialog, typing, confirming and waiting. The last test
 * confirms server-side state by fetching /iv/info itself with the app's HttpHelper.
 */
package com.zalnedex.angelvpn.code.main;

import static com.zalnedex.angelvpn.code.main.ChangeNodeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.helper.http.HttpHelper;
import com.valnorex.framework.view.activity.base.PageBuilder;
import com.zalnedex.angelvpn.AppTestSupport;
import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.code.common.WebviewFragment;
import com.zalnedex.angelvpn.code.main.enitity.InviteEntity;
import com.zalnedex.angelvpn.ui.dialog.AppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InviteTest extends AppTestSupport {

    /**
     * Logs in before opening, so the page is built for a user stored in AppPrefs. A test that
     * already called login() calls it again here.
     */
    private InviteFragment openInvite() throws InterruptedException {
        login();
        return open(InviteFragment.class, PageBuilder.create());
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The view must be a TextView, otherwise the cast throws. getView() is only set once the
     * fragment has created its view, which open() is relied on to have done.
     */
    private static String shown(InviteFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** Types the code into the inviter dialog and confirms it. */
    private static AppDialog enterCode(InviteFragment page, String code) throws InterruptedException {
        page.getView().findViewById(R.id.tvInput).performClick();
        // The tvInput click must show the dialog at once, so that the latest dialog is the inviter
        // dialog and not an earlier one.
        AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
        dialog.getFirstEdit().setText(code);
        dialog.findViewById(R.id.tvEnter).performClick();
        // The wait comes after the confirm click so that the caller's assertions see the result of
        // the bind request.
        run(1000);
        return dialog;
    }

    @Test
    public void showsTheUsersCodeAndBindsAnInviter() throws Exception {
        login();
        // The user's own uid is used as the inviter code, so no second account is needed for the
        // bind to succeed.
        int inviter = AppPrefs.getUser().getUid();
        InviteFragment page = openInvite();
        assertEquals(text(R.string.me_invite_code) + AppPrefs.getUser().getUid(), shown(page, R.id.tvInvateCode));
        assertEquals(text(R.string.not_bind_invate), shown(page, R.id.tvBindCode));

        enterCode(page, " " + inviter + " ");
        assertEquals(text(R.string.yes_bind_invate) + inviter, shown(page, R.id.tvBindCode));
        // Once an inviter is bound, the entry is hidden, so a second bind cannot be started from
        // this page.
        assertEquals(View.GONE, page.getView().findViewById(R.id.tvInput).getVisibility());
        assertEquals(inviter, AppPrefs.getUser().getInviter_uid());
    }

    @Test
    public void anEmptyInviterCodeIsRefused() throws Exception {
        InviteFragment page = openInvite();
        // An empty code produces a toast and no request: the dialog stays open and the bind label
        // still reads not-bound.
        AppDialog dialog = enterCode(page, "");
        assertTrue(ShadowToast.showedToast(text(R.string.enter_the_invite)));
        assertTrue(dialog.isShowing());
        assertEquals(text(R.string.not_bind_invate), shown(page, R.id.tvBindCode));
    }

    @Test
    public void opensTheRulesPageAndSharesTheInvite() throws Exception {
        InviteFragment page = openInvite();
        page.getView().findViewById(R.id.tvNewRules).performClick();
        run(1000);
        // The rules page is found by the tag equal to its class name. Its "url" page parameter
        // must match the invite page URL from the loaded config.
        WebviewFragment rules = (WebviewFragment) act.getSupportFragmentManager().findFragmentByTag(WebviewFragment.class.getName());
        assertEquals(UserSession.getConfig().getInvite_page(), rules.getPageParams().getString("url"));

        page.getView().findViewById(R.id.tvLiJi).performClick();
        // The started intent carries the real ACTION_SEND intent in its EXTRA_INTENT extra, so the
        // share text is read from the inner intent.
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("my ID is " + AppPrefs.getUser().getUid()));
        run(500);
        final List<InviteEntity> info = new ArrayList<>();
        // Fetches invite info directly. onSuccess collects the data and onError fails the test, so
        // an empty list after the wait means the callback never ran.
        HttpHelper.post().requestConfig().url("/iv/info").build().execute(new CLSHttp.HttpCallback("getInviteInfo", InviteEntity.class) {
            @Override public void onSuccess(HttpRspBean bean) { info.add((InviteEntity) bean.getData()); }
            @Override public void onError(HttpRspBean bean) { fail(bean.getMsg()); }
        });
        run(500);
        // info.get(0) throws if no answer arrived within run(500). A finish of 1 on the first task
        // shows the share was reported to the server.
        assertEquals(1, info.get(0).getTasks().get(0).getFinish()); // the share task: /iv/share was sent
    }
}
