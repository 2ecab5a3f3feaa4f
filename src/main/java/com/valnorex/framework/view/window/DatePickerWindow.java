/*
 * Shows a popup of year, month and day wheels, with optional hour and minute wheels, and hands the
 * labels under the wheels to an OnDateSelectListener on confirm. initListener records today's date
 * and calls setYearRange for the years from 100 before this one up to it, which resets the
 * selection and builds the month and day lists through updateMonths. A year change rebuilds months
 * and days, a month change rebuilds days, and each change refreshes the tip text. The selected*
 * fields and the label lists are shared state: wheels are positioned from the fields, and on
 * confirm the lists are read at the wheels' positions.
 */
package com.valnorex.framework.view.window;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.valnorex.basiclib.helper.DateUtils;
import com.valnorex.basiclib.helper.ResourceUtils;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.framework.R;
import com.valnorex.framework.base.BasePopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期选择窗口
 */
public class DatePickerWindow extends BasePopupWindow {

    private TextView cancelView;
    private TextView enterView;
    private TextView selDataTitleView;
    private TextView selDataTipView;
    private TextView dataTitleView;
    /**
     * The year, month and day wheels drive each other through the listeners below; the hour and
     * minute wheels have fixed lists and get no change listener here.
     */
    private WheelPicker yearPicker;
    private WheelPicker monthPicker;
    private WheelPicker dayPicker;
    private WheelPicker minutePicker;
    private WheelPicker hourPicker;

    private OnDateSelectListener selectListener;
    /**
     * Label lists behind the wheels, one entry per wheel position, so a list is rebuilt whenever
     * its wheel's range changes and is read back by index on confirm.
     */
    private List<String> yearItems = new ArrayList<>();
    private List<String> monthItems = new ArrayList<>();
    private List<String> dayItems = new ArrayList<>();
    private List<String> hourItems = new ArrayList<>();
    private List<String> minuteItems = new ArrayList<>();
    /**
     * Scratch calendar shared by updateDays and updateMonths; each clears it before use so fields
     * from the previous computation cannot leak in. It is created in setYearRange, before its
     * first use.
     */
    private Calendar calendar;

    /**
     * Bounds of the year list: yearItems.get(i) is year minYear + i, so a year sits at position
     * year - minYear. initListener replaces both values.
     */
    private int minYear = 1990;
    private int maxYear = 2018;
    /**
     * Current selection kept in step with the wheels; month and day are 1-based, so their wheel
     * positions are these values minus 1.
     */
    private int selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute;
    /**
     * currentYear, currentMonth and currentDay hold today's date as read in initListener, and cap
     * the lists when limitToToday is set.
     */
    private int currentYear, currentMonth, currentDay, currentHour, currentMinute;
    /**
     * limitToToday caps the current year at the current month and day; includeToday decides
     * whether the cap is today or the day before. Both flags are read only when the lists are
     * rebuilt.
     */
    private boolean limitToToday = true;
    private boolean includeToday = true;
    /**
     * Whether labels carry the 年/月/日/时/分 suffix; the listeners strip the suffix before parsing,
     * and plain labels parse unchanged.
     */
    private boolean showUnit = true;
    /**
     * Reference date loaded into calendar in the limitToToday branches, where it supplies the year
     * and, with includeToday off, the day to step back from.
     */
    private Date defaultDate;
    private String titleText;

    public DatePickerWindow(Context context, OnDateSelectListener listener) {
        super(context, R.layout.frame_wheelitem_window_view);
        // The listener may be null; onClick then only dismisses.
        selectListener = listener;
        initWindow();
    }

    @Override
    protected void initView() {
        // Binds the views by id; initListener and initData use these fields, so this must run
        // before them.
        enterView = findView(R.id.tvEnter);
        cancelView = findView(R.id.tvCancel);
        selDataTitleView = findView(R.id.tvSelDataTitle);
        selDataTipView = findView(R.id.tvSelDataTip);

        dataTitleView = findView(R.id.tvDataTitle);
        yearPicker = findView(R.id.wheelPicker);
        monthPicker = findView(R.id.wheelPicker1);
        dayPicker = findView(R.id.wheelPicker2);
        hourPicker = findView(R.id.wheelPicker3);
        minutePicker = findView(R.id.wheelPicker4);
    }

