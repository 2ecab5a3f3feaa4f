/*
 * Owns the presenter of one view: it creates the presenter from the view's generic type, binds it
 * with attach and tears it down with release.
 */
package com.valnorex.basiclib.mvp;

import androidx.annotation.NonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class PresenterManager<P extends MvpPresenter> {

    private Object view;
    private P presenter;

    public <O extends MvpView>PresenterManager(@NonNull O view){
        this.view = view;
    }

    protected void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    /**
     * 在{@link android.app.Activity#onDestroy()}或
     * {@link androidx.fragment.app.Fragment#onDestroy()}时调用
     * */
    protected void release() {
        // Detaching before onDestroy means results that arrive during cleanup find no view and are
        // dropped; clearing the field makes a second release do nothing.
        if(presenter != null){
            /**绑定view层的移除*/
            presenter.detachView();
            /**Presenter持有的资源释放*/
            presenter.onDestroy();
            presenter = null;
        }
        view = null;
    }

    /**
     * 将{@link MvpPresenter}绑定{@link MvpView}
     * 在{@link android.app.Activity#onCreate(android.os.Bundle)}或
     * {@link androidx.fragment.app.Fragment#onCreate(android.os.Bundle)}时调用
     * */
    protected void attach() {
        // Does nothing if no presenter was set, for example when createPresenter returned null.
        if(presenter!=null){
            /**绑定View层*/
            presenter.attachView((MvpView) view);
            /**初始化Model*/
            presenter.init();
        }
    }

    /**
     * 获取泛型所该绑定的{@link MvpPresenter}
     * */
    protected P createPresenter() {
        // For example, LoginActivity extends AbsMvpActivity<LoginPresenter> gives typeArr[0] =
        // LoginPresenter.class, which is built with its no-argument constructor; a
        // non-parameterized superclass or a failed construction yields null.
        Type superType = view.getClass().getGenericSuperclass();
        if(superType instanceof ParameterizedType){
            Type[] typeArr = ((ParameterizedType) superType).getActualTypeArguments();
            Class<P> cls = (Class<P>)typeArr[0];
            try {
                return cls.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected <P extends MvpPresenter> P newPresenter(Class<P> cls){
        try {
            // The extra presenter is attached and initialised but not stored here, so release does
            // not detach it and the caller owns it.
            P p = cls.newInstance();
            p.attachView((MvpView) view);
            p.init();
            return p;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
