/*
 * Feeds a FragmentPagerAdapter from a caller-supplied list of Fragments. It keeps a reference to
 * that list rather than a copy, so getCount and getItem follow later changes to the list once the
 * pager is notified. destroyItem has an empty body, so pages that leave the pager keep their
 * Fragment attached.
 */
package com.valnorex.framework.view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

@SuppressWarnings("deprecation")
public class TabPageAdapter extends FragmentPagerAdapter {
	private FragmentManager fm;
	/**
	 * Shared with whoever passed it in; a null list gives a count of zero and a null item.
	 */
	private List<Fragment> fragments;
	public TabPageAdapter(FragmentManager fragmentManager,List<Fragment> fragments) {  
        super(fragmentManager);  
        this.fm = fragmentManager;  
        this.fragments = fragments;  
  
    }  
  
    @Override  
    @NonNull
    public Object instantiateItem(ViewGroup container, int position) {  
        return super.instantiateItem(container, position);  
    }  
  
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {  
    	 // 不调用super.destroyItem()，Fragment不会被detach
    }  
  
    @SuppressWarnings("deprecation")
	@Override  
    public Fragment getItem(int position) {  
    	if(fragments!=null&&fragments.size()>0)
        return fragments.get(position);  
    	else {
			return null;
		}
    }  
  
    @Override  
    public int getCount() {  
        if(fragments!=null)
        	return fragments.size();  
        else {
        	return 0;
		}
    }  
}
