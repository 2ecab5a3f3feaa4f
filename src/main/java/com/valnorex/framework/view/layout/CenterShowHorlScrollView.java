/*
 * Horizontal scroll strip whose items live in one inner horizontal LinearLayout. addItem tags each
 * item with an index, and scrollToCenter later reads that tag back to find the child and
 * smooth-scroll it towards the middle of the screen. Both touch methods ask the parent not to
 * intercept from the first down event, so the strip keeps drags that an enclosing scroller could
 * otherwise take.
 */
package com.valnorex.framework.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valnorex.basiclib.utilcode.util.ScreenUtils;
import com.valnorex.framework.R;

public class CenterShowHorlScrollView extends HorizontalScrollView {
	private LinearLayout container;

	public CenterShowHorlScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// Wrap-content width lets the row grow past the screen so it can scroll; match-parent
		// height plus the centre-vertical gravity below keeps items vertically centred.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
		container.setGravity(Gravity.CENTER_VERTICAL);
		addView(container, lp);
	}

	public void scrollToCenter(View view) {
		// 将对应位置的子项滚动到屏幕中间
		if (view.getTag(R.id.position)!=null) {
			// The tag is used as a child index in container, so the right view is found only when
			// each addItem position matches the order in which items were added; a view without
			// the tag is ignored.
			int position = (Integer) view.getTag(R.id.position);
			View child = container.getChildAt(position);
			int childWidth = child.getWidth();
			int sx = ScreenUtils.getScreenWidth();
			int childLeft = child.getLeft();
			// This shifts the child's left edge so that its centre lands at half of
			// ScreenUtils.getScreenWidth(). For example, with ScreenUtils.getScreenWidth()=1080,
			// childWidth=200 and childLeft=900, x = 900 - (540 - 100) = 460.
			int x = childLeft - (sx / 2 - childWidth / 2);
			smoothScrollTo(x, 0);
		}
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
	
	public LinearLayout getLinear() {
		return container;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(ev);
	}
	
	
	public void addItem(View view,int posi){
		view.setTag(R.id.position, posi);
		container.addView(view);
	}
	
	public void addItem(View v,int posi,LinearLayout.LayoutParams params){
		v.setTag(R.id.position, posi);
		container.addView(v, params);
	}
	
	public void removeAllItems(){
		container.removeAllViews();
	}
}
