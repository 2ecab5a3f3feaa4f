/*
 * Shows up to three wheel pickers in a popup and reports the strings selected on them. Callers
 * hand each wheel its list through the item setters, may set start positions and labels, and then
 * call update, which applies data, visibility, indicators and the tip text. Whenever a wheel comes
 * to rest, onWheelChanged rebuilds the tip from the moved wheel's index and the other wheels'
 * current positions, joined by "-". Confirm passes the selected strings to the listener, with ""
 * for a level whose list is empty, and then dismisses; cancel only dismisses. Which lists are
 * empty decides how many levels take part everywhere.
 */
package com.valnorex.framework.view.window;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.valnorex.basiclib.helper.ResourceUtils;
import com.valnorex.framework.R;
import com.valnorex.framework.base.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

//三级联动
public class CascadePickerDialog extends BasePopupWindow {

    private TextView titleView;
    private TextView tipView;
    private OnCascadeSelectedListener listener;
    private TextView confirmView;
    private TextView cancelView;
    private TextView selDataTitleView;
    private String title;
    private WheelPicker firstPicker;
    private WheelPicker secondPicker;
    private WheelPicker thirdPicker;
    /**
     * The three lists start empty and are replaced by initData and the item setters. The size
     * checks in onClick, update and onWheelChanged treat an empty list as an unused level.
     */
    private List<String> firstItems=new ArrayList<>();
    private List<String> secondItems=new ArrayList<>();
    private List<String> thirdItems=new ArrayList<>();
    /**
     * Start positions that update reapplies after it sets the data. They change only through the
     * selection setters, not when the user scrolls.
     */
    private int selectedFirst;
    private int selectedSecond;
    private int selectedThird;

    /**
     * Only onWheelSelected reacts. It passes the resting position and the wheel number (0, 1 or 2)
     * on to onWheelChanged.
     */
    private WheelPicker.OnWheelChangeListener firstListener = new WheelPicker.OnWheelChangeListener() {
        @Override public void onWheelScrollStateChanged(int state) {}
        @Override public void onWheelSelected(int index) {
            onWheelChanged(index,0);
        }
        @Override public void onWheelScrolled(int offset) {}
    };

    /**
     * Same pattern for the second wheel, with wheel number 1.
     */
    private WheelPicker.OnWheelChangeListener secondListener = new WheelPicker.OnWheelChangeListener() {
        @Override public void onWheelScrollStateChanged(int state) {}
        @Override public void onWheelSelected(int index) {
            onWheelChanged(index,1);
        }
        @Override public void onWheelScrolled(int offset) {

        }
    };

    /**
     * Same pattern for the third wheel, with wheel number 2.
     */
    private WheelPicker.OnWheelChangeListener thirdListener = new WheelPicker.OnWheelChangeListener() {
        @Override public void onWheelScrollStateChanged(int state) {}
        @Override public void onWheelSelected(int index) {
            onWheelChanged(index,2);
        }
        @Override public void onWheelScrolled(int offset) {}
    };
    private TextView itemTitleView;
    private TextView itemTitle1View;
    private TextView itemTitle2View;

    /**
     * Receives the three selected strings in wheel order, with "" for a level whose list was empty
     * at confirm time.
     */
    public interface OnCascadeSelectedListener {
        void onCascadeSelected(String item1, String item2, String item3);
    }

    /* ===================== 构造 ===================== */

    public CascadePickerDialog(Context context,OnCascadeSelectedListener listener) {
        super(context, R.layout.frame_wheelitem_window_view);
        this.listener=listener;
        // Runs after the listener field is set, so anything initWindow triggers already sees it.
        super.initWindow();

    }

    //for init初始化值
    @Override
    protected void initData() {
        // The lists are replaced with empty ones, so this update call fails every size check and
        // only sets up the indicators.
        firstItems=new ArrayList<>();
        secondItems=new ArrayList<>();
        thirdItems=new ArrayList<>();
        update();
    }

    //for inite 绑定事件
    @Override
    protected void initListener() {
        // Both views report to this object's onClick, which tells them apart by reference.
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Each wheel gets its own listener so that onWheelChanged learns which wheel moved.
        firstPicker.setOnWheelChangeListener(firstListener);
        secondPicker.setOnWheelChangeListener(secondListener);
        thirdPicker.setOnWheelChangeListener(thirdListener);

    }