    @Override
    protected void initListener() {
        // Relies on the views from initView, since setYearRange styles and fills every wheel.
        dataTitleView.setText("请选择你的生日");
        yearItems = new ArrayList<>();
        monthItems = new ArrayList<>();
        dayItems = new ArrayList<>();

        defaultDate = DateUtils.nowDate();
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, hence +1 so currentMonth compares directly with the 1-based
        // selectedMonth.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // For current year Y the range is Y-100 through Y, giving 101 year labels.
        maxYear = currentYear;
        minYear = maxYear - 100;
        setYearRange(minYear, maxYear);
    }

    @Override
    protected void initData() {
        // Only the date wheels get change listeners; each keeps the selected* fields and the
        // dependent lists in step.
        enterView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        yearPicker.setOnWheelChangeListener(yearChangeListener);
        monthPicker.setOnWheelChangeListener(monthChangeListener);
        dayPicker.setOnWheelChangeListener(dayChangeListener);
    }

    public WheelPicker getYearPicker() {
        return yearPicker;
    }

    public WheelPicker getMonthPicker() {
        return monthPicker;
    }

    public WheelPicker getDayPicker() {
        return dayPicker;
    }

    /**
     * The year and month wheels receive their lists here; the day list comes from updateMonths or
     * updateDays, and the hour and minute lists from populateHours and populateMinutes.
     */
    public void setupPickers() {
        yearPicker.setVisibility(View.VISIBLE);
        monthPicker.setVisibility(View.VISIBLE);
        dayPicker.setVisibility(View.VISIBLE);

        // 设置数据
        yearPicker.setData(yearItems);
        yearPicker.setIndicator(true);
        yearPicker.setIndicatorColor(ResourceUtils.getColor(R.color.common_decor_line_1));
        yearPicker.setIndicatorSize(1);

        monthPicker.setData(monthItems);
        monthPicker.setIndicator(true);
        monthPicker.setIndicatorColor(ResourceUtils.getColor(R.color.common_decor_line_1));
        monthPicker.setIndicatorSize(1);

        dayPicker.setIndicator(true);
        dayPicker.setIndicatorColor(ResourceUtils.getColor(R.color.common_decor_line_1));
        dayPicker.setIndicatorSize(1);

        hourPicker.setIndicator(true);
        hourPicker.setIndicatorColor(ResourceUtils.getColor(R.color.common_decor_line_1));
        hourPicker.setIndicatorSize(1);

        minutePicker.setIndicator(true);
        minutePicker.setIndicatorColor(ResourceUtils.getColor(R.color.common_decor_line_1));
        minutePicker.setIndicatorSize(1);

        // Cyclic scrolling is turned off for all five wheels.
        setCyclic(false);
    }

    /**
     * Builds 24 labels so the wheel position equals the hour, e.g. 7 becomes "7时" with units or
     * "07" without. The wheel is reset to 0 but selectedHour is left as it was.
     */
    private void populateHours() {
        hourItems = new ArrayList<>(); // 重新初始化小时列表
        for (int i = 0; i <= 23; i++) {
            if (showUnit) {
                hourItems.add(i + "时");
            } else {
                hourItems.add(String.format("%02d", i));
            }
        }
        hourPicker.setData(hourItems);
        hourPicker.setSelectedItemPosition(0);
    }

    /**
     * Out-of-range hours are ignored; since the list starts at hour 0, the hour itself is the
     * wheel position.
     */
    private void setHour(int hour) {
        if (hour >= 0 && hour <= 23) {
            selectedHour = hour;
            hourPicker.setSelectedItemPosition(hour); // 设置选中的小时，索引从 0 开始
        }
    }

