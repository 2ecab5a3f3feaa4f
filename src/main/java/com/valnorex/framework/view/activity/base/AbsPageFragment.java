/*
 * Gives fragment pages the same navigation calls as AbsPageActivity by delegating to the hosting
 * activity, cast to AbsPageActivity. Most delegating calls are wrapped so that an exception, such
 * as a host of another type or no host at all, is printed and ignored. Calls that close or attach
 * fragments by class pass the child fragment manager, so they act on fragments nested inside this
 * page. startPage, finishPage and popFragments work on the activity's own page stack.
 */
package com.valnorex.framework.view.activity.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valnorex.basiclib.mvp.MvpPresenter;
import com.valnorex.basiclib.utilcode.util.FragmentUtils;

public abstract class AbsPageFragment<P extends MvpPresenter> extends AbsComponeFragment<P> {
    public Bundle getArgs() {
        return getArguments();
    }

    public Bundle getPageParams() {
        return getArgs();
    }

    public AbsPageActivity getHostActivity() {
        return getPageActivity();
    }

    public AbsPageActivity getPageActivity() {
        // Throws ClassCastException when the host is not an AbsPageActivity, and returns null when
        // detached. Callers in this class catch what follows.
        return (AbsPageActivity) getActivity();
    }

    public void exitApp() {
        exitApp(true);
    }

    /**
     * Without animation, all pages are popped immediately before the activities are finished
     * without animation.
     */
    public void exitApp(boolean withAnima) {
        if (!withAnima) {
            popFragments(!withAnima);
        }
        try {
            getPageActivity().exitApp(withAnima);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishPage() {
        finishPage((Class) null);
    }

    public void closePage() {
        finishPage();
    }

    public void finishPage(PageBuilder.AnimationEndCallback animationEndCallback) {
        finishPage(null, animationEndCallback);
    }

    public void finishPage(Class cls) {
        finishPage(cls, null);
    }

    /**
     * A null class closes this fragment. A nested one, which has a parent fragment, is finished
     * directly through the host's finishFragment. A top-level one goes through the host's
     * finishPage, which simulates a back press on the current top page. A named class is always
     * passed to the host's finishPage.
     */
    public void finishPage(Class cls, PageBuilder.AnimationEndCallback animationEndCallback) {
        if (cls == null) {
            if (this instanceof AbsFragment) {
                ((AbsFragment) this).setAnimationEndCallback(animationEndCallback);
            }
            if (getParentFragment() != null) {
                finishFragment(this, animationEndCallback);
                return;
            }
        }
        try {
            getPageActivity().finishPage(cls, animationEndCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void popFragments() {
        // Pops immediately by default, unlike the activity's popFragments(), which passes false.
        popFragments(true);
    }

    public void popFragments(boolean immediate) {
        try {
            getPageActivity().popFragments(immediate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFragment(@NonNull Class cls) {
        startPage(cls);
    }

    public void switchPage(@NonNull Class cls) {
        startPage(cls);
    }

    public void openPage(@NonNull Class cls, @NonNull PageBuilder pageBuilder) {
        startPage(cls, pageBuilder);
    }

    public void startPage(@NonNull Class cls) {
        // Always passes a fresh builder, so the host sees default settings.
        startPage(cls, PageBuilder.create());
    }

    public void startPage(@NonNull Class cls, @NonNull PageBuilder pageBuilder) {
        try {
            getPageActivity().startPage(cls, pageBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishFragmentByClass(Class<? extends Fragment> cls) {
        finishFragmentByClass(cls, null);
    }

    public void finishFragmentByClass(Class<? extends Fragment> cls, PageBuilder.AnimationEndCallback animationEndCallback) {
        try {
            // Searches the child manager, so only fragments nested in this page are found.
            getPageActivity().finishFragmentByClass(getChildFragmentManager(), cls, animationEndCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Fragment createFragment(Class cls, int containerId) {
        return createFragment(cls, containerId, null);
    }

    public Fragment createFragment(Class cls, int containerId, PageBuilder pageBuilder) {
        // Creates the instance with the builder's arguments, then attaches it to the child
        // manager. Returns null if the host call fails.
        return attachFragment(FragmentUtils.newInstance(cls, pageBuilder == null ? null : pageBuilder.getBundleArg()), containerId, pageBuilder);
    }

    public Fragment attachFragment(Fragment fragment, int containerId) {
        return attachFragment(fragment, containerId, null);
    }

    public Fragment attachFragment(Fragment fragment, int containerId, PageBuilder pageBuilder) {
        try {
            return getPageActivity().attachFragment(getChildFragmentManager(), fragment, containerId, pageBuilder);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void finishFragment() {
        finishFragment(this);
    }

    public void finishFragment(Fragment fragment) {
        finishFragment(fragment, null);
    }

    public void finishFragment(Fragment fragment, PageBuilder.AnimationEndCallback animationEndCallback) {
        try {
            getPageActivity().finishFragment(fragment, animationEndCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The launch mode this page reports. With STANDARD, AbsPageActivity.startPage adds a new
     * instance on every launch when it reads this value.
     */
    protected LAUNCH_MODE getLaunchMode() {
        return LAUNCH_MODE.STANDARD;
    }
}
