package com.valnorex.basiclib.utilcode.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment helpers. A fragment is added under its class name as tag, and as the name of its back
 * stack entry.
 */
public class FragmentUtils {

    /** A fragment that handles the back press itself. */
    public interface OnBackClickListener {
        /** @return true when the back press was handled */
        boolean onBackClick();
    }

    public static Fragment newInstance(Class<?> cls) {
        return newInstance(cls, (Bundle) null);
    }

    /** A new instance with the arguments, or null when the class can't be instantiated. */
    public static Fragment newInstance(Class<?> cls, Bundle args) {
        try {
            // Needs an accessible no-argument constructor; without one this returns null.
            Fragment fragment = (Fragment) cls.getDeclaredConstructor().newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (Exception e) {
            LogUtils.d(e);
            return null;
        }
    }

    public static Fragment newInstance(Class<?> cls, String key, String value) {
        Bundle args = new Bundle();
        args.putString(key, value);
        return newInstance(cls, args);
    }

    public static Fragment findFragment(FragmentManager fm, Class<?> cls) {
        // Finds only fragments added through add(), which tags them by class name; with two
        // instances of one class, only one of them is returned.
        return fm.findFragmentByTag(cls.getName());
    }

    /** Pops the back stack down to the entry of that class, that entry too when includeSelf. */
    public static void popTo(FragmentManager fm, Class<?> cls, boolean includeSelf) {
        // With flags 0 the named entry stays on the stack and only the entries above it are
        // popped.
        fm.popBackStack(cls.getName(), includeSelf ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    public static void add(FragmentManager fm, Fragment fragment, int containerId, boolean addStack,
                         int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        // setCustomAnimations affects only operations added after it, so it must come before the
        // add. This overload never hides the top fragment.
        add(fm.beginTransaction().setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim),
                fragment, containerId, addStack);
    }

    /** Adds the fragment, first hiding the current top one when hideTop. */
    public static void add(FragmentManager fm, Fragment fragment, int containerId, boolean hideTop, boolean addStack) {
        FragmentTransaction transaction = fm.beginTransaction();
        // Read before the new fragment is added, so the previous top page is the one hidden.
        Fragment top = getTop(fm);
        if (hideTop && top != null) {
            transaction.hide(top);
        }
        add(transaction, fragment, containerId, addStack);
    }

    private static void add(FragmentTransaction transaction, Fragment fragment, int containerId, boolean addStack) {
        String tag = fragment.getClass().getName();
        transaction.add(containerId, fragment, tag);
        if (addStack) {
            // The entry name is the class name, which popTo looks up.
            transaction.addToBackStack(tag);
        }
        // Does not throw after the state is saved, but the transaction can then be lost when the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /** The fragments added to the manager, oldest first. */
    public static List<Fragment> getFragments(FragmentManager fm) {
        List<Fragment> list = new ArrayList<>(fm.getFragments());
        // Null entries are dropped, so callers can use every element without a null check.
        list.removeAll(Collections.singleton(null));
        return list;
    }

    /** The top page: the last fragment added to a container (a library's headless fragment has none). */
    public static Fragment getTop(FragmentManager fm) {
        List<Fragment> list = getFragments(fm);
        for (int k = list.size() - 1; k >= 0; k--) {
            // An id of 0 means the fragment is in no container.
            if (list.get(k).getId() != 0) {
                return list.get(k);
            }
        }
        return null;
    }

    public static void pop(FragmentManager fm) {
        fm.popBackStack();
    }

    /** Pops the whole back stack. */
    public static void popAll(FragmentManager fm, boolean immediate) {
        if (fm.getBackStackEntryCount() == 0) {
            return;
        }
        // Popping inclusively to the bottom entry's id clears the whole stack; immediate runs the
        // pops now instead of scheduling them.
        int id = fm.getBackStackEntryAt(0).getId();
        if (immediate) {
            fm.popBackStackImmediate(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            fm.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public static void remove(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        // Null when the fragment is not attached; then nothing is removed.
        if (fm != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** Offers the back press to the shown fragments, top first; true when one handled it. */
    public static boolean dispatchBackPress(FragmentManager fm) {
        List<Fragment> list = getFragments(fm);
        for (int k = list.size() - 1; k >= 0; k--) {
            Fragment fragment = list.get(k);
            // onBackClick is called only on resumed, visible listeners, and the first one to
            // return true stops the walk.
            if (fragment.isResumed() && fragment.isVisible() && fragment instanceof OnBackClickListener && ((OnBackClickListener) fragment).onBackClick()) {
                return true;
            }
        }
        return false;
    }
}
