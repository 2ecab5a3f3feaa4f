/*
 * Account page that shows the stored user's email, id, device count and expiry date, and lets the
 * user bind an email, set or change a password, open the pay page or log out. Dialog handlers
 * check input and call AccountPresenter. Replies come back to onSuccess and are switched on their
 * request tag. Each write is followed by a user-info fetch, and the "updateUserInfo" reply redraws
 * the page through initPage. pendingEmail carries the address typed in the email dialog over to
 * the "setEmail" reply.
 */
package com.zalnedex.angelvpn.code.main.account;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.base.BaseMvpFragment;
import com.zalnedex.angelvpn.ui.dialog.AppDialog;
import com.zalnedex.angelvpn.common.widget.dialog.ConfirmDialogBuilder;
import com.zalnedex.angelvpn.code.login.LoginFragment;
import com.zalnedex.angelvpn.code.main.PayFragment;
import com.valnorex.basiclib.helper.ResourceUtils;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.utilcode.util.RegexUtils;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.framework.app.UserEnitity;
import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.dialog.TipDialog;
import com.valnorex.framework.view.widget.ColorTextView;

import java.text.SimpleDateFormat;

public class AccountFragment extends BaseMvpFragment<AccountPresenter> {


    private ColorTextView emailText;

    private TextView accountIdText;
    private TextView deviceCountText;
    private TextView memberTimeText;

    private TextView upVipText;

    private TextView setPasswordText;
    private TextView logoutText;

    private UserEnitity user;

