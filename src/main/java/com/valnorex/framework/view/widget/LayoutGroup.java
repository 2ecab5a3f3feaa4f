/*
 * Lays out items in a vertical stack of horizontal rows, starting a new row when the next item
 * would not fit the content width, and keeps at most one item selected. setItems records the item
 * layout, listener and selection, then builds the views in a post; addItem appends one view at
 * once and removeItem rebuilds all of them at once. Each item view is inflated from the item
 * layout, passed to LayoutCallback.onItemBound, placed in a row and given a click handler that
 * clears selection in every row, selects it and reports onItemSelected. containerWidth, which
 * starts as the screen width, drives both the wrapping and the rows-based item widths.
 */
package com.valnorex.framework.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.valnorex.basiclib.helper.ViewUtils;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.basiclib.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LayoutGroup extends LinearLayout {
    private LayoutCallback layoutListener;
    private List items;
    /**
     * -1 means nothing selected; clicks set it and removeItem shifts it.
     */
    private int selectedPosition = -1;
    /**
     * -1 until setItems supplies a layout; addItem and addItemView do nothing before then.
     */
    private int itemLayoutRes = -1;
    private int containerWidth = 0;
    private boolean center = false;
    /**
     * A positive count gives each item an equal share of the content width; -1 leaves items at
     * wrap_content.
     */
    private int rows = -1;

    public LayoutGroup(Context context) {
        super(context);
        init();
    }

    public int getRows() {
        return rows;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the wrap width current for views added after a resize; rows already built are not
        // reflowed.
        containerWidth = getWidth();
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    public void setLayoutListener(LayoutCallback layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    private void init() {
        // Screen width serves until a real width is known from onSizeChanged or the post in
        // setItems.
        containerWidth = ScreenUtils.getScreenWidth();
        setOrientation(LinearLayout.VERTICAL);
    }

    public boolean isCenter() {
        return center;
    }

    /**
     * Views are built in post() so that getWidth() is known. Calling setItems again before the
     * post runs leaves the rows to the later call. A null or empty list clears the views and the
     * items.
     */
    public <T> void setItems(final List<T> list, int selectedPosition, @LayoutRes final int itemLayoutRes, final LayoutCallback<T> layoutListener) {
        this.layoutListener = layoutListener;
        this.selectedPosition = selectedPosition;
        this.itemLayoutRes = itemLayoutRes;
        // Old rows go right away, while the new rows wait for the post.
        removeAllViews();
        if (list == null || list.size() == 0) {
            items = new ArrayList();
            return;
        }
        // The copy gives this call an identity the post can compare against items.
        final List copy = new ArrayList(list);
        items = copy;
        // 布局完成后再添加，以便取得容器宽度
        post(new Runnable() {
            @Override
            public void run() {
                // A later setItems has replaced items, and its own post builds the rows.
                if (items != copy) {
                    return;
                }
                containerWidth = getWidth();
                // If the view is not laid out yet, the width falls back to ScreenUtils.getScreenWidth().
                if (containerWidth <= 0) {
                    containerWidth = ScreenUtils.getScreenWidth();
                }
                for (int i = 0; i < list.size(); i++) {
                    T next = list.get(i);
                    addItemView(next, i);
                }
            }
        });
    }

    public LayoutGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public <T> void addItem(T itemData) {
        // Needs the layout recorded by an earlier setItems call.
        if (itemLayoutRes == -1) {
            LogUtils.d(new Object[]{"layoutGroup 请设置布局文件"});
            return;
        }
        if (items == null) {
            items = new ArrayList();
        }
        items.add(itemData);
        // The new item takes the last index and joins the last row if it fits.
        addItemView(itemData, items.size() - 1);
    }

    public LayoutGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private <T> void addItemView(final T itemData, final int position) {
        if (itemLayoutRes == -1) {
            LogUtils.d(new Object[]{"请设置布局文件"});
            return;
        }
        final int itemLayoutRes = this.itemLayoutRes;
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (center) {
            linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        final View itemView;
        // 获取容器实际的宽度
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // The wrap width excludes padding: a 1080 px container with 20 px on each side leaves
        // 1040.
        final int realContainerWidth = containerWidth - paddingLeft - paddingRight;
        itemView = LayoutInflater.from(getContext()).inflate(itemLayoutRes, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With rows 4 and 1040 available, each item is 260 wide.
        if (rows > 0) {
            layoutParams.width = realContainerWidth / rows;
        }
        itemView.setLayoutParams(layoutParams);
        // Binding happens before measuring, so the measured width reflects the bound content.
        if (layoutListener != null) {
            layoutListener.onItemBound(itemView, itemData, position);
        }
        // The first item always opens a row of its own.
        if (getChildCount() == 0) {
            // 行
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(linearLayoutParams);
            row.addView(itemView);
            addView(row);
        } else {
            // 最后一行
            final LinearLayout lastRowView = (LinearLayout) getChildAt(getChildCount() - 1);
            // 如果撑大容器，则不添加到当前行
            if (ViewUtils.measureWidth(itemView) + ViewUtils.measureWidth(lastRowView) > realContainerWidth) {
                // For example, an item measuring 300 beside a row measuring 800 needs 1100, more
                // than 1040, so it opens a new row; an item wider than the content width still
                // gets a row to itself.
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(linearLayoutParams);
                row.addView(itemView);
                addView(row);
                // 否则添加到最后一行
            } else {
                lastRowView.addView(itemView);
            }
        }
        // position is fixed when the view is built; removeItem rebuilds every view, so the
        // positions match the list again.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item in every row is deselected first, so only the clicked one ends up
                // selected.
                for (int i = 0; i < getChildCount(); i++) { // 行数
                    ViewGroup ll = (ViewGroup) getChildAt(i);
                    for (int j = 0; j < ll.getChildCount(); j++) { //每条数据
                        View cv = ll.getChildAt(j);
                        cv.setSelected(false);
                    }
                }
                v.setSelected(true);
                // Kept so that a rebuild in removeItem selects this item again.
                selectedPosition = position;
                if (layoutListener != null) {
                    layoutListener.onItemSelected(itemData, position);
                }
            }
        });
        // Each build reapplies and reports the stored selection, so every setItems or removeItem
        // rebuild calls onItemSelected again for that item.
        if (position == selectedPosition) {
            itemView.setSelected(true);
            if (layoutListener != null) {
                layoutListener.onItemSelected(itemData, position);
            }
        }
    }

    /**
     * 删除一条数据
     */
    public void removeItem(int position) {
        // remove(int) removes by index: an index outside the list throws
        // IndexOutOfBoundsException, and items is null until setItems or addItem has run.
        items.remove(position);
        // The selection follows its item: it moves up when an earlier item goes, and ends with it.
        if (position < selectedPosition) {
            // With item 3 selected, removing 1 gives 2, removing 3 gives -1, and removing 5 leaves
            // 3.
            selectedPosition--;
        } else if (position == selectedPosition) {
            selectedPosition = -1;
        }
        // The rebuild happens at once, with the current containerWidth.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            addItemView(items.get(i), i);
        }
    }

    /**
     * onItemBound fills a freshly inflated item view, and onItemSelected fires on clicks and
     * whenever a build reaches the stored selection.
     */
    public interface LayoutCallback<T> {
        /**
         * 绑定item
         */
        void onItemBound(View item, T data, int position);

        /**
         * item被选中状态改变
         */
        void onItemSelected(T data, int position);
    }
}
