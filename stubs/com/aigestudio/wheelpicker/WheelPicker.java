/*
 * Stand-in for aigestudio WheelPicker (com.aigestudio.wheelpicker), which is not served by a
 * registry here. Written from the framework's calls only: a vertical wheel of text items that
 * draws the rows around the current one, scrolls by dragging, settles on the nearest row and
 * reports it through OnWheelChangeListener.onWheelSelected (onWheelScrolled while dragging,
 * onWheelScrollStateChanged on state changes).
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows move only while the finger is down, and a setter changes how the wheel looks only from the
 * next draw. This stub has no fling and no settle animation, unlike the library, which keeps
 * scrolling after a fast swipe and glides onto a row.
 */
public class WheelPicker extends View {
    /** Scroll state values passed to onWheelScrollStateChanged. */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int selectedItemPosition;
    private int currentItemPosition;
    private boolean cyclic;
    private boolean indicator;
    private int indicatorColor = Color.LTGRAY;
    private int indicatorSize = 1;
    private int itemSpace = 12;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private float downY;
    private float offset;
    private OnWheelChangeListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Scrolled by that many pixels, the scroll state, the row settled on. */
    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelScrollStateChanged(int state);

        void onWheelSelected(int position);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        if (selectedItemPosition >= this.data.size()) {
            selectedItemPosition = Math.max(0, this.data.size() - 1);
        }
        currentItemPosition = selectedItemPosition;
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        position = Math.max(0, Math.min(position, data.size() - 1));
        selectedItemPosition = position;
        currentItemPosition = position;
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    /**
     * Unlike the library's setters, these do not call invalidate or requestLayout, so the new
     * value shows only once something else redraws the wheel.
     */
    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
    }

    public void setIndicatorSize(int size) {
        this.indicatorSize = size;
    }

    public void setItemSpace(int space) {
        this.itemSpace = space;
    }

    public void setItemTextColor(int color) {
        this.itemTextColor = color;
    }

    public void setSelectedItemTextColor(int color) {
        this.selectedItemTextColor = color;
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
    }

    private int rowHeight() {
        return (int) (paint.getFontSpacing() + itemSpace);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(rowHeight() * VISIBLE_ROWS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    /** The row n rows away from the current one, or -1 past either end of a non-cyclic wheel. */
    private int rowAt(int n) {
        int size = data.size();
        int position = currentItemPosition + n;
        if (cyclic && size > 0) {
            return ((position % size) + size) % size;
        }
        return position >= 0 && position < size ? position : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int row = rowHeight();
        float centerY = getHeight() / 2f + offset;
        for (int n = -VISIBLE_ROWS; n <= VISIBLE_ROWS; n++) {
            int position = rowAt(n);
            if (position < 0) {
                continue;
            }
            paint.setColor(n == 0 ? selectedItemTextColor : itemTextColor);
            float baseline = centerY + n * row - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(String.valueOf(data.get(position)), getWidth() / 2f, baseline, paint);
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            float top = getHeight() / 2f - row / 2f;
            canvas.drawRect(0, top, getWidth(), top + indicatorSize, paint);
            canvas.drawRect(0, top + row - indicatorSize, getWidth(), top + row, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (listener != null) {
                    listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                if (listener != null) {
                    listener.onWheelScrolled((int) offset);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel jumps at once to the row nearest the drag. For example, a
                // 70 px downward drag with 40 px rows rounds to 2 rows, so current row 5 becomes
                // row 3.
                int rows = Math.round((event.getY() - downY) / rowHeight());
                offset = 0;
                int position = currentItemPosition - rows;
                if (cyclic) {
                    position = ((position % data.size()) + data.size()) % data.size();
                } else {
                    position = Math.max(0, Math.min(position, data.size() - 1));
                }
                currentItemPosition = position;
                invalidate();
                if (listener != null) {
                    listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                    listener.onWheelSelected(position);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
