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

    public static class First extends Fragment {
    }

    public static class Second extends Fragment implements n.d {
        boolean handle;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(inflater.getContext());
        }

        @Override
        public boolean h() {
            return handle;
        }
    }

    @Test
    public void addsFindsAndPopsFragments() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(0x7f0f0001);
        activity.setContentView(container);
        FragmentManager fm = activity.getSupportFragmentManager();

        Fragment first = n.a(First.class, "type", "free");
        assertEquals("free", first.getArguments().getString("type"));
        assertNull(n.a(Object.class));
        n.a(fm, first, container.getId(), false, true);
        fm.executePendingTransactions();
        Second second = (Second) n.a(Second.class);
        n.a(fm, second, container.getId(), true, true);
        fm.executePendingTransactions();

        assertSame(first, n.a(fm, First.class));
        assertSame(second, n.g(fm));
        assertEquals(2, n.d(fm).size());
        assertTrue(first.isHidden());

        assertFalse(n.a(fm));
        second.handle = true;
        assertTrue(n.a(fm));

        n.a(fm, First.class, false);
        fm.executePendingTransactions();
        assertSame(first, n.g(fm));
        assertNull(n.a(fm, Second.class));
        assertFalse(first.isHidden());

        n.a(fm, n.a(Second.class), container.getId(), true, 0, 0, 0, 0);
        fm.executePendingTransactions();
        n.k(fm);
        fm.executePendingTransactions();
        assertSame(first, n.g(fm));

        n.e(fm, true);
        assertTrue(n.d(fm).isEmpty());
    }
}
