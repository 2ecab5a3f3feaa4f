package com.valnorex.basiclib.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base Fragment that creates its presenter in onCreate and releases it in onDestroy.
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
    public void onDestroy() {
        // Released at onDestroy, matching onCreate, so a view rebuilt from the back stack keeps
        // its presenter.
        presenterHelper.release();
        super.onDestroy();
    }

}
