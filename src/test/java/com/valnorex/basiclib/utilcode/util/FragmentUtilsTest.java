/*
 * Checks a chain of FragmentUtils calls against one FragmentActivity from Robolectric, with a
 * FrameLayout as the host container. It builds fragments with newInstance and adds them. It then
 * finds them, reads the top one and routes a back press to the top fragment. Last, it pops back to
 * a class, pops one entry and pops all. Each add or pop is followed by executePendingTransactions,
 * so the assertions see the committed state.
 */
package com.valnorex.basiclib.utilcode.util;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentUtilsTest {

    /**
     * Empty fragment with no view, used as the bottom entry that later pops return to.
     */
    public static class First extends Fragment {
    }

    /**
     * Top fragment whose back-click answer the test switches at run time to drive
     * dispatchBackPress.
     */
    public static class Second extends Fragment implements FragmentUtils.OnBackClickListener {
        /**
         * Value returned from onBackClick; false until the test sets it.
         */
        boolean handle;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // Gives the fragment a real view so that it can be shown in and hidden from the
            // container.
            return new View(inflater.getContext());
        }

        @Override
        public boolean onBackClick() {
            return handle;
        }
    }

    @Test
    public void addsFindsAndPopsFragments() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // Gives the container a fixed id so that the add calls can target it.
        container.setId(0x7f0f0001);
        activity.setContentView(container);
        FragmentManager fm = activity.getSupportFragmentManager();

        Fragment first = FragmentUtils.newInstance(First.class, "type", "free");
        assertEquals("free", first.getArguments().getString("type"));
        // newInstance is expected to give null for a class that is not a Fragment.
        assertNull(FragmentUtils.newInstance(Object.class));
        FragmentUtils.add(fm, first, container.getId(), false, true);
        // Fragment commits run later, so pending transactions are run here before the next add
        // reads the manager's state.
        fm.executePendingTransactions();
        Second second = (Second) FragmentUtils.newInstance(Second.class);
        FragmentUtils.add(fm, second, container.getId(), true, true);
        fm.executePendingTransactions();

        assertSame(first, FragmentUtils.findFragment(fm, First.class));
        assertSame(second, FragmentUtils.getTop(fm));
        assertEquals(2, FragmentUtils.getFragments(fm).size());
        // Adding the second fragment is expected to leave the first one in the manager but hidden.
        assertTrue(first.isHidden());

        // With handle false the top fragment declines the back press, so dispatchBackPress reports
        // it as not consumed.
        assertFalse(FragmentUtils.dispatchBackPress(fm));
        second.handle = true;
        assertTrue(FragmentUtils.dispatchBackPress(fm));

        // Pops everything above First, which removes Second and shows First again.
        FragmentUtils.popTo(fm, First.class, false);
        fm.executePendingTransactions();
        assertSame(first, FragmentUtils.getTop(fm));
        assertNull(FragmentUtils.findFragment(fm, Second.class));
        assertFalse(first.isHidden());

        // Same add through the overload with four extra int arguments, all given as 0.
        FragmentUtils.add(fm, FragmentUtils.newInstance(Second.class), container.getId(), true, 0, 0, 0, 0);
        fm.executePendingTransactions();
        FragmentUtils.pop(fm);
        fm.executePendingTransactions();
        assertSame(first, FragmentUtils.getTop(fm));

        // No executePendingTransactions follows, so the test expects popAll with true to empty the
        // manager at once.
        FragmentUtils.popAll(fm, true);
        assertTrue(FragmentUtils.getFragments(fm).isEmpty());
    }
}
