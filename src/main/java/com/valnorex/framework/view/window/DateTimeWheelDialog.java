/*
 * Shows year, month and day wheels, plus optional hour and minute wheels, for choosing a date.
 * initData reads today's date, sets the year range to the 100 years before the current year
 * through the current year, and setYearRange fills the lists and selects January 1 of the first
 * year. Choosing a year rebuilds the month and day lists, and choosing a month rebuilds the day
 * list. The limit flags can shorten those lists so that no date after today, or after yesterday,
 * can be picked. The numeric selectedYear, selectedMonth and selectedDay fields drive the tip
 * text, while confirm reports the label strings at each wheel's resting position.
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

public class DateTimeWheelDialog extends BasePopupWindow {

    private TextView titleView;
    private TextView tipView;
    private OnDateSelectedListener listener;
    private TextView confirmView;
    private TextView cancelView;
    private TextView selDataTitleView;
    private String title;
    private WheelPicker yearPicker;
    private WheelPicker monthPicker;
    private WheelPicker dayPicker;
    private List<String> yearItems=new ArrayList<>();
    private List<String> monthItems=new ArrayList<>();
    private List<String> dayItems=new ArrayList<>();
    /**
     * A shared scratch calendar, cleared and reset by each populate method. It is first created in
     * setYearRange, so the populate methods need setYearRange to have run.
     */
    private Calendar calendar;
    /**
     * A snapshot of today taken in initData. currentMonth is 1-based.
     */
    private Date currentDate;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * The selection as numbers, with month and day counted from 1. Wheel positions are derived as
     * year - minYear, month - 1 and day - 1.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int reserved1;
    private int reserved2;
    /**
     * Replaced in initData by a range ending at the current year.
     */
    private int minYear =1990;
    private int maxYear =2018;
    /**
     * limitToNow applies only when the selected year is the current year. includeToday decides
     * whether today or yesterday is the last allowed day.
     */
    private boolean limitToNow = true; // 是否不能选择未来时间
    private boolean includeToday = true;  // 是否包含今天
    private boolean chineseFormat = true;  // 是否用中文格式
    /**
     * Index 0 is January. These names are used for labels when chineseFormat is false.
     */
    private String[] monthNamesEn = {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sept", "Oct", "Nov", "Dec"
    };

    /**
     * Of the three wheel callbacks, only onWheelSelected acts. It receives the position where the
     * wheel came to rest.
     */
    private WheelPicker.OnWheelChangeListener yearListener = new WheelPicker.OnWheelChangeListener() {
        @Override public void onWheelScrollStateChanged(int state) {}
        @Override public void onWheelSelected(int index) {
            // The year is parsed from its label after removing "年", so "1990年" and "1990" both
            // give 1990.
            selectedYear = Integer.parseInt(yearItems.get(index).replace("年", ""));
            populateMonthsAndDays();
            updateDisplay();
        }
        @Override public void onWheelScrolled(int offset) {}
    };

    private WheelPicker.OnWheelChangeListener monthListener = new WheelPicker.OnWheelChangeListener() {
        @Override public void onWheelScrollStateChanged(int state) {}
        @Override public void onWheelSelected(int index) {
            // The month list always starts at January, so position 0 is month 1. The English
            // labels are not numeric, so the index is used instead of the label.
            selectedMonth = index + 1;
            populateDays();
            updateDisplay();
        }
        @Override public void onWheelScrolled(int offset) {}
    };

    private WheelPicker.OnWheelChangeListener dayListener = new WheelPicker.OnWheelChangeListener() {
        @Override public void onWheelScrollStateChanged(int state) {}
        @Override public void onWheelSelected(int index) {
            // The day is parsed from its label after removing "日", so "12日" gives 12.
            selectedDay = Integer.parseInt(dayItems.get(index).replace("日",""));
            updateDisplay();
        }
        @Override public void onWheelScrolled(int offset) {}
    };

    /**
     * Works out the last allowed month and day for the selected year and month, rebuilds both
     * lists, and clamps the selection to them.
     */
    private void populateMonthsAndDays() {


        monthItems.clear();
        // After clear, DAY_OF_MONTH defaults to 1, so a branch that sets only the year and month
        // measures that whole month.
        calendar.clear();

        int maxMonth, maxDay;

        if (limitToNow && selectedYear == currentYear) {
            // Starts from today's date, because the limit depends on it.
            calendar.setTime(currentDate);
            if (includeToday) {
                maxMonth = currentMonth;
                // A later month is clamped to the current month below, so it ends today as well. An
                // earlier month is whole: its length in this year, from its first day.
                if (selectedMonth >= maxMonth) maxDay = currentDay;
                else {
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, selectedMonth - 1);
                    maxDay=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
            } else {
                // Day 0 rolls back to the last day of the month before. For example, on April 1
                // the calendar moves to March 31.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                // On January 1 yesterday is in the year before, which has the last allowed date,
                // so the selection goes back to that year.
                if (calendar.get(Calendar.YEAR) < selectedYear) {
                    selectedYear = calendar.get(Calendar.YEAR);
                    yearPicker.setSelectedItemPosition(selectedYear - minYear);
                }
                // The calendar now holds yesterday, so maxMonth is yesterday's 1-based month.
                maxMonth = calendar.get(Calendar.MONTH) + 1;
                // A month at or after maxMonth is clamped to it below and ends yesterday.
                if (selectedMonth>=maxMonth) {
                    // When yesterday falls in an earlier month than today, today is the 1st and
                    // the whole of yesterday's month is allowed. For example, on April 1 the limit
                    // is March with 31 days, while on the 15th of a month the limit is the 14th.
                    if (maxMonth!=currentMonth) {
                        maxDay=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    }else
                        maxDay=currentDay-1;
                }else {
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, selectedMonth - 1);
                    maxDay=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
            }
        } else {
            calendar.set(Calendar.YEAR, selectedYear);
            // After clear, the day is 1, so getActualMaximum gives the month's length. February of
            // a leap year gives 29.
            calendar.set(Calendar.MONTH, selectedMonth - 1);
            maxMonth=12;
            maxDay=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        // The month list ends at maxMonth, so a month after the limit cannot be turned to.
        for (int i = 0; i < maxMonth; i++) {
            // Chinese labels read "1月" to "12月". Otherwise the English names from monthNamesEn are
            // used.
            if (chineseFormat)
                monthItems.add((i + 1) + "月");
            else
                monthItems.add(monthNamesEn[i]);
        }
        // Clamps a month past the limit so that the wheel position stays inside the shortened
        // list.
        if (selectedMonth>maxMonth)selectedMonth=maxMonth;
        monthPicker.setData(monthItems);
        monthPicker.setSelectedItemPosition(selectedMonth - 1);

        dayItems.clear();
        for (int i = 1; i <=maxDay; i++) {
            if (chineseFormat)
                dayItems.add(i+"日");
            else
                dayItems.add(""+i);
        }
        // A day beyond the month's length is pulled back. For example, day 31 becomes 28 after
        // switching to February of a common year.
        if (selectedDay>maxDay)selectedDay=maxDay;
        dayPicker.setData(dayItems);
        dayPicker.setSelectedItemPosition(selectedDay - 1);
    }

    /**
     * Rebuilds only the day list for the selected month and clamps selectedDay to it.
     */
    private void populateDays() {
        int maxDay;


        calendar.clear();
        // The day limit applies only to the current month of the current year.
        if (limitToNow && selectedYear == currentYear && selectedMonth == currentMonth) {
            calendar.setTime(currentDate);

            if (includeToday) {
                maxDay =  currentDay;
            } else {
                // Moves the calendar to yesterday, the same way populateMonthsAndDays does.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                // On the first of a month yesterday, the last allowed day, is in the month before,
                // so the month (and on January 1 the year) goes back to it with both lists.
                if (calendar.get(Calendar.MONTH) + 1 != currentMonth) {
                    populateMonthsAndDays();
                    return;
                }
                // Yesterday is in this month, so its day number is the last one allowed.
                maxDay=calendar.get(Calendar.DAY_OF_MONTH);
            }
        } else {
            // Outside the limit, the whole month is allowed. After clear, the day defaults to 1.
            calendar.set(Calendar.YEAR, selectedYear);
            calendar.set(Calendar.MONTH, selectedMonth - 1);
            maxDay=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        LogUtils.d(new Object[]{"curSelYear=="+selectedYear+"  curSelMonth=="+selectedMonth+"  maxDay=="+maxDay});
        dayItems.clear();
        for (int i = 1; i <=maxDay; i++) {
            if (chineseFormat)
                dayItems.add(i+"日");
            else
                dayItems.add(""+i);
        }
        // Keeps the day position inside the rebuilt list.
        if (selectedDay>maxDay)selectedDay=maxDay;
        dayPicker.setData(dayItems);
        dayPicker.setSelectedItemPosition(selectedDay - 1);
    }

    /**
     * A year outside minYear..maxYear is ignored, and the earlier selection stays.
     */
    private void selectYear(int year) {
        if (year >= minYear && year <= maxYear) {
            selectedYear = year;
            yearPicker.setSelectedItemPosition(year - minYear);
        }
    }

    /**
     * Moves the month wheel without rebuilding the day list. setSelectedDate rebuilds both lists
     * afterwards.
     */
    private void selectMonth(int month) {
        if (month >= 1 && month <= 12) {
            selectedMonth = month;
            monthPicker.setSelectedItemPosition(month - 1);
        }
    }

    /**
     * Checks only 1..31, not the month's length. populateMonthsAndDays later clamps the day to the
     * month.
     */
    private void selectDay(int day) {
        if (day >= 1 && day <= 31) {
            selectedDay = day;
            dayPicker.setSelectedItemPosition(day - 1);
        }
    }
    /**
     * The hour list starts at 0, so the position equals the hour.
     */
    private void selectHour(int hour) {
        if (hour >= 0 && hour <= 23) {
            selectedHour = hour;
            hourPicker.setSelectedItemPosition(hour);
        }
    }

    /**
     * The minute list starts at 0, so the position equals the minute.
     */
    private void selectMinute(int value) {
        if (value >= 0 && value <= 59) {
            selectedMinute = value;
            minutePicker.setSelectedItemPosition(value);
        }
    }

    private void updateDisplay() {


        // Always uses Chinese date order and characters, whatever chineseFormat is. For example,
        // 2001, 3 and 9 give "2001年3月9日".
        tipView.setText(selectedYear+"年"+selectedMonth+"月"+selectedDay+"日");

    }

    /**
     * Receives the label strings as shown, such as "3月" or "Mar", with "" for a value that was not
     * read.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String year, String month, String day,
                            String hour, String minute);
    }

    /* ===================== 构造 ===================== */

    public DateTimeWheelDialog(Context context, OnDateSelectedListener listener) {
        super(context, R.layout.frame_wheelitem_window_view1);
        this.listener=listener;
        super.initWindow();

    }

    /**
     * Gives callers direct access to the date wheels.
     */
    public WheelPicker getDayPicker() {
        return dayPicker;
    }

    public WheelPicker getMonthPicker() {
        return monthPicker;
    }

    public WheelPicker getYearPicker() {
        return yearPicker;
    }

    /**
     * Applies the color to all five wheels, while setItemTextColor covers only year, month and
     * day.
     */
    public void setSelectedTextColor(int color) {
        yearPicker.setSelectedItemTextColor(color);
        monthPicker.setSelectedItemTextColor(color);
        dayPicker.setSelectedItemTextColor(color);
        hourPicker.setSelectedItemTextColor(color);
        minutePicker.setSelectedItemTextColor(color);
    }

    @Override
    public void onClick(View v) {
        if (v==cancelView){
            dismiss();
        }else if (v==confirmView){
            if (listener != null) {
                String yearText , monthText, dayText, hourText, minuteText;

                // Each label is taken from its list at the wheel's resting position. When the
                // wheel checked by isShown is hidden, "" is sent instead.
                dayText =  yearPicker.isShown() ?  dayItems.get(dayPicker.getCurrentItemPosition()): "";
                monthText = monthPicker.isShown() ? monthItems.get(monthPicker.getCurrentItemPosition()) : "";
                yearText = yearPicker.isShown() ? yearItems.get(yearPicker.getCurrentItemPosition()) : "";
                // The hour list is filled only by populateHours, which runs from
                // setHourVisible(true). The minute list works the same way through
                // setMinuteVisible(true).
                hourText =  hourPicker.isShown() ?  hourItems.get(hourPicker.getCurrentItemPosition()): "";
                minuteText = minutePicker.isShown() ? minuteItems.get(minutePicker.getCurrentItemPosition()) : "";

                listener.onDateSelected(yearText, monthText, dayText,hourText,minuteText);
            }


            // Dismisses whether or not a listener was given.
            dismiss();

        }
    }

    //for init
    @Override
    protected void initView() {
        // In this layout, wheelPicker to wheelPicker4 are the year, month, day, hour and minute
        // wheels.
        confirmView=findView(R.id.tvEnter);
        cancelView=findView(R.id.tvCancel);
        selDataTitleView=findView(R.id.tvSelDataTitle);
        tipView=findView(R.id.tvSelDataTip);
        titleView=findView(R.id.tvDataTitle);
        yearPicker=findView(R.id.wheelPicker);
        monthPicker=findView(R.id.wheelPicker1);
        dayPicker=findView(R.id.wheelPicker2);
        hourPicker=findView(R.id.wheelPicker3);
        minutePicker=findView(R.id.wheelPicker4);
    }

    /**
     * Each time the wheel is shown, its list is rebuilt and reset to position 0, using
     * chineseFormat as it is at that moment.
     */
    public void setMinuteVisible(boolean show) {
        if (show){
            populateMinutes();
            minutePicker.setVisibility(View.VISIBLE);
        }else{
            minutePicker.setVisibility(View.GONE);
        }
    }

    private List<String> hourItems=new ArrayList<>();
    private List<String> minuteItems=new ArrayList<>();
    private WheelPicker hourPicker;
    private WheelPicker minutePicker;
    private int selectedHour;
    private int selectedMinute;
    /**
     * Chinese labels read "7时". Otherwise "%02d" gives "07". The list is replaced, not cleared,
     * and the selection resets to 0.
     */
    private void populateHours() {
        hourItems=new ArrayList<>();
        for (int i = 0; i <=23; i++) {
            if (chineseFormat) {
                hourItems.add(i + "时");
            }
            else {
                hourItems.add(String.format("%02d", i));
            }
        }

          hourPicker.setData(hourItems);
        //默认值设为0
        hourPicker.setSelectedItemPosition(0);
    }

    /**
     * Builds the minute list the same way as populateHours, with labels such as "5分" or "05".
     */
    private void populateMinutes() {
        minuteItems=new ArrayList<>();
        for (int i = 0; i <=59; i++) {
            if (chineseFormat) {
                minuteItems.add(i + "分");
            }
            else {
                minuteItems.add(String.format("%02d", i));
            }
        }
        minutePicker.setData(minuteItems);
        //默认值设为0
        minutePicker.setSelectedItemPosition(0);
    }



    /**
     * Applies the spacing to all five wheels.
     */
    public void setItemSpace(int space) {
        yearPicker.setItemSpace(space);
        monthPicker.setItemSpace(space);
        dayPicker.setItemSpace(space);
        hourPicker.setItemSpace(space);
        minutePicker.setItemSpace(space);
    }

    public void setItemTextColor(int color) {
        yearPicker.setItemTextColor(color);
        monthPicker.setItemTextColor(color);
        dayPicker.setItemTextColor(color);
    }

    public void setItemTextSize(int size) {
        yearPicker.setItemTextSize(size);
        monthPicker.setItemTextSize(size);
        dayPicker.setItemTextSize(size);
        hourPicker.setItemTextSize(size);
        minutePicker.setItemTextSize(size);
    }

    /**
     * setupPickers calls this with false. A later call changes the wrap-around on all five wheels.
     */
    public void setCyclic(boolean cyclic) {
        yearPicker.setCyclic(cyclic);
        monthPicker.setCyclic(cyclic);
        dayPicker.setCyclic(cyclic);
        hourPicker.setCyclic(cyclic);
        minutePicker.setCyclic(cyclic);
    }

    //for init初始化值
    @Override
    protected void initData() {
        // A default title, which setTitle can replace.
        titleView.setText("请选择你的生日");
        yearItems=new ArrayList<>();
        monthItems=new ArrayList<>();
        dayItems=new ArrayList<>();
        currentDate= DateUtils.nowDate();

        // Fills currentYear, currentMonth and currentDay, the values the limit checks compare
        // against.
        Calendar now = Calendar.getInstance();
        currentYear = now.get(Calendar.YEAR);
        currentMonth = now.get(Calendar.MONTH) + 1;
        currentDay = now.get(Calendar.DAY_OF_MONTH);
        // For a current year Y, the range runs from Y - 100 to Y, which makes 101 entries.
        maxYear = currentYear;
        minYear = maxYear -100;

        setYearRange(minYear, maxYear);
    }

    //for inite 绑定事件
    @Override
    protected void initListener() {
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Only the three date wheels get listeners. Hour and minute are read only on confirm.
        yearPicker.setOnWheelChangeListener(yearListener);
        monthPicker.setOnWheelChangeListener(monthListener);
        dayPicker.setOnWheelChangeListener(dayListener);

    }

    /**
     * The day wheel gets no data here. populateMonthsAndDays fills it afterwards, which setYearRange
     * does.
     */
    public void setupPickers() {
        yearPicker.setVisibility(View.VISIBLE);
        monthPicker.setVisibility(View.VISIBLE);
        dayPicker.setVisibility(View.VISIBLE);

        // The year and month wheels get their lists here. The day wheel gets its list from
        // populateMonthsAndDays.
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

        setCyclic(false);
    }

    /* ===================== 对外 API ===================== */

    public void setSelectedDate(int year, int month, int day) {
        // The year is set first because populateMonthsAndDays compares selectedYear with the
        // current year to choose the limits.
        selectYear(year);
        selectMonth(month);
        selectDay(day);
        // Rebuilds both lists for the chosen year, which clamps the month and the day to them.
        populateMonthsAndDays();
    }

    /**
     * The minYear/maxYear fields take the new range, so selectYear checks and positions against
     * it. The selection resets to January 1 of the first year in the list.
     */
    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
        // The lists are cleared and refilled rather than replaced, so the same list objects stay
        // with the wheels.
        yearItems.clear();
        monthItems.clear();
        for (int year = minYear; year <= maxYear; year++) {
            if (chineseFormat) yearItems.add(year + "年");
            else yearItems.add(String.valueOf(year));
        }
        for (int month = 0; month < 12; month++) {
            if (chineseFormat) monthItems.add((month + 1) + "月");
            else monthItems.add(monthNamesEn[month]);
        }
        selectedYear = minYear;
        selectedMonth = 1;
        selectedDay = 1;

        // The calendar must exist before populateMonthsAndDays, which clears and uses it.
        calendar= Calendar.getInstance();
        setupPickers();
        // The first year and January are at position 0.
        yearPicker.setSelectedItemPosition(selectedYear - minYear);
        monthPicker.setSelectedItemPosition(selectedMonth - 1);
        populateMonthsAndDays();

    }

    /**
     * Only stores the flags. The lists follow them from the next rebuild, which comes from a year
     * or month change, setSelectedDate or setYearRange.
     */
    public void setLimits(boolean limitToNow, boolean includeToday) {
        this.limitToNow = limitToNow;
        this.includeToday = includeToday;

    }

    /**
     * Affects only lists built after this call. The tip text from updateDisplay keeps the Chinese
     * form.
     */
    public void setChineseFormat(boolean chineseFormat) {
        this.chineseFormat = chineseFormat;
    }

    /**
     * The title is stored in a field, but only titleView shows it. This replaces the default title
     * from initData.
     */
    public void setTitle(String title) {
        this.title=title;
        titleView.setText(title);
    }

    /**
     * Applies to all five wheels. setupPickers turns the indicators on, so a later setupPickers
     * call undoes false.
     */
    public void setIndicatorEnabled(boolean indicatorEnabled) {
        yearPicker.setIndicator(indicatorEnabled);
        monthPicker.setIndicator(indicatorEnabled);
        dayPicker.setIndicator(indicatorEnabled);
        hourPicker.setIndicator(indicatorEnabled);
        minutePicker.setIndicator(indicatorEnabled);
    }

    /**
     * Showing the wheel rebuilds its list and resets it to hour 0. Hiding the wheel makes confirm
     * send "".
     */
    public void setHourVisible(boolean show) {
        if (show){
            populateHours();
            hourPicker.setVisibility(View.VISIBLE);
        }else{
            hourPicker.setVisibility(View.GONE);
        }
    }

}
