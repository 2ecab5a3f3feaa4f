package com.valnorex.basiclib.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base Fragment that creates its presenter in onCreate and releases it in onDestroyView.
 */
public abstract class AbsMvpFragment<P extends MvpPresenter> extends Fragment implements MvpView {

    private PresenterManager<P> presenterHelper;
    private P presenter;

    protected <P extends MvpPresenter> P newPresenter(Class<P> cls){
        return presenterHelper.newPresenter(cls);
    }

    protected P createPresenter(){
        return presenterHelper.createPresenter();
    }
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterHelper = new PresenterManager<P>(this);
        presenter = createPresenter();
        presenterHelper.setPresenter(presenter);
        presenterHelper.attach();
    }


    @Override
    public void onDestroyView() {
        // Release happens at onDestroyView, while the presenter is created only in onCreate. A
        // fragment whose view is rebuilt without a new onCreate keeps a null presenter.
        presenterHelper.release();
        super.onDestroyView();
    }

}
