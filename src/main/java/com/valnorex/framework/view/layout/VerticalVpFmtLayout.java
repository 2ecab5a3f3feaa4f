/*
 * ViewPager that owns a list of Fragments and shows them through a TabPageAdapter created on the
 * first updateAdapter call. The adapter holds the same list, so the add and set methods change
 * what it pages, but the pager picks the change up only when updateAdapter calls
 * notifyDataSetChanged. Every page-change listener is wrapped so a selection also requests a
 * layout of the matching child, and touchEnabled can switch swiping off.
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
import androidx.viewpager.widget.ViewPager;

import com.valnorex.framework.view.adapter.TabPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class VerticalVpFmtLayout extends ViewPager {
    private TabPageAdapter adapter;
    private FragmentManager fragmentManager;
    /**
     * Assigned only in init; later only its contents change, which keeps the adapter's reference
     * valid.
     */
    private List<Fragment> fragments;

    private boolean touchEnabled = true;

    public VerticalVpFmtLayout(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        fragments = new ArrayList<>();
        // Registers a no-op listener so the relayout in the wrapper below runs even when the
        // caller adds no listener.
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

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods means the pager neither steals nor handles
        // drags, while programmatic page changes still work.
        if (!touchEnabled)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled)
            return false;
        return super.onTouchEvent(ev);
    }

    public void setFragment(Fragment fragment) {
        fragments.clear();
        fragments.add(fragment);
    }

    /**
     * Must be set before the first updateAdapter, which passes it to the TabPageAdapter
     * constructor; later calls do not reach an existing adapter.
     */
    public void setFragmentManager(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public void setFragments(List<Fragment> fragments) {
        // Copies the given items into the owned list rather than adopting the caller's list.
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public VerticalVpFmtLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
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
        // The first call creates and sets the adapter; each later call only notifies it, so call
        // this after every change to the list.
        if (this.adapter == null) {
            adapter = new TabPageAdapter(fragmentManager, fragments);
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * @param f
     * @see equals(Object obj)
     */
    public boolean hasFragment(Fragment f) {
        return fragments.contains(f);
    }
}
