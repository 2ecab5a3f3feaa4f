/*
 * Describes one page launch for AbsPageActivity and AbsPageFragment as a fluent, Serializable
 * object obtained through create(). It carries the arguments, animation resource ids, whether to
 * animate and show the page, an optional launch mode, and result and animation-end callbacks. When
 * the request is forwarded to the root activity, it also carries the target class. The activity
 * reads unset values as defaults: 0 animation ids fall back to its own animations, and a null
 * launch mode lets the page decide.
 */
package com.valnorex.framework.view.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;

import androidx.annotation.AnimRes;

import java.io.Serializable;

public class PageBuilder implements Serializable {
    private AnimationEndCallback animaLisenter;
    private Bundle bundleArg;
    private int enterAnimaResId;
    private int exitAnimaResId;
    /**
     * Both default to true, so a new builder gives an animated, visible launch.
     */
    private boolean isAnima = true;
    private boolean isVisible = true;
    /**
     * Null means the launch mode is taken from the page itself.
     */
    private LAUNCH_MODE launchMode;
    private ResultCallback resultLisenter;
    private Class targetCls;

    public interface AnimationEndCallback {
        void onAnimationEnd(Animation animation);
    }

    public interface ResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    public static PageBuilder create() {
        return new PageBuilder();
    }

    private PageBuilder() {
    }

    public PageBuilder addParam(String key, Serializable serializable) {
        // The bundle is created on the first parameter; a repeated key replaces the earlier value.
        if (this.bundleArg == null) {
            this.bundleArg = new Bundle();
        }
        this.bundleArg.putSerializable(key, serializable);
        return this;
    }

    /**
     * A 0 id leaves that animation to the host's default.
     */
    public PageBuilder anima(@AnimRes int enterAnimaResId, @AnimRes int exitAnimaResId) {
        this.enterAnimaResId = enterAnimaResId;
        this.exitAnimaResId = exitAnimaResId;
        return this;
    }

    public PageBuilder animaLisenter(AnimationEndCallback animationEndCallback) {
        this.animaLisenter = animationEndCallback;
        return this;
    }

    public PageBuilder animaEnter(int enterAnimaResId) {
        this.enterAnimaResId = enterAnimaResId;
        return this;
    }

    public PageBuilder animaExit(int exitAnimaResId) {
        this.exitAnimaResId = exitAnimaResId;
        return this;
    }

    public PageBuilder isAnima(boolean isAnima) {
        this.isAnima = isAnima;
        return this;
    }

    /**
     * Replaces the whole bundle, dropping parameters added earlier; null clears them.
     */
    public PageBuilder bundleArg(Bundle bundle) {
        this.bundleArg = bundle;
        return this;
    }

    /**
     * false makes attachFragment add the fragment without animation or callbacks.
     */
    public PageBuilder setVisible(boolean isVisible) {
        this.isVisible = isVisible;
        return this;
    }

    public PageBuilder resultLisenter(ResultCallback resultCallback) {
        this.resultLisenter = resultCallback;
        return this;
    }

    public PageBuilder launchMode(LAUNCH_MODE launchMode) {
        this.launchMode = launchMode;
        return this;
    }

    /**
     * Set by startPage when the request is forwarded, and read back by AbsRootActivity.
     */
    public PageBuilder targetCls(Class cls) {
        this.targetCls = cls;
        return this;
    }

    public AnimationEndCallback getAnimaLisenter() {
        return this.animaLisenter;
    }

    public Bundle getBundleArg() {
        return this.bundleArg;
    }

    public int getEnterAnimaResId() {
        return this.enterAnimaResId;
    }

    public int getExitAnimaResId() {
        return this.exitAnimaResId;
    }

    public LAUNCH_MODE getLaunchMode() {
        return this.launchMode;
    }

    public ResultCallback getResultLisenter() {
        return this.resultLisenter;
    }

    public Class getTargetCls() {
        return this.targetCls;
    }

    public boolean isAnima() {
        return this.isAnima;
    }

    public boolean isVisible() {
        return this.isVisible;
    }
}