    //for init
    @Override
    protected void initView() {
        // In this layout, wheelPicker, wheelPicker1 and wheelPicker2 are the first, second and
        // third wheels.
        confirmView=findView(R.id.tvEnter);
        cancelView=findView(R.id.tvCancel);
        selDataTitleView=findView(R.id.tvSelDataTitle);
        tipView=findView(R.id.tvSelDataTip);
        titleView=findView(R.id.tvDataTitle);
        firstPicker=findView(R.id.wheelPicker);
        secondPicker=findView(R.id.wheelPicker1);
        thirdPicker=findView(R.id.wheelPicker2);
        itemTitleView=findView(R.id.tvItemTitle);
        itemTitle1View=findView(R.id.tvItemTitle1);
        itemTitle2View=findView(R.id.tvItemTitle2);
    }

    /**
     * Gives callers direct access to each wheel for settings that have no setter here.
     */
    public WheelPicker getFirstPicker() {
        return firstPicker;
    }

    public WheelPicker getSecondPicker() {
        return secondPicker;
    }

    public WheelPicker getThirdPicker() {
        return thirdPicker;
    }

    /**
     * This setter and the styling setters below apply one value to all three wheels.
     */
    public void setItemSpace(int space) {
        firstPicker.setItemSpace(space);
        secondPicker.setItemSpace(space);
        thirdPicker.setItemSpace(space);
    }

    public void setItemTextColor(int color) {
        firstPicker.setItemTextColor(color);
        secondPicker.setItemTextColor(color);
        thirdPicker.setItemTextColor(color);
    }

    public void setItemTextSize(int size) {
        firstPicker.setItemTextSize(size);
        secondPicker.setItemTextSize(size);
        thirdPicker.setItemTextSize(size);
    }

    public void setSelectedTextColor(int color) {
        firstPicker.setSelectedItemTextColor(color);
        secondPicker.setSelectedItemTextColor(color);
        thirdPicker.setSelectedItemTextColor(color);
    }

    @Override
    public void onClick(View v) {
        if (v==cancelView){
            dismiss();
        }else if (v==confirmView){
            if (listener != null) {
                String item1,item2,item3;

                // The third item is read only when all three lists are non-empty. For example,
                // lists of sizes 3, 2 and 0 give the first item, the second item and "".
                if (firstItems.size()>0&&secondItems.size()>0&&thirdItems.size()>0){
                    item3=  thirdItems.get(thirdPicker.getCurrentItemPosition());
                }else item3="";

                // The second item depends only on the second list being non-empty.
                if (secondItems.size()>0&&secondItems.size()>0){
                    item2=  secondItems.get(secondPicker.getCurrentItemPosition());
                }else item2="";

                if (firstItems.size()>0){
                    // getCurrentItemPosition is the wheel's resting position, so the strings match
                    // what the user sees.
                    item1=  firstItems.get(firstPicker.getCurrentItemPosition());
                }else item1="";
                listener.onCascadeSelected(item1, item2, item3);
            }

            // Dismisses whether or not a listener was given.
            dismiss();
        }
    }

    @Override
    public void update() {
        // The tip is set from the wheel's selected position before selectedFirst is applied, so it
        // reflects the position the wheel had before this call.
        if (firstItems!=null&&firstItems.size()>0){
            firstPicker.setData(firstItems);
            firstPicker.setVisibility(View.VISIBLE);
            tipView.setText(firstItems.get(firstPicker.getSelectedItemPosition()));
            firstPicker.setSelectedItemPosition(selectedFirst);
        }
        // Indicators are set up even when a level has no data.
        firstPicker.setIndicator(true);
        firstPicker.setIndicatorColor(ResourceUtils.getColor(R.color.common_decor_line_1));
        firstPicker.setIndicatorSize(1);

        if (secondItems!=null&&secondItems.size()>0){
            secondPicker.setData(secondItems);
            secondPicker.setVisibility(View.VISIBLE);
            // Each non-empty level overwrites the tip, so the last non-empty level decides the
            // final text. This block also reads the first list, so it expects that list to be
            // filled.
            tipView.setText(firstItems.get(firstPicker.getSelectedItemPosition())+"-"+secondItems.get(secondPicker.getSelectedItemPosition()));
            secondPicker.setSelectedItemPosition(selectedSecond);
        }
        secondPicker.setIndicator(true);
        secondPicker.setIndicatorColor(ResourceUtils.getColor(R.color.common_decor_line_1));
        secondPicker.setIndicatorSize(1);
        if (thirdItems!=null&&thirdItems.size()>0){
            thirdPicker.setData(thirdItems);
            thirdPicker.setVisibility(View.VISIBLE);
            tipView.setText(firstItems.get(firstPicker.getSelectedItemPosition())+"-"+secondItems.get(secondPicker.getSelectedItemPosition())+"-"+thirdItems.get(thirdPicker.getSelectedItemPosition()));
            thirdPicker.setSelectedItemPosition(selectedThird);
        }
        thirdPicker.setIndicator(true);
        thirdPicker.setIndicatorColor(ResourceUtils.getColor(R.color.common_decor_line_1));
        thirdPicker.setIndicatorSize(1);
    }

