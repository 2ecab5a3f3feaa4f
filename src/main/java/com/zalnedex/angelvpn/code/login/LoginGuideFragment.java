/*
 * Menu page whose entries open the account or invite pages, check for updates, open the help web
 * page, mail feedback, open the configured page or switch the app language between Indonesian and
 * English. Links and addresses come from the config in UserSession, so each of those actions
 * catches exceptions and shows operation_failed when something is missing. Replies arrive in
 * onSuccess by tag. logout refreshes the account id and broadcasts EVENT_LOGOUT, while
 * getAppUpdate chooses between a latest-version toast and an update dialog.
 */
package com.zalnedex.angelvpn.code.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.base.BaseMvpFragment;
import com.zalnedex.angelvpn.common.widget.dialog.ConfirmDialogBuilder;
import com.zalnedex.angelvpn.support.locale.ContextHelper;
import com.zalnedex.angelvpn.code.common.WebviewFragment;
import com.zalnedex.angelvpn.code.common.enitity.AppUpdateEnitity;
import com.zalnedex.angelvpn.code.main.InviteFragment;
import com.zalnedex.angelvpn.code.main.account.AccountFragment;
import com.valnorex.basiclib.helper.ResourceUtils;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.utilcode.util.NetworkUtils;
import com.valnorex.basiclib.utilcode.util.AppUtils;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.basiclib.utilcode.util.DeviceUtils;
import com.valnorex.framework.app.UserEnitity;
import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.dialog.TipDialog;
import com.valnorex.framework.view.activity.base.LAUNCH_MODE;
import com.valnorex.framework.view.activity.base.PageBuilder;
import com.valnorex.framework.view.widget.ColorTextView;

/**
 * 引导页
 */
public class LoginGuideFragment extends BaseMvpFragment<LoginPresenter> {

    private TextView tvVersion;
    private TextView tvChangeLag;
    private TextView edtInvite;
    private ColorTextView tvTips;
    private TextView edtAccount;
    private TextView edtUpdate;
    private TextView edtWeb;
    private TextView edtQustion;
    private TextView edtFollowUs;


    @Override
    protected int getLayoutRes() {
        return R.layout.login_guide_fragment;
    }

    @Override
    public boolean hasTopbar() {
        return false;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return false;
    }

    @Override
    public void onSuccess(HttpRspBean data) {
        super.onSuccess(data);
        if (data.equalsTag("logout")) {
            showAccountId();
            postEvent("EVENT_LOGOUT");
        } else if (data.equalsTag("getAppUpdate")) {
            AppUpdateEnitity appUpdateEnitity = (AppUpdateEnitity) data.getData();
            // A null body or can_update 0 means no update. Any other value opens the dialog: for
            // example, 1 gives a cancelable two-button dialog and 2 a forced one.
            if (appUpdateEnitity == null || appUpdateEnitity.getCan_update() == 0) {
                ToastUtils.showShort(R.string.is_latest_version);
            } else {
                showUpdateDialog(appUpdateEnitity);
            }
        }
    }

    @Override
    public void loadContent() {
        // The label names the other language: under Indonesian it offers English, and under any
        // other language it offers Indonesian, matching the toggle in onClick.
        if ("id".equals(ContextHelper.getLanguage(null))) {
            tvChangeLag.setText("bahasa Inggris");
        } else {
            tvChangeLag.setText("Switch Indonesian");
        }
        // Only signed-in users get their info refreshed, through the account presenter.
        if (UserSession.isLogin()) {
            newAccountPresenter().getUserInfo();
        }
    }

    private void showAccountId() {
        final UserEnitity user = AppPrefs.getUser();
        // Without a stored user the tips text is left as it was; otherwise the uid is appended in
        // a highlight colour after the account_id label.
        if (user != null) {
            tvTips.setInitText(ResourceUtils.getString(R.string.account_id));
            tvTips.appendColored(user.getUid() + "", Color.parseColor("#1BC7C5"));
        }
    }

    @Override
    public void initData() {
        // Joins the version string resource, a space, v and the version name; with version name
        // 1.2.0 the text ends in " v1.2.0".
        tvVersion.setText(ResourceUtils.getString(R.string.version) + " v" + AppUtils.getAppVersionName());
        showAccountId();
    }

    @Override
    public void initView() {
        edtAccount = findView(R.id.edtAccount);
        edtUpdate = findView(R.id.edtUpdate);
        edtWeb = findView(R.id.edtWeb);
        edtQustion = findView(R.id.edtQustion);
        edtFollowUs = findView(R.id.edtFollowUs);
        tvTips = findView(R.id.tvTips);
        tvVersion = findView(R.id.tvVersion);
        tvChangeLag = findView(R.id.tvChangeLag);
        edtInvite = findView(R.id.edtInvite);
    }