    /**
     * Same scheme as populateHours with 60 labels, minutes 0 to 59.
     */
    private void populateMinutes() {
        minuteItems = new ArrayList<>(); // 重新初始化分钟列表

        for (int i = 0; i <= 59; i++) {
            if (showUnit) {
                minuteItems.add(i + "分");
            } else {
                minuteItems.add(String.format("%02d", i));
            }
        }
        minutePicker.setData(minuteItems);
        minutePicker.setSelectedItemPosition(0);
    }

    private void setMinute(int minute) {
        if (minute >= 0 && minute <= 59) {
            selectedMinute = minute;
            minutePicker.setSelectedItemPosition(minute); // 设置选中的分钟，索引从 0 开始
        }
    }

    /**
     * 更新天数
     */
    private void updateDays() {
        // Clearing leaves the day field at 1, so setting only YEAR and MONTH in the else branch
        // measures that month.
        calendar.clear();
        int maxDay;

        // 如果年份和月份与当前日期匹配，并且 limitToToday 为 true，则设置最大天数为当前日期
        if (limitToToday && selectedYear == currentYear && selectedMonth == currentMonth) {
            // Loaded so the step back below starts from the reference date; with includeToday the
            // cap is today, e.g. on the 15th the list is 1 to 15.
            calendar.setTime(defaultDate);
            // 判断是否包含当天
            if (includeToday)
                maxDay = currentDay;
            else {
                // 不包含当天，取当天的前一天作为最大日期
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                // On the 1st yesterday, the last allowed day, is in the month before, so the
                // month (and on January 1 the year) goes back to it with both lists.
                if (calendar.get(Calendar.MONTH) + 1 != currentMonth) {
                    updateMonths();
                    return;
                }
                // Yesterday is still in this month here, e.g. on the 15th the list is 1 to 14.
                maxDay = calendar.get(Calendar.DAY_OF_MONTH);
            }
        } else {
            // 否则，设置日期为选定年份和月份的最后一天
            calendar.set(Calendar.YEAR, selectedYear);
            // Calendar months are 0-based; with the day at 1 from clear, February of a leap year
            // gives 29.
            calendar.set(Calendar.MONTH, selectedMonth - 1);
            maxDay = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        }

        LogUtils.d("curSelYear==" + selectedYear + "  curSelMonth==" + selectedMonth + "  maxDay==" + maxDay);

        // 构造新的天数列表
        dayItems.clear();
        // Rebuilt in place on the same dayItems list, day d at position d - 1.
        for (int day = 1; day <= maxDay; day++) {
            if (showUnit)
                dayItems.add(day + "日");
            else
                dayItems.add(day + "");
        }

        // 如果当前选择的天数大于新的最大天数，则设置为最大天数
        if (selectedDay > maxDay) {
            // Keeps the selection inside the shorter list, e.g. 31 in a 30-day month becomes 30,
            // so position selectedDay - 1 exists.
            selectedDay = maxDay;
        }

        // 更新 DayPicker 的数据源
        dayPicker.setData(dayItems);
        // 根据当前选择的天数更新 DayPicker 的选中项
        dayPicker.setSelectedItemPosition(selectedDay - 1); // 索引从0开始，所以要减去1
    }

