/*
 * Robolectric tests for the picker popups, ItemWindow and CommonAdapter's view holder. Pickers are
 * driven as a user would drive them: values are set, the popup is shown, wheels are dragged with
 * drag, and confirm taps tvEnter. Each listener appends the picked values to picked, and the list
 * is checked in order.
 */
package com.valnorex.framework.view.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.valnorex.framework.base.CommonAdapter;
import com.valnorex.framework.R;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowsTest {
    private Activity activity;
    private final List<String> picked = new ArrayList<>();

    @Before public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Drags a wheel by dy pixels, as a finger would. */
    static void drag(View wheel, float dy) {
        // A start at x=10, y=1000 with dy of -5000 drags a wheel far past its end, so the tests
        // use it to land on the last item.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 1000 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 1000 + dy, 0));
    }

    private void confirm(android.widget.PopupWindow window) {
        window.getContentView().findViewById(R.id.tvEnter).performClick();
        // Idling the main looper lets work queued by the tap reach the listener before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void datePickerHandsBackTheDateSetAndTheWheelTurned() {
        DatePickerWindow window = new DatePickerWindow(activity, (y, m, d, h, min) -> picked.addAll(Arrays.asList(y, m, d)));
        window.setDate(1990, 2, 10);
        window.showPopup();
        drag(window.getMonthPicker(), -5000);
        confirm(window);
        // Only the month wheel moved. It ends on 12, while the year and day keep the values set.
        assertEquals(Arrays.asList("1990年", "12月", "10日"), picked);
    }

    @Test public void dateTimeWheelHandsBackTheMonthTurnedTo() {
        DateTimeWheelDialog dialog = new DateTimeWheelDialog(activity, (y, m, d, h, min) -> picked.addAll(Arrays.asList(y, m, d)));
        dialog.setYearRange(2000, 2001);
        dialog.showPopup();
        drag(dialog.getYearPicker(), -5000);
        drag(dialog.getMonthPicker(), -5000);
        confirm(dialog);
        // Both wheels end on their last items, 2001 and 12. The day stays at 1 because nothing set
        // it.
        assertEquals(Arrays.asList("2001年", "12月", "1日"), picked);
    }

    /**
     * A date inside the range comes back unchanged from both pickers when confirmed straight away.
     */
    @Test public void datePickersPlaceTheDateInTheYearRangeSet() {
        DatePickerWindow window = new DatePickerWindow(activity, (y, m, d, h, min) -> picked.addAll(Arrays.asList(y, m, d)));
        window.setYearRange(2000, 2010);
        window.setDate(2005, 6, 15);
        window.showPopup();
        confirm(window);
        DateTimeWheelDialog dialog = new DateTimeWheelDialog(activity, (y, m, d, h, min) -> picked.addAll(Arrays.asList(y, m, d)));
        dialog.setYearRange(2000, 2010);
        dialog.setSelectedDate(2005, 6, 15);
        dialog.showPopup();
        confirm(dialog);
        assertEquals(Arrays.asList("2005年", "6月", "15日", "2005年", "6月", "15日"), picked);
    }

    /**
     * The windows read the real clock, so the expected date is worked out from today: February
     * (or the last allowed month if that is earlier) of the last allowed year, up to its last day.
     */
    @Test public void datePickersEndTheCurrentYearAtTodayOrYesterday() {
        LocalDate today = LocalDate.now();
        List<String> expected = new ArrayList<>();
        for (boolean includeToday : new boolean[]{true, false}) {
            LocalDate last = includeToday ? today : today.minusDays(1);
            // Worked case: if today is in May of a leap year and today is allowed, month is min(2,
            // 5) = 2 and the day is 29, February's length. On the 15th of January, month is min(2,
            // 1) = 1, the same as last's month, so the day is 15, or 14 when today is excluded.
            int month = Math.min(2, last.getMonthValue());
            int day = month == last.getMonthValue() ? last.getDayOfMonth() : YearMonth.of(last.getYear(), month).lengthOfMonth();
            // Each pass expects the same date twice, once from the window and once from the
            // dialog.
            for (int i = 0; i < 2; i++) {
                expected.addAll(Arrays.asList(last.getYear() + "年", month + "月", day + "日"));
            }
            DatePickerWindow window = new DatePickerWindow(activity, (y, m, d, h, min) -> picked.addAll(Arrays.asList(y, m, d)));
            window.setLimits(true, includeToday);
            // Starting from February 1 of the previous year, dragging the year to its end reaches
            // the last allowed year. Dragging the day to its end then reaches the last allowed day
            // of the month the picker settles on.
            window.setDate(today.getYear() - 1, 2, 1);
            window.showPopup();
            drag(window.getYearPicker(), -5000);
            drag(window.getDayPicker(), -5000);
            confirm(window);
            DateTimeWheelDialog dialog = new DateTimeWheelDialog(activity, (y, m, d, h, min) -> picked.addAll(Arrays.asList(y, m, d)));
            dialog.setLimits(true, includeToday);
            dialog.setSelectedDate(today.getYear() - 1, 2, 1);
            dialog.showPopup();
            drag(dialog.getYearPicker(), -5000);
            drag(dialog.getDayPicker(), -5000);
            confirm(dialog);
        }
        assertEquals(expected, picked);
    }

    @Test public void cascadePickerHandsBackEachWheelsItem() {
        CascadePickerDialog dialog = new CascadePickerDialog(activity, (a, b, c) -> picked.addAll(Arrays.asList(a, b, c)));
        dialog.setFirstItems(Arrays.asList("north", "south"));
        dialog.setSecondItems(Arrays.asList("x", "y", "z"));
        dialog.update();
        dialog.showPopup();
        drag(dialog.getSecondPicker(), -5000);
        // Dragging the second wheel to its end picks "z". The tip joins the two picks with a
        // hyphen.
        assertEquals("north-z", ((android.widget.TextView) dialog.getContentView().findViewById(R.id.tvSelDataTip)).getText().toString());
        confirm(dialog);
        // No third items were set, so the third value comes back as an empty string.
        assertEquals(Arrays.asList("north", "z", ""), picked);
    }

    @Test public void itemWindowHandsBackTheTappedItem() {
        ItemWindow window = new ItemWindow(activity, (position, item) -> picked.add(position + " " + item.getShowText()));
        window.addDefaultItem("camera");
        window.addDefaultItem("album");
        ListView list = window.findView(R.id.lvCommon);
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("1 album"), picked);
    }

    @Test public void popupPaddingAndBackgroundLeaveTheContentsSize() {
        // The double-brace block is an instance initializer of an anonymous subclass, so the
        // setters run after ItemWindow's constructor.
        ItemWindow window = new ItemWindow(activity, (position, item) -> { }) {{
            setPaddingRes(8);
            setBackgroundRes(R.drawable.frame_selector_displayitem);
        }};
        View content = ((android.view.ViewGroup) window.getContentView()).getChildAt(0);
        // The content's first child takes padding 8 and the selector as a StateListDrawable
        // background. Its layout params stay MATCH_PARENT by WRAP_CONTENT.
        assertEquals(Arrays.asList(8, 8, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT),
                Arrays.asList(content.getPaddingLeft(), content.getPaddingBottom(), content.getLayoutParams().width, content.getLayoutParams().height));
        assertEquals(android.graphics.drawable.StateListDrawable.class, content.getBackground().getClass());
    }

    @Test public void adapterHolderBelongsOnlyToTheRowItShows() {
        CommonAdapter<String> adapter = new CommonAdapter<String>(activity, Arrays.asList("a", "b", "c"), R.layout.frame_selitem_window_item) {
            @Override public void convert(ViewHolder holder, String item) { }
        };
        ListView parent = new ListView(activity);
        View row = adapter.getView(0, null, parent);
        // Reusing row for position 2 moves its holder there. Position 0 no longer has a holder,
        // and position 2's holder wraps the same view.
        adapter.getView(2, row, parent);
        assertNull(adapter.getHolder(0));
        assertSame(row, adapter.getHolder(2).getItemView());
    }
}
