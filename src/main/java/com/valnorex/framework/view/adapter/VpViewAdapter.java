/*
 * Pages a fixed list of already-built Views, using each View itself as its page key.
 * isViewFromObject is therefore an identity check, and instantiateItem and destroyItem add and
 * remove that same View from the pager container.
 */
package com.valnorex.framework.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class VpViewAdapter extends PagerAdapter {

    private ArrayList<View> views;

    public VpViewAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        if (views != null)
            return views.size();
        else
            return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A null list makes getCount return 0, so these lookups are only reached with a non-null
        // list.
        container.removeView(views.get(position));

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }
}