    /**
     * Rebuilds both the month and the day lists for selectedYear, clamping selectedMonth and
     * selectedDay and, on the step-back path, moving selectedYear back one year. maxDay is worked
     * out for the month as it will be after the clamp.
     */
    private void updateMonths() {
        monthItems.clear(); // 清空现有的月份列表

        int maxMonth;
        int maxDay;

        // Clears fields from the previous use so the month lengths below are measured from known
        // values.
        calendar.clear();

        // 如果 limitToToday 为 true，则设置最大月份为当前月份
        if (limitToToday && selectedYear == currentYear) {
            calendar.setTime(defaultDate);
            if (includeToday) {
                maxMonth = currentMonth;
                // 更新最大天数为当前日历的最大天数（当月）
                // A later month is clamped to the current month below, so it ends today as well.
                if (selectedMonth >= maxMonth) {
                    // E.g. today is the 15th of month 3 and month 5 is selected: maxMonth is 3,
                    // maxDay 15, and the clamp below moves the selection to month 3 with days 1 to
                    // 15.
                    maxDay = currentDay;
                } else {
                    // An earlier month is whole: its length in this year, from its first day.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    // The day was set to 1 first so a leftover day such as 31 cannot roll a
                    // shorter month into the next one before its length is read.
                    calendar.set(Calendar.MONTH, selectedMonth - 1);
                    maxDay = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
                }
            } else {
                // 不包含当天
                // 将时间设置为当天的前一天
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                // On January 1 yesterday is in the year before, which has the last allowed date,
                // so the selection goes back to that year.
                if (calendar.get(Calendar.YEAR) < selectedYear) {
                    selectedYear = calendar.get(Calendar.YEAR);
                    // Moves the year wheel as well, at index year - minYear; the year list itself
                    // is not rebuilt.
                    yearPicker.setSelectedItemPosition(selectedYear - minYear);
                }
                // +1 turns the 0-based month back to 1-based; on January 1 this gives 12, so all
                // twelve months of the previous year are listed.
                maxMonth = calendar.get(Calendar.MONTH) + 1;
                // A month at or after maxMonth is clamped to it below and ends yesterday.
                if (selectedMonth >= maxMonth) {
                    // When the step back crossed into the previous month, yesterday is the end of
                    // that month.
                    if (maxMonth != currentMonth)
                        maxDay = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
                    else
                        maxDay = currentDay - 1;
                } else {
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, selectedMonth - 1);
                    maxDay = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
                }
            }
        } else {
            // 否则显示所有月份
            maxMonth = 12;

            // 更新最大天数为所选年份和月份的最大天数
            calendar.set(Calendar.YEAR, selectedYear);
            // With maxMonth 12 the clamp below leaves any month from 1 to 12 alone, so maxDay
            // already matches the final month.
            calendar.set(Calendar.MONTH, selectedMonth - 1);
            maxDay = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        }

        // 添加月份到月份列表
        for (int i = 1; i <= maxMonth; i++) {
            if (showUnit)
                monthItems.add(i + "月");
            else
                monthItems.add(i + "");
        }

        // 如果当前选择的月份大于新的最大月份，则设置为最大月份
        if (selectedMonth > maxMonth) {
            selectedMonth = maxMonth;
        }

        // 更新 MonthPicker 数据源
        monthPicker.setData(monthItems);
        // 根据当前选择的月份更新 MonthPicker 的选中项
        monthPicker.setSelectedItemPosition(selectedMonth - 1); // 索引从0开始，所以要减去1


        // maxDay was computed for the month as clamped above.
        dayItems.clear(); // 清空现有的天数列表
        // 添加天数到天数列表
        for (int i = 1; i <= maxDay; i++) {
            if (showUnit)
                dayItems.add(i + "日");
            else
                dayItems.add(i + "");
        }

        // 如果当前选择的天数大于新的最大天数，则设置为最大天数
        if (selectedDay > maxDay) {
            // E.g. a selected 20 with the cap at the 15th becomes 15.
            selectedDay = maxDay;
        }

