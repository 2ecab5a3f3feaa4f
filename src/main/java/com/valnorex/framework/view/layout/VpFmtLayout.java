/*
 * Fragment pager built on NoScrollViewPager: it owns a Fragment list, hands that same list to a
 * TabPageAdapter on the first updateAdapter call, and afterwards only notifies the adapter. The
 * list-editing methods therefore change the pages only once updateAdapter runs. Page selection
 * triggers a relayout of the matching child through a wrapper around every page-change listener,
 * and touchEnabled short-circuits both touch methods before the base class sees the event.
 */
package com.valnorex.framework.view.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valnorex.framework.view.adapter.TabPageAdapter;
import com.valnorex.framework.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class VpFmtLayout extends NoScrollViewPager {
    private FragmentManager fragmentManager;
    private TabPageAdapter adapter;
    private List<Fragment> fragments;

    private boolean touchEnabled = true;

    public VpFmtLayout(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        fragments = new ArrayList<>();
        // No-op listener, registered only so the wrapper's relayout on selection runs without any
        // caller listener.
        addOnPageChangeListener(new SimpleOnPageChangeListener());
    }

    public Fragment getFragment(int position) {
        if (fragments != null && position >= 0 && position < fragments.size())
            return fragments.get(position);
        return null;
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
                // 选中页重新计算height
                View v = getChildAt(position);
                if (v != null) {
                    v.requestLayout();
                }
            }
        });
    }

    public Fragment getCurFragment() {
        if (fragments != null && fragments.size() != 0) {
            // Indexes by the pager's current item; this relies on the adapter having been updated
            // after the last list change, so that the current item lies within the list.
            return fragments.get(getCurrentItem());
        } else {
            return null;
        }
    }

    public int getFragmentCount() {
        if (fragments == null)
            return 0;
        return fragments.size();
    }

    public List<Fragment> getFragments() {
        // Returns the owned list itself, which the adapter also holds, so edits made through it
        // change the pages after the next updateAdapter.
        return fragments;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With touchEnabled false, drags are ignored in both intercept and touch handling;
        // setCurrentItem still changes pages.
        if (!touchEnabled)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled)
            return false;
        return super.onTouchEvent(ev);
    }

    public void setFragment(Fragment fragment) {
        fragments.clear();
        fragments.add(fragment);
    }

    public void setFragmentManager(FragmentManager fm) {
        // Read only when updateAdapter first builds the adapter, so set it before that call.
        this.fragmentManager = fm;
    }

    public void setFragments(List<Fragment> fragments) {
        // Clears, then copies, keeping the same list object that the adapter references.
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public VpFmtLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @param f
     * @see hasFragment(f) 判断是否存在
     */
    public void addFragment(Fragment f) {
        this.fragments.add(f);
    }

    public void addFragments(List<Fragment> fragments) {
        this.fragments.addAll(fragments);
    }

    public void updateAdapter() {
        // For example, three addFragment calls followed by updateAdapter create an adapter with 3
        // pages; one more addFragment and another updateAdapter only call notifyDataSetChanged,
        // and the count becomes 4.
        if (this.adapter == null) {
            adapter = new TabPageAdapter(fragmentManager, fragments);
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * @param f
     * @see equals(Object obj) 判断方法
     */
    public boolean hasFragment(Fragment f) {
        // Membership uses List.contains, hence Fragment.equals.
        return fragments.contains(f);
    }
}
