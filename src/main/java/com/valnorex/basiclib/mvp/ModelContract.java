/*
 * Contract a model follows: take its presenter, then free its resources on release.
 */
package com.valnorex.basiclib.mvp;

public interface ModelContract<P extends MvpPresenter> {

    /**绑定{@link MvpPresenter}*/
    void bindPresenter(P presenter);
    /**释放{@link ModelContract}持有的相关资源*/
    void release();
}