        // 更新 DayPicker 的数据源
        dayPicker.setData(dayItems);
        // 根据当前选择的天数更新 DayPicker 的选中项
        dayPicker.setSelectedItemPosition(selectedDay - 1); // 索引从0开始，所以要减去1
    }

    /**
     * 更新标题
     */
    private void updateTitle() {
        // Reads only the selected* fields, so callers run it after updateMonths or updateDays have
        // clamped them; hour and minute are not shown.
        selDataTipView.setText(selectedYear + "年" + selectedMonth + "月" + selectedDay + "日");
    }

    public void setDate(int year, int month, int day) {
        setYear(year);
        setMonth(month);
        setDay(day);
        // The setters accept any month and any day from 1 to 31. updateMonths then rebuilds both
        // lists for the chosen year and clamps the month and the day to them (and to today under
        // limitToToday), so year and month must be set first.
        updateMonths();
    }

    private void setYear(int year) {
        // Years outside minYear..maxYear are ignored, leaving the previous selection.
        if (year >= minYear && year <= maxYear) {
            selectedYear = year;
            yearPicker.setSelectedItemPosition(year - minYear);
        }
    }

    private void setMonth(int month) {
        // Months outside 1..12 are ignored, leaving the previous selection.
        if (month >= 1 && month <= 12) {
            selectedMonth = month;
            monthPicker.setSelectedItemPosition(month - 1); // 零基索引
        }
    }

    private void setDay(int day) {
        if (day >= 1 && day <= 31) { // 需要根据当年的实际情况调整
            selectedDay = day;
            dayPicker.setSelectedItemPosition(day - 1); // 零基索引
        }
    }

    /**
     * Always resets the selection to January 1 of minYear. The minYear and maxYear fields take the
     * new range, so setYear checks and positions against it.
     */
    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
        yearItems.clear(); // 清空现有的年份列表
        monthItems.clear(); // 清空现有的月份列表

        // 构造新的年份列表
        for (int i = minYear; i <= maxYear; i++) {
            if (showUnit)
                yearItems.add(i + "年");
            else
                yearItems.add(i + "");
        }

        // 构造新的月份列表
        for (int i = 1; i <= 12; i++) {
            if (showUnit)
                monthItems.add(i + "月");
            else
                monthItems.add(i + "");
        }

        selectedYear = minYear;
        selectedMonth = 1;
        selectedDay = 1;

        // The calendar must exist before updateMonths below, which is its first user.
        calendar = Calendar.getInstance();

        // Hands the fresh year and month lists to their wheels before the positions below are set.
        setupPickers();

        // 初始化选择器的选中状态
        yearPicker.setSelectedItemPosition(selectedYear - minYear);
        monthPicker.setSelectedItemPosition(selectedMonth - 1);
        // Builds the day list for January and, under limitToToday, trims the months when minYear
        // is the current year.
        updateMonths();
    }

    /**
     * Only stores the flags; the lists change at the next updateMonths or updateDays, e.g. through
     * setDate or setYearRange.
     */
    public void setLimits(boolean limitToToday, boolean includeToday) {
        this.limitToToday = limitToToday;
        this.includeToday = includeToday;
    }

    /**
     * Affects only lists built afterwards, such as by setYearRange, updateMonths or showHours;
     * labels already in a list keep their form.
     */
    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
    }

    public void setTitleText(String title) {
        this.titleText = title;
        dataTitleView.setText(title);
    }

    public void setIndicatorShown(boolean show) {
        yearPicker.setIndicator(show);
        monthPicker.setIndicator(show);
        dayPicker.setIndicator(show);
        hourPicker.setIndicator(show);
        minutePicker.setIndicator(show);
    }

    /**
     * setupPickers calls this with false.
     */
    public void setCyclic(boolean cyclic) {
        yearPicker.setCyclic(cyclic);
        monthPicker.setCyclic(cyclic);
        dayPicker.setCyclic(cyclic);
        hourPicker.setCyclic(cyclic);
        minutePicker.setCyclic(cyclic);
    }

    public void setItemTextSize(int textSize) {
        yearPicker.setItemTextSize(textSize);
        monthPicker.setItemTextSize(textSize);
        dayPicker.setItemTextSize(textSize);
        hourPicker.setItemTextSize(textSize);
        minutePicker.setItemTextSize(textSize);
    }

    public void setItemTextColor(int textColor) {
        yearPicker.setItemTextColor(textColor);
        monthPicker.setItemTextColor(textColor);
        dayPicker.setItemTextColor(textColor);
    }

    public void setSelectedTextColor(int textColor) {
        yearPicker.setSelectedItemTextColor(textColor);
        monthPicker.setSelectedItemTextColor(textColor);
        dayPicker.setSelectedItemTextColor(textColor);
        hourPicker.setSelectedItemTextColor(textColor);
        minutePicker.setSelectedItemTextColor(textColor);
    }

    public void setItemSpace(int itemSpace) {
        yearPicker.setItemSpace(itemSpace);
        monthPicker.setItemSpace(itemSpace);
        dayPicker.setItemSpace(itemSpace);
        hourPicker.setItemSpace(itemSpace);
        minutePicker.setItemSpace(itemSpace);
    }

    /**
     * Showing rebuilds the minute list and resets its wheel to 0 each time; a hidden minute wheel
     * contributes an empty string on confirm.
     */
    public void showMinutes(boolean show) {
        if (show) {
            populateMinutes(); // 显示选择器时填充分钟列表
            minutePicker.setVisibility(View.VISIBLE);
        } else
            minutePicker.setVisibility(View.GONE);
    }

    public void showHours(boolean show) {
        if (show) {
            populateHours(); // 显示选择器时填充小时列表
            hourPicker.setVisibility(View.VISIBLE);
        } else
            hourPicker.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes. Confirm reads each list at its wheel's current position, so values
        // are labels with unit suffixes when showUnit is on; the year, month, hour and minute
        // values are empty strings when their wheel is not shown. The window closes even with no
        // listener.
        if (v == cancelView) {
            dismiss();
        } else if (v == enterView) {
            if (selectListener != null) {
                String curSelDay, curSelMonth, curSelYear, curSelHour, curSelMinute;
                curSelDay = yearPicker.isShown() ? dayItems.get(dayPicker.getCurrentItemPosition()) : "";
                curSelMonth = monthPicker.isShown() ? monthItems.get(monthPicker.getCurrentItemPosition()) : "";
                curSelYear = yearPicker.isShown() ? yearItems.get(yearPicker.getCurrentItemPosition()) : "";
                curSelHour = hourPicker.isShown() ? hourItems.get(hourPicker.getCurrentItemPosition()) : "";
                curSelMinute = minutePicker.isShown() ? minuteItems.get(minutePicker.getCurrentItemPosition()) : "";
                selectListener.onDateSelected(curSelYear, curSelMonth, curSelDay, curSelHour, curSelMinute);
            }
            dismiss();
        }
    }

    // ************************* 私有监听类 ****************************

    private WheelPicker.OnWheelChangeListener yearChangeListener = new WheelPicker.OnWheelChangeListener() {
        @Override
        public void onWheelScrolled(int offset) {

        }

        @Override
        public void onWheelScrollStateChanged(int state) {

        }

        @Override
        public void onWheelSelected(int index) {
            // Strips the 年 suffix before parsing. updateMonths runs before updateTitle so the
            // title shows the clamped month and day.
            selectedYear = Integer.parseInt(yearItems.get(index).replace("年", ""));
            updateMonths();
            updateTitle();
        }
    };

    private WheelPicker.OnWheelChangeListener monthChangeListener = new WheelPicker.OnWheelChangeListener() {
        @Override
        public void onWheelScrolled(int offset) {

        }

        @Override
        public void onWheelScrollStateChanged(int state) {

        }

        @Override
        public void onWheelSelected(int index) {
            // updateDays may clamp selectedDay, or move month and year through updateMonths,
            // before the title is refreshed.
            selectedMonth = Integer.parseInt(monthItems.get(index).replace("月", ""));
            updateDays();
            updateTitle();
        }
    };

    private WheelPicker.OnWheelChangeListener dayChangeListener = new WheelPicker.OnWheelChangeListener() {

        @Override
        public void onWheelScrolled(int offset) {

        }

        @Override
        public void onWheelScrollStateChanged(int state) {

        }

        @Override
        public void onWheelSelected(int index) {
            // A day change constrains no other wheel, so only the selection and the title change.
            selectedDay = Integer.parseInt(dayItems.get(index).replace("日", ""));
            updateTitle();
        }
    };

    public interface OnDateSelectListener {
        /**
         * Receives the label strings as shown, not numbers; callers parse them and handle the
         * empty strings from hidden wheels.
         */
        void onDateSelected(String year, String month, String day, String hour, String minute);
    }

}