    public void setCyclic(boolean cyclic) {
        firstPicker.setCyclic(cyclic);
        secondPicker.setCyclic(cyclic);
        thirdPicker.setCyclic(cyclic);
    }

    /**
     * Moves the wheel now and stores the index so that update can apply it again after setData.
     */
    public void setFirstSelection(int idx) {
        firstPicker.setSelectedItemPosition(idx);
        selectedFirst=idx;
    }

    public void setSecondSelection(int idx) {
        secondPicker.setSelectedItemPosition(idx);
        selectedSecond=idx;
    }

    public void setThirdSelection(int idx) {
        thirdPicker.setSelectedItemPosition(idx);
        selectedThird=idx;
    }

    /**
     * A null list is ignored and the previous list kept. Otherwise the given list object itself is
     * stored and handed to the wheel.
     */
    public void setFirstItems(List<String> items) {
        if (items!=null){
            firstItems=items;
            firstPicker.setData(firstItems);
        }
    }

    public void setSecondItems(List<String> items) {
        if (items!=null){
            secondItems=items;
            secondPicker.setData(secondItems);
        }
    }

    /**
     * idx is the position of the moved wheel and wheel says which wheel moved (0, 1 or 2). The
     * moved wheel's index is used directly, and the other wheels are read at their current
     * position.
     */
    private void onWheelChanged(int idx,int wheel) {
        String content;
        // Three levels are active. For example, with ["A","B"], ["x"] and ["1","2"], the other
        // wheels at 0 and the third wheel settling at 1, the tip reads "A-x-2".
        if (firstItems.size()>0&&secondItems.size()>0&&thirdItems.size()>0){
            if (wheel==0)
                content=firstItems.get(idx)+"-" +secondItems.get(secondPicker.getCurrentItemPosition())+"-" +thirdItems.get(thirdPicker.getCurrentItemPosition());
            else if (wheel==1)
                content=firstItems.get(firstPicker.getCurrentItemPosition())+"-" +secondItems.get(idx)+"-" +thirdItems.get(thirdPicker.getCurrentItemPosition());
            else
                content=firstItems.get(firstPicker.getCurrentItemPosition())+"-" +secondItems.get(secondPicker.getCurrentItemPosition())+"-" +thirdItems.get(idx);

            tipView.setText(content);
        }else if (firstItems.size()>0&&secondItems.size()>0){
            if (wheel==0)
                content=firstItems.get(idx)+"-" +secondItems.get(secondPicker.getCurrentItemPosition());
            else if (wheel==1)
                content=firstItems.get(firstPicker.getCurrentItemPosition())+"-" +secondItems.get(idx);
            else
                content="";
            tipView.setText(content);
        }else if (firstItems.size()>0){
            tipView.setText(firstItems.get(idx));
        }

    }

    /**
     * Makes the first wheel's label visible and sets its text, as do the other two label setters
     * below.
     */
    public void setFirstItemTitle(String firstItemTitle) {
        itemTitleView.setVisibility(View.VISIBLE);
        itemTitleView.setText(firstItemTitle);
    }

    public void setSecondItemTitle(String secondItemTitle) {
        itemTitle1View.setVisibility(View.VISIBLE);
        itemTitle1View.setText(secondItemTitle);
    }

    /**
     * update turns indicators on for all wheels, so calling update after passing false turns them
     * back on.
     */
    public void setIndicatorEnabled(boolean indicatorEnabled) {
        firstPicker.setIndicator(indicatorEnabled);
        secondPicker.setIndicator(indicatorEnabled);
        thirdPicker.setIndicator(indicatorEnabled);
    }

    /**
     * The title is stored in a field, but only titleView shows it.
     */
    public void setTitle(String title) {
        this.title=title;
        titleView.setText(title);
    }

    public void setThirdItems(List<String> items) {
        if (items!=null){
            thirdItems=items;
            thirdPicker.setData(thirdItems);
        }
    }

    public void setThirdItemTitle(String thirdItemTitle) {
        itemTitle2View.setVisibility(View.VISIBLE);
        itemTitle2View.setText(thirdItemTitle);
    }
}