    @Override
    public void initListener() {
        edtAccount.setOnClickListener(this);
        edtUpdate.setOnClickListener(this);
        edtWeb.setOnClickListener(this);
        edtQustion.setOnClickListener(this);
        edtFollowUs.setOnClickListener(this);
        tvChangeLag.setOnClickListener(this);
        edtInvite.setOnClickListener(this);
    }

    @Override
    protected LAUNCH_MODE getLaunchMode() {
        return LAUNCH_MODE.SINGLE_TASK;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.edtAccount: {
                openFragment(AccountFragment.class);
                break;
            }
            case R.id.edtUpdate: {
                showLoading();
                newAccountPresenter().getAppUpdate();
                break;
            }
            case R.id.edtWeb: {
                sendFeedbackEmail();
                break;
            }
            case R.id.edtQustion: {
                try {
                    // With no stored config, getProblem_page throws, and the catch shows
                    // operation_failed.
                    openPage(WebviewFragment.class, PageBuilder.create().addParam("url", UserSession.getConfig().getProblem_page()));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(R.string.operation_failed);
                }
                break;
            }
            case R.id.edtFollowUs: {
                openFacebookPage();
                break;
            }
            case R.id.tvChangeLag: {
                // Switches id to en; any other current language, en included, switches to id.
                if ("id".equals(ContextHelper.getLanguage(null))) {
                    ContextHelper.setLanguage(getActivity(), "en");
                } else {
                    ContextHelper.setLanguage(getActivity(), "id");
                }
                break;
            }
            case R.id.edtInvite: {
                openFragment(InviteFragment.class);
                break;
            }
        }
    }

    private void showUpdateDialog(AppUpdateEnitity appUpdateEnitity) {
        final Activity activity = getActivity();
        // The dialog needs an attached activity; when detached, nothing is shown.
        if (activity == null) return;
        new ConfirmDialogBuilder(activity)
                .setTitle(appUpdateEnitity.getTitle())
                .setContent(appUpdateEnitity.getContent())
                .setCancelText(ResourceUtils.getString(R.string.cancel))
                .setConfirmText(ResourceUtils.getString(R.string.update))
                .setSingleButton(appUpdateEnitity.getCan_update() == 2)
                .setCancelable(appUpdateEnitity.getCan_update() != 2)
                .setCallback(new TipDialog.Callback() {
                    @Override
                    public void onCancel(View v, TipDialog dialog) {
                        super.onCancel(v, dialog);
                        // Forced upgrade (2): cancelling calls AppUtils.exitApp() rather than just closing the
                        // dialog.
                        if (appUpdateEnitity.getCan_update() == 2) {
                            //强制升级
                            AppUtils.exitApp();
                        }
                    }

                    @Override
                    public void onConfirm(View v, TipDialog dialog) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUpdateEnitity.getUrl())));
                    }
                }).build().show();
    }

    public void openFacebookPage() {
        try {
            String fbId = UserSession.getConfig().getFb_id();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + fbId)));
            return;
        } catch (Exception ignored) {
        }
        try {
            String fbName = UserSession.getConfig().getFb_name();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/" + fbName)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.operation_failed);
        }
    }

    /**
     * 发送反馈Email
     */
    private void sendFeedbackEmail() {
        try {
            String suggestEmail = UserSession.getConfig().getSuggest_email();
            //1.定义Intent 对象
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            //2.设置intent的动作和数据 也是邮件动作和地址配
            intent.setData(Uri.parse("mailto:"));
            String[] emails = new String[]{suggestEmail};//邮件收件人
            //3. 把需要发送的邮件地址加入过来
            intent.putExtra(Intent.EXTRA_EMAIL, emails);

            //4.设置邮件的主题
            intent.putExtra(Intent.EXTRA_SUBJECT, "Android-Feedback");
            // 文字
            String text = "<br/><br/><br/><br/><br/><br/><br/>"
                    + "--------------------------"
                    + "<br/>country: " + ContextHelper.getLocale().getDisplayCountry()
                    + "<br/>app_name: " + AppUtils.getAppName()
                    + "<br/>app_version: " + AppUtils.getAppVersionName()
                    + "<br/>user_id: " + (AppPrefs.getUser() == null ? "" : AppPrefs.getUser().getUid())
                    + "<br/>network_type: " + NetworkUtils.getNetworkType()
                    + "<br/>sys_version: " + DeviceUtils.getSDKVersionCode()
                    + "<br/>dev_model: " + DeviceUtils.getModel()
                    + "<br/>sys_language: " + ContextHelper.getLocale().getLanguage();

            // The body starts with seven br breaks, then a footer with country, app name and
            // version, user id, network type, SDK level, device model and language. The user id is
            // empty when no user is stored.
            intent.putExtra(Intent.EXTRA_TEXT, text);

            // Any failure here, such as no app handling the mailto intent or a null config, is
            // caught and shown as operation_failed.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.operation_failed);
        }
    }
}
