/*
 * Fragment counterpart of BaseMvpActivity, with the same top bar styling, loading message and
 * error-text swap. It adds MobclickAgent page tracking under the concrete fragment's canonical
 * class name. Unlike the activity base, a successful response also shows its message as a toast.
 */
package com.zalnedex.angelvpn.base;

import android.graphics.Color;
import android.view.View;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.code.common.account.AccountPresenter;
import com.valnorex.basiclib.helper.ResourceUtils;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.mvp.MvpPresenter;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.framework.view.activity.base.AbsFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseMvpFragment<P extends MvpPresenter> extends AbsFragment<P> {
    /**
     * The page name reported to MobclickAgent is the fully qualified name of the concrete
     * subclass.
     */
    private String pageName = getClass().getCanonicalName();

    public AccountPresenter newAccountPresenter() {
        return newPresenter(AccountPresenter.class);
    }

    protected <T extends View> T findView(int id) {
        // Searches only inside contentView, so it needs the fragment's view to exist already.
        return contentView.findViewById(id);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        if(loadingDialog != null){
            loadingDialog.setMessage(ResourceUtils.getString(R.string.loading));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only top-level fragments report page end, so nested child fragments add no page records
        // of their own. onResume uses the same test, which keeps each start paired with its end.
        if(getParentFragment() == null){
            MobclickAgent.onPageEnd(pageName);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(getParentFragment() == null){
            MobclickAgent.onPageStart(pageName);
        }
    }

    @Override
    protected void initTopBar() {

        topBar = contentView.findViewById(R.id.rlTopBar);
        if (topBar == null) {
            return;
        }

        // The status bar adjustment uses the host activity and this fragment's immersive setting.
        topBar.adjustStatusBar(getHostActivity(), true, isImmersiveMode());
        topBar.setBackImg(R.drawable.dl_fhui);
        topBar.setBackgroundColor(Color.TRANSPARENT);
        topBar.setTitleColor(Color.WHITE);
        topBar.setRightTextColor(Color.WHITE);
        topBar.setTitleSize(17);
        topBar.hideBottomLine();

        // Opaque fragments hide the back button; others show it and send back taps to this
        // fragment.
        if (isOpaque()){
            topBar.setBackVisible(View.GONE);
        }else{
            topBar.setBackVisible(View.VISIBLE);
            topBar.setBackListener(this);
        }
    }

    @Override
    public void onSuccess(HttpRspBean httpRspBean) {
        ToastUtils.showShort(httpRspBean.getMsg());
    }

    @Override
    public void onError(HttpRspBean httpRspBean) {
        try{
            // A message containing the fixed Chinese network-failure text is swapped for the
            // localized net_failed string. A null message is caught here and still reaches the
            // toast.
            if(httpRspBean.getMsg().contains("网络请求失败")){
                httpRspBean.setMsg(ResourceUtils.getString(R.string.net_failed));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        ToastUtils.showShort(httpRspBean.getMsg());
    }

}
