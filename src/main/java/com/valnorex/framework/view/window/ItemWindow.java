/*
 * Shows a titled popup list of text rows; tapping a row reports its position and entry to an
 * OnItemSelectListener and closes, while the cancel view only closes. Each row is a
 * SelectItemEnitity with shown text, an optional separate text, a color and a size, drawn by
 * SelectItemAdapter. The items list is shared: the adapter is built on it in initListener and the
 * add methods append to the same list. The first constructor adopts the caller's list object, the
 * second keeps the empty field list.
 */
package com.valnorex.framework.view.window;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnorex.framework.R;
import com.valnorex.framework.base.BasePopupWindow;
import com.valnorex.framework.base.CommonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemWindow extends BasePopupWindow {

    private ArrayList<SelectItemEnitity> items = new ArrayList<>();
    private OnItemSelectListener selectListener;
    private TextView cancelView;
    private ListView listView;
    private TextView titleView;
    private int defaultTextColor = Color.WHITE;
    private int defaultTextSize = 15;

    public ItemWindow(Context context, ArrayList<SelectItemEnitity> items, final OnItemSelectListener listener) {
        super(context, R.layout.frame_selitem_window_view);
        this.selectListener = listener;
        // The caller's list object becomes the items field, so later changes by either side affect
        // the same list.
        this.items = items;
        initWindow();
    }

    public ItemWindow(Context context, final OnItemSelectListener listener) {
        super(context, R.layout.frame_selitem_window_view);
        this.selectListener = listener;
        items.clear();
        initWindow();
    }


    @Override
    protected void initView() {
        titleView = findView(R.id.tvTitle);
        cancelView = findView(R.id.tvCancel);
        listView = findView(R.id.lvCommon);
    }

    @Override
    protected void initData() {
        cancelView.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so the entry passed is the
                // tapped row's.
                selectListener.onItemSelected(position, getItems().get(position));
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            dismiss();
        }
    }

    @Override
    protected void initListener() {
        // The adapter is given the items list itself, not a copy made here; entries added later go
        // into that list.
        listView.setAdapter(new SelectItemAdapter(context, items));
    }

    public void addItem(String text, String showText, int textColor, float textSize) {
        // text is kept apart from the shown text and can be read back through getText by the
        // listener.
        items.add(new SelectItemEnitity(text, showText, textColor, textSize));
    }

    public void addStyledItem(String showText, int textColor, float textSize) {
        items.add(new SelectItemEnitity(showText, textColor, textSize));
    }

    public void addDefaultItem(String showText) {
        // Uses the defaults current at the call, so setDefaultTextColor and setDefaultTextSize
        // must come before the items they should affect; the int size widens to float.
        items.add(new SelectItemEnitity(showText, defaultTextColor, defaultTextSize));
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public ArrayList<SelectItemEnitity> getItems() {
        return items;
    }

    public void setDefaultTextColor(int color) {
        this.defaultTextColor = color;
    }

    public void setDefaultTextSize(int textSize) {
        this.defaultTextSize = textSize;
    }

    public class SelectItemAdapter extends CommonAdapter<SelectItemEnitity> {


        public SelectItemAdapter(Context context, List<SelectItemEnitity> items) {
            super(context, items, R.layout.frame_selitem_window_item);
        }

        @Override
        public void convert(ViewHolder viewHolder, SelectItemEnitity s) {
            TextView tv = viewHolder.findView(R.id.tvLeftFirst);
            tv.setText(s.getShowText());
            // A color of 0 means none was given, so the row layout's own color stays.
            if (s.getTextColor() != 0)
                tv.setTextColor(s.getTextColor());
            // Rows made without a size get the field default of 15, applied in sp by setTextSize.
            tv.setTextSize(s.getTextSize());
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, SelectItemEnitity enitity);
    }

    /**
     * Non-static inner class, so each instance needs an enclosing ItemWindow; the add methods
     * create them from within it.
     */
    public class SelectItemEnitity implements Serializable {
        private String text;
        private String showText;
        /**
         * 0 marks no own color (see convert); size defaults to 15.
         */
        private int textColor = 0;
        private float textSize = 15;

        public SelectItemEnitity(String showText) {
            this.showText = showText;
        }

        public SelectItemEnitity(String showText, int textColor) {
            this.showText = showText;
            this.textColor = textColor;
        }

        public SelectItemEnitity(String showText, float textSize) {
            this.showText = showText;
            this.textSize = textSize;
        }

        public SelectItemEnitity(String showText, int textColor, float textSize) {
            this.showText = showText;
            this.textColor = textColor;
            this.textSize = textSize;
        }

        public SelectItemEnitity(String text, String showText, int textColor, float textSize) {
            this.text = text;
            this.showText = showText;
            this.textColor = textColor;
            this.textSize = textSize;
        }

        public String getShowText() {
            return showText;
        }

        public String getText() {
            return text;
        }

        public int getTextColor() {
            return textColor;
        }

        public float getTextSize() {
            return textSize;
        }

        public void setShowText(String showText) {
            this.showText = showText;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }
    }
}
