/*
 * Hosts a free node page and a vip node page in a pager with two tabs, and returns the node that a
 * child page picks. loadContent builds both ChangeNodeItemFragment pages, passing each a "type"
 * argument. selectTab keeps the tab highlight in step whether the user swipes or taps.
 * onNodeSelected is called from a child page; it delivers the node as an OK result under "data"
 * and closes this page. Views are looked up in initListener, which must run before loadContent and
 * onPageEnter use them.
 */
package com.zalnedex.angelvpn.code.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.base.BaseMvpFragment;
import com.valnorex.basiclib.utilcode.util.FragmentUtils;
import com.valnorex.framework.app.NodeEnitity;
import com.valnorex.framework.view.layout.VpFmtLayout;

import java.util.ArrayList;
import java.util.List;

public class ChangeNodeFragment extends BaseMvpFragment<MainPresenter> {

    private VpFmtLayout pager;
    private LinearLayout freeTab, vipTab;
    private List<Fragment> fragments;

    /**
     * Position 0 highlights the free tab; any other position highlights the vip tab.
     */
    private void selectTab(int position) {
        freeTab.setSelected(position == 0);
        vipTab.setSelected(position != 0);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.change_node_fragment_page;
    }

    @Override
    public void loadContent() {
        fragments = new ArrayList<>();
        fragments.add(FragmentUtils.newInstance(ChangeNodeItemFragment.class, "type", "free"));
        fragments.add(FragmentUtils.newInstance(ChangeNodeItemFragment.class, "type", "vip"));
        // Swipes reach selectTab through this listener, while taps call setCurrentItem and
        // selectTab directly in onClick.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectTab(position);
            }
        });
        // The child fragment manager holds the nested pages; each child reaches this fragment
        // through getParentFragment.
        pager.setFragmentManager(getChildFragmentManager());
        pager.setFragments(fragments);
        pager.updateAdapter();
        selectTab(0);
    }

    @Override
    public void initData() {
        topBar.setBackImg(R.drawable.jd_gbi);
    }

    @Override
    public void initListener() {
        pager = findView(R.id.vfPage);
        freeTab = findView(R.id.llFree);
        vipTab = findView(R.id.llVip);
    }

    @Override
    public void onPageEnter() {
        freeTab.setOnClickListener(this);
        vipTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == freeTab) {
            pager.setCurrentItem(0);
            selectTab(0);
        } else if (v == vipTab) {
            pager.setCurrentItem(1);
            selectTab(1);
        }
    }

    /**
     * The node can be null when a child's leading null row is tapped; it is passed on unchanged.
     */
    public void onNodeSelected(NodeEnitity node) {

        Intent intent = new Intent();
        intent.putExtra("data",node);
        deliverResult(Activity.RESULT_OK, intent);
        closePage();

    }

}
