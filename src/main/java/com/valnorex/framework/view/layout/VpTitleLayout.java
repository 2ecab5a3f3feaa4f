/*
 * A horizontal title strip of item views. bindData inflates one view per data entry, lets the
 * ItemListener fill it, and adds it to a CenterShowHorlScrollView, each item a fixed share of the
 * screen width unless autoWidth is set. The current selection lives in selectedView:
 * setCurrentItem notifies the listener of the unselect and select, then calls scrollToCenter on
 * the strip. Item clicks go through onClick to setCurrentItem and then to onItemClick.
 * setAutoWidth and setCountOneScreen only take effect on the next bindData call.
 */
package com.valnorex.framework.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnorex.basiclib.helper.ViewUtils;
import com.valnorex.basiclib.utilcode.util.SizeUtils;
import com.valnorex.basiclib.utilcode.util.ScreenUtils;
import com.valnorex.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的上方标题布局类
 */
public class VpTitleLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Index i here is the item built from dataList entry i, and selection positions are indexes
     * into this list.
     */
    private List<View> itemViews = new ArrayList<>();
    private List<Object> dataList = new ArrayList<>();
    private CenterShowHorlScrollView titleScroll;
    /**
     * Null before the first selection, in which case getCurrentItem returns -1.
     */
    private View selectedView;
    /**
     * Number of items that share one screen width; bindData may lower it to the list size.
     */
    private int countOneScreen = 4;
    private ImageView rightArrow;
    private ItemListener itemListener;
    private boolean autoWidth = false;
    private TouchListener touchListener;

    public VpTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VpTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VpTitleLayout(Context context) {
        super(context);
        init();
    }

    public void setAutoWidth(boolean autoWidth) {
        this.autoWidth = autoWidth;
    }

    /**
     * Called by every constructor. inflateViews must come first because it assigns rightArrow and
     * titleScroll, which the rest of the class uses.
     */
    private void init() {
        inflateViews();
        initData();
        initEvents();
    }

    protected void inflateViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.frame_vptitle_view, this, true);
        rightArrow = (ImageView) root.findViewById(R.id.imvRightGo);
        titleScroll = (CenterShowHorlScrollView) root.findViewById(R.id.horScvTitle);
    }

    protected void initData() {
    }

    protected void initEvents() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getCurrentItem() {
        return itemViews.indexOf(selectedView);
    }

    @Override
    public void onClick(View v) {
        if (itemViews.contains(v)) {
            int selPos = itemViews.indexOf(v);
            // With no itemListener set, a click neither changes the selection nor reports it.
            if (itemListener != null) {
                setCurrentItem(selPos);
                itemListener.onItemClick(v, selPos);
            }
        }
    }

    public void setCountOneScreen(int countOneScreen) {
        this.countOneScreen = countOneScreen;
    }

    public void setCurrentItem(int newPos) {
        if (newPos < 0 || newPos >= itemViews.size())
            return;

        if (itemListener != null) {
            // After a rebind the old selected view is no longer in itemViews, so no unselect is
            // reported for it. Selecting the current item again reports an unselect and then a
            // select for that same view.
            if (selectedView != null && itemViews.indexOf(selectedView) >= 0)
                itemListener.onItemUnselected(selectedView, itemViews.indexOf(selectedView));

            itemListener.onItemSelected(itemViews.get(newPos), newPos);
        }

        selectedView = itemViews.get(newPos);
        titleScroll.scrollToCenter(selectedView);
    }

    public void setDispatchTouchLisener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setHeight(float dp) {
        ViewUtils.setHeight(this, SizeUtils.dp2px(dp));
    }

    /**
     * itemListener must not be null when dataList has entries, because onBindItem is called on it
     * for each entry.
     */
    public void bindData(List dataList, int selectedPosition, int itemLayoutID, ItemListener itemListener) {
        this.dataList = dataList;
        this.itemListener = itemListener;
        itemViews.clear();
        titleScroll.removeAllItems();
        // With few items they share the full width: 3 items and countOneScreen 4 gives
        // countOneScreen 3, so each item is a third wide. This change persists for later calls.
        // An empty list keeps countOneScreen, so the division below never divides by zero.
        if (dataList.size() <= countOneScreen) {
            if (!dataList.isEmpty())
                countOneScreen = dataList.size();
            rightArrow.setVisibility(GONE);
        }
        // Width is screen width over countOneScreen in integer pixels; a 1080 px screen with 4
        // gives 270 px per item. All items share this one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / countOneScreen, ViewGroup.LayoutParams.MATCH_PARENT);
        for (Object data : dataList) {
            View item = LayoutInflater.from(getContext()).inflate(itemLayoutID, null);
            // The index comes from indexOf, so an entry equal to an earlier one gets the earlier
            // index; for [A, B, A], the third entry is bound with index 0.
            itemListener.onBindItem(data, item, dataList.indexOf(data));
            item.setOnClickListener(this);
            itemViews.add(item);
            if (autoWidth)
                titleScroll.addItem(item, dataList.indexOf(data));
            else
                titleScroll.addItem(item, dataList.indexOf(data), params);
        }

        // An out-of-range selectedPosition leaves selectedView on a view that is no longer listed,
        // so getCurrentItem returns -1.
        if (selectedPosition >= 0 && selectedPosition < dataList.size()) {
            setCurrentItem(selectedPosition);
            selectedView = itemViews.get(selectedPosition);
        }
    }

    public View getItemView(int pos) {
        if (pos < 0 || pos >= itemViews.size())
            return null;

        return itemViews != null ? itemViews.get(pos) : null;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails only where the caller assigns
     * the result.
     */
    public <T extends View> T getItemViewById(int pos, int id) {
        if (pos < 0 || pos >= itemViews.size())
            return null;

        return itemViews != null ? (T) itemViews.get(pos).findViewById(id) : null;
    }

    /**
     * During bindData, onBindItem is called once per entry. A click calls onItemUnselected, then
     * onItemSelected, then onItemClick.
     */
    public interface ItemListener {
        public void onBindItem(Object data, View itemView, int index);

        public void onItemClick(View view, int index);

        public void onItemSelected(View view, int index);

        public void onItemUnselected(View view, int index);
    }

    public interface TouchListener {
        public void dispatchTouchEvent(MotionEvent ev);
    }
}