    /**
     * Address sent in the latest email request. It is read when the "setEmail" reply arrives, so
     * the label can show it at once.
     */
    private String pendingEmail;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_account;
    }

    @Override
    public void initListener() {
        // Views are looked up here. onPageEnter must run after this, because it attaches click
        // listeners to these fields.
        emailText = findView(R.id.tvEmail);
        accountIdText = findView(R.id.tvAccountid);
        deviceCountText = findView(R.id.tvDevice);
        memberTimeText = findView(R.id.tvMemberTime);
        upVipText = findView(R.id.tvUpVIP);
        setPasswordText = findView(R.id.tvSetPassword);
        logoutText = findView(R.id.tvLogout);
    }

    @Override
    public void onPageEnter() {
        upVipText.setOnClickListener(this);
        setPasswordText.setOnClickListener(this);
        logoutText.setOnClickListener(this);
    }

    /**
     * Redraws every field from the user stored in AppPrefs. An empty email turns the label into a
     * prompt with a clickable bind span that opens the email dialog. A stored email is shown in
     * color and the label is disabled, so it can't be bound twice.
     */
    public void initPage() {
        user = AppPrefs.getUser();
        if (TextUtils.isEmpty(user.getEmail())) {
            emailText.setInitText(ResourceUtils.getString(R.string.account_security));
            emailText.appendClickSpan(ResourceUtils.getString(R.string.bing_mail), Color.parseColor("#1BC7C5"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AppDialog.AppDialogBuilder(getContext())
                            .setTitle(ResourceUtils.getString(R.string.fill_email))
                            .setCancelable(false)
                            .setInputHints(ResourceUtils.getString(R.string.please_input_email), null, null)
                            .setConfirmText(ResourceUtils.getString(R.string.send_bind))
                            .setListener(new AppDialog.AppDialogListener() {
                                @Override
                                public void onSubmit(View view, AppDialog dialog, String email, String secondInput, String thirdInput) {

                                    // Empty input and malformed addresses show a toast and return
                                    // before the request is sent and before super.onSubmit is
                                    // reached.
                                    if (TextUtils.isEmpty(email)) {
                                        ToastUtils.showShort(R.string.enter_the_email);
                                        return;
                                    }

                                    if (!RegexUtils.isEmail(email)) {
                                        ToastUtils.showShort(R.string.email_format_incorrect);
                                        return;
                                    }

                                    // Saved before the request so that the success case in
                                    // onSuccess has the address to display.
                                    pendingEmail = email;
                                    getPresenter().setEmail(email);

                                    super.onSubmit(view, dialog, email, secondInput, thirdInput);
                                }
                            }).build().show();
                }
            });
        } else {
            emailText.setInitText(ResourceUtils.getString(R.string.email));
            emailText.setColoredText(user.getEmail(), Color.parseColor("#1BC7C5"));
            emailText.setEnabled(false);
        }
        // Appending "" hands setText a String rather than a bare number.
        accountIdText.setText(user.getUid() + "");
        deviceCountText.setText(user.getDevice_count() + "");

        // expire_timestamp is in seconds, and times 1000 gives the milliseconds SimpleDateFormat
        // expects; for example 1,700,000,000 s becomes 1,700,000,000,000 ms. The long literal
        // keeps the product in long range, and the date is formatted in the device's default time
        // zone.
        long timestampMs = user.getExpire_timestamp() * 1000L;
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(timestampMs);
        memberTimeText.setText(ResourceUtils.getString(R.string.daoqi) + " " + formattedDate);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Reloaded on each click so the password dialog reads the current has_password flag rather
        // than the one from the last redraw.
        user = AppPrefs.getUser();
        switch (view.getId()) {
            case R.id.tvUpVIP:
                startPage(PayFragment.class);
                break;
            case R.id.tvSetPassword: {
                AppDialog.AppDialogBuilder pwBuilder = new AppDialog.AppDialogBuilder(getContext());
                pwBuilder.setCancelable(false);
                pwBuilder.setConfirmText(ResourceUtils.getString(R.string.confirm_psd));
                // has_password 1 means three fields: current, new and repeat. Otherwise new and
                // repeat, the middle field left out.
                if (user.getHas_password() == 1) {
                    pwBuilder.setInputHints(ResourceUtils.getString(R.string.input_cur_psd),
                            ResourceUtils.getString(R.string.input_new_psd),
                            ResourceUtils.getString(R.string.again_new_psd));
                } else {
                    pwBuilder.setInputHints(ResourceUtils.getString(R.string.input_new_psd), null, ResourceUtils.getString(R.string.again_new_psd));
                }
                pwBuilder.setListener(new AppDialog.AppDialogListener() {
                    @Override
                    public void onSubmit(View view, AppDialog dialog, String firstInput, String secondInput, String thirdInput) {
                        // Both dialog layouts fill the first and third fields, so only those two
                        // are checked for empty.
                        if (TextUtils.isEmpty(firstInput) || TextUtils.isEmpty(thirdInput)) {
                            ToastUtils.showShort(R.string.enter_the_password);
                            return;
                        }
                        // With a current password, the new (second) and repeat (third) entries
                        // must match, and the first entry is sent as the old password. Otherwise
                        // the first and third entries are the new password and its repeat.
                        if (user.getHas_password() == 1) {
                            if (!secondInput.equals(thirdInput)) {
                                ToastUtils.showShort(R.string.pasword_different);
                                return;
                            }
                            getPresenter().updatePassword(firstInput, thirdInput);
                        } else {
                            if (!firstInput.equals(thirdInput)) {
                                ToastUtils.showShort(R.string.pasword_different);
                                return;
                            }
                            getPresenter().setPassword(thirdInput);
                        }
                        super.onSubmit(view, dialog, firstInput, secondInput, thirdInput);
                    }
                });
                pwBuilder.build().show();
            }
            break;
            case R.id.tvLogout: {
                new ConfirmDialogBuilder(this.getContext())
                        .setTitle(ResourceUtils.getString(R.string.tips))
                        .setContent(ResourceUtils.getString(R.string.want_to_logout))
                        .setCallback(new TipDialog.Callback() {
                            @Override
                            public void onConfirm(View sender, TipDialog dialog) {
                                newAccountPresenter().logout();
                                super.onConfirm(sender, dialog);
                            }
                        }).build().show();
            }
            break;
        }
    }

    @Override
    public void onVisible() {
        // Logged-in users get a fresh user-info request; otherwise the page is drawn straight from
        // the stored user.
        if (UserSession.isLogin()) {
            newAccountPresenter().getUserInfo();
        } else {
            initPage();
        }
    }

    @Override
    public void onSuccess(HttpRspBean cmdRspData) {
        super.onSuccess(cmdRspData);
        if (cmdRspData == null) return;

        // "setEmail", "setPassword" and "updatePassword" are the tags AccountModel gives its
        // request callbacks.
        switch (cmdRspData.getReqTag()) {
            case "setEmail":
                // The label switches to the bound-email state right away using pendingEmail, and
                // then user info is fetched again.
                emailText.setInitText(ResourceUtils.getString(R.string.email));
                emailText.setColoredText(pendingEmail, Color.parseColor("#1BC7C5"));
                emailText.setEnabled(false);
                newAccountPresenter().getUserInfo();
                break;
            case "setPassword":
            case "updatePassword":
                newAccountPresenter().getUserInfo();
                break;
            case "logout":
                // The logout event is posted before the login page starts.
                postEvent("EVENT_LOGOUT");
                startPage(LoginFragment.class);
                break;
            case "updateUserInfo":
                initPage();
                break;
        }
    }

    @Override
    public void onError(HttpRspBean rspData) {
        super.onError(rspData);
    }


    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void initData() {
    }
}
