/*
 * Shows the user's invite code and whether an inviter is bound. It lets the user enter an
 * inviter's code, opens the rules page, and shares the invite text. loadContent fills the labels
 * from the locally saved user and requests the invite info. That reply, handled in onSuccess,
 * carries the share text the share button needs. An entered code goes from a dialog to the
 * presenter; its "setInviterUid" reply updates the label, hides the input button and refreshes the
 * user info. Views are found in initListener, which has to run before loadContent and onPageEnter
 * touch them.
 */
package com.zalnedex.angelvpn.code.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.base.BaseMvpFragment;
import com.zalnedex.angelvpn.ui.dialog.AppDialog;
import com.zalnedex.angelvpn.code.common.WebviewFragment;
import com.zalnedex.angelvpn.code.main.enitity.InviteEntity;
import com.valnorex.basiclib.helper.ResourceUtils;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.framework.app.UserEnitity;
import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.view.activity.base.LAUNCH_MODE;
import com.valnorex.framework.view.activity.base.PageBuilder;
import com.ruffian.library.widget.RTextView;

public class InviteFragment extends BaseMvpFragment<MainPresenter> {

    private RTextView inviteCodeText;
    private TextView bindCodeText, newRulesText;
    private RTextView shareButton, inputButton;
    private UserEnitity user;
    private InviteEntity inviteInfo;
    private String inviteCode;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_invate;
    }

    @Override
    public void loadContent() {
        // Only the request is sent here. inviteInfo stays null until the reply reaches onSuccess,
        // so the share button does nothing before then.
        getPresenter().getInviteInfo();
        user = AppPrefs.getUser();
        // The code shown is the user's uid, appended to the label text.
        inviteCodeText.setText(ResourceUtils.getString(R.string.me_invite_code) + user.getUid());
        // An inviter_uid of 0 means no inviter is bound, so the input button is offered. Otherwise
        // the bound uid is shown and the input button is hidden.
        if (user.getInviter_uid() == 0) {
            bindCodeText.setText(ResourceUtils.getString(R.string.not_bind_invate));
            inputButton.setVisibility(View.VISIBLE);
        } else {
            bindCodeText.setText(ResourceUtils.getString(R.string.yes_bind_invate) + user.getInviter_uid());
            inputButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        topBar.setBackImg(R.drawable.back_white);
    }

    @Override
    public void initListener() {

        inviteCodeText = findView(R.id.tvInvateCode);
        bindCodeText = findView(R.id.tvBindCode);
        newRulesText = findView(R.id.tvNewRules);
        shareButton = findView(R.id.tvLiJi);
        inputButton = findView(R.id.tvInput);
    }

    @Override
    public void onPageEnter() {
        newRulesText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        inputButton.setOnClickListener(this);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected LAUNCH_MODE getLaunchMode() {
        return LAUNCH_MODE.SINGLE_TASK;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvInput:
                new AppDialog.AppDialogBuilder(getContext())
                        .setTitle(ResourceUtils.getString(R.string.input_invate))
                        .setMessage(ResourceUtils.getString(R.string.register_input_invite))
                        .setCancelable(false)
                        .setInputHints(ResourceUtils.getString(R.string.input_friends_code), null, null)
                        .setConfirmText(ResourceUtils.getString(R.string.determine))
                        .setListener(new AppDialog.AppDialogListener() {
                            @Override
                            public void onSubmit(View view, AppDialog dialog, String code, String input2, String input3) {
                                // An empty code shows a toast and returns before both the
                                // presenter call and super.onSubmit.
                                if (TextUtils.isEmpty(code)) {
                                    ToastUtils.showShort(R.string.enter_the_invite);
                                    return;
                                }
                                // The trimmed code is kept in inviteCode because the success label
                                // is later built from it, not from the reply.
                                inviteCode = code.trim();
                                getPresenter().setInviterUid(inviteCode);
                                super.onSubmit(view, dialog, code, input2, input3);
                            }
                        }).build().show();
                break;

            case R.id.tvNewRules:
                // The rules URL is the invite page from the session config.
                openPage(WebviewFragment.class, PageBuilder.create().addParam("url", UserSession.getConfig().getInvite_page()));
                break;

            case R.id.tvLiJi:
                // Sharing needs the loaded invite info. A tap before the reply arrives, or after
                // it came back null, is ignored.
                if (inviteInfo != null) {
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, inviteInfo.getShare_content());
                        startActivity(Intent.createChooser(shareIntent, ""));
                        // startActivity returns right away, so the presenter is told of the share
                        // as soon as the chooser opens, not after the user picks a target.
                        getPresenter().shareInvite();
                    } catch (Exception e) {
                        // If starting the chooser throws, the failure toast is shown and
                        // shareInvite is not called.
                        e.printStackTrace();
                        ToastUtils.showShort(R.string.operation_failed);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(HttpRspBean rsp) {
        super.onSuccess(rsp);
        if (rsp.equalsTag("getInviteInfo")) {
            // A null payload only shows a network toast; inviteInfo stays null and sharing stays
            // disabled.
            inviteInfo = (InviteEntity) rsp.getData();
            if (inviteInfo == null) {
                ToastUtils.showShort(R.string.net_failed);
            }
        } else if (rsp.equalsTag("setInviterUid")) {
            // The label shows the code the user typed. The account presenter is then asked for
            // fresh user info.
            bindCodeText.setText(ResourceUtils.getString(R.string.yes_bind_invate) + inviteCode);
            inputButton.setVisibility(View.GONE);
            newAccountPresenter().getUserInfo();
        }
    }

}
