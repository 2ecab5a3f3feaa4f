package com.valnorex.basiclib.mvp;

/**
 * View binding contract; detachView must leave no reference to the view.
 */
public interface PresenterContract<V extends MvpView> {

    /**{@link MvpPresenter} 绑定 {@link MvpView}*/
    void attachView(V view);
    /**{@link MvpPresenter} 解除绑定 {@link MvpView}
     * 在{@link PresenterManager#release()}时已经调用
     * */
    void detachView();
}
