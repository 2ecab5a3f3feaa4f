/*
 * Turns a horizontal ViewPager into a vertical one by handing it touch events whose axes are
 * swapped. Each coordinate is rescaled from one dimension to the other, so a vertical drag reaches
 * the paging logic as a horizontal one. Both the intercept path and the touch path work on
 * MotionEvent.obtain copies, so the caller's event keeps its original coordinates.
 */
package com.valnorex.framework.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = this.getWidth(); // 获取宽度
        float height = this.getHeight(); // 获取高度

        // Example: in a 1080×1920 pager, a touch at y = 960 is half the height, so it becomes x =
        // 540.
        float newX = (ev.getY() / height) * width; // 将y坐标转换为x坐标
        float newY = (ev.getX() / width) * height; // 将x坐标转换为y坐标

        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The copy is changed in place by setLocation, so the original event stays unchanged.
        return super.onInterceptTouchEvent(swapXY(MotionEvent.obtain(ev)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(swapXY(MotionEvent.obtain(ev)));
    }
}
