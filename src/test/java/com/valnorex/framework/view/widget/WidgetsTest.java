/*
 * Robolectric tests for the custom widgets: the EditItem form row, LayoutGroup, TitleEditText,
 * TabItem, the coloured and timed text views, and the rich text builder. Each test builds its
 * widget on a plain Activity from setUp and feeds it attributes, calls or touch events. It then
 * checks the resulting text, spans, padding or callback order, with listeners appending to calls.
 */
package com.valnorex.framework.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnorex.framework.R;
import com.valnorex.framework.view.widget.richtext.item.ClickItem;
import com.valnorex.framework.view.widget.richtext.item.StyledItem;
import com.valnorex.framework.view.widget.richtext.SpannableBuilder;
import com.valnorex.framework.view.widget.span.part.TextPart;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test public void editItemReadsItsAttributes() {
        EditItem item = new EditItem(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.firstTitle, "Email")
                .addAttribute(R.attr.value, "me@host")
                .addAttribute(R.attr.valueHint, "none")
                .addAttribute(R.attr.titleColor, "#FF0000")
                .addAttribute(R.attr.textMaxLength, "3")
                .addAttribute(R.attr.text, "abcdef")
                .build());
        assertEquals("Email", item.getTitle());
        assertEquals("me@host", item.getValue());
        assertEquals(View.VISIBLE, item.getTvValue().getVisibility());
        // textMaxLength 3 cuts the text attribute "abcdef" down to its first three characters.
        assertEquals("abc", item.getText());
        TextView title = item.findViewById(R.id.tvTitle);
        // The title's colour is applied as a span: offsets 0 to 5 cover "Email", and titleColor
        // #FF0000 equals Color.RED.
        ForegroundColorSpan[] colour = ((Spanned) title.getText()).getSpans(0, 5, ForegroundColorSpan.class);
        assertEquals(Color.RED, colour[0].getForegroundColor());
    }

    /**
     * Rows built without an attribute set, or with a null one, must still accept setters and
     * return the values set.
     */
    @Test public void editItemBuiltInCodeHasItsViews() {
        EditItem plain = new EditItem(activity);
        plain.setValue("me@host");
        assertEquals("me@host", plain.getValue());
        EditItem styled = new EditItem(activity, null, 0);
        styled.setTitle("Email");
        assertEquals("Email", styled.getTitle());
    }

    @Test public void editItemShowsTheClearIconItIsGiven() {
        EditItem item = new EditItem(activity);
        item.setShowClear(true);
        item.setClearIcon(R.drawable.ic_launcher_o);
        // Index 2 of getCompoundDrawables is the right-hand drawable. Its shadow records which
        // resource it was made from.
        assertEquals(R.drawable.ic_launcher_o, shadowOf(item.getCtValue().getCompoundDrawables()[2]).getCreatedFromResId());
    }

    @Test public void layoutGroupKeepsTheLatestItemsAndTheSelectedItem() {
        LayoutGroup group = new LayoutGroup(activity);
        activity.setContentView(group);
        LayoutGroup.LayoutCallback<String> callback = new LayoutGroup.LayoutCallback<String>() {
            @Override public void onItemBound(View item, String data, int position) { ((TextView) item).setText(data); }
            @Override public void onItemSelected(String data, int position) { calls.add(data + " " + position); }
        };
        int layout = android.R.layout.simple_list_item_1;
        // Selection -1 selects nothing, so the first list fires no callback. The second call
        // replaces the items.
        group.setItems(Arrays.asList("a", "b"), -1, layout, callback);
        group.setItems(Arrays.asList("c", "d", "e"), 1, layout, callback);
        shadowOf(Looper.getMainLooper()).idle();
        group.removeItem(0);
        // The items are c, d and e, with d selected at index 1. Removing c shifts d to index 0, so
        // the selection is reported again as "d 0".
        assertEquals(Arrays.asList("d 1", "d 0"), calls);
        calls.clear();
        ViewGroup row = (ViewGroup) group.getChildAt(0);
        // After the removal the row holds d and e. Tapping its child 1 selects e, and removing d
        // then moves e to index 0.
        row.getChildAt(1).performClick();
        group.removeItem(0);
        assertEquals(Arrays.asList("e 1", "e 0"), calls);
        group.setItems(new ArrayList<String>(), -1, layout, callback);
        group.addItem("f");
        group.removeItem(0);
        // Emptying the list, adding one item and removing it leaves the group with no child views.
        assertEquals(0, group.getChildCount());
    }

    /**
     * Native graphics mode gives real text widths, so the expected padding can be measured with a
     * TextPaint at the same size, 80.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleEditTextPadsByThePaintTheTitleDrawsWith() {
        TitleEditText edit = new TitleEditText(activity, null);
        int base = edit.getPaddingLeft();
        edit.setTitleWithStyle("Name", Color.RED, 80);
        TextPaint paint = new TextPaint();
        paint.setTextSize(80);
        // The left padding grows by exactly the width of "Name" at size 80, truncated to an int.
        assertEquals(base + (int) paint.measureText("Name"), edit.getPaddingLeft());
    }

    /**
     * xhdpi is density 2, so the 10dp attribute must reach the layout params as 20 pixels.
     */
    @Test @Config(qualifiers = "xhdpi")
    public void tabItemTakesItsTopMarginAsPixels() {
        TabItem tab = new TabItem(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.topMargin, "10dp").build());
        assertEquals(20, ((ViewGroup.MarginLayoutParams) tab.findViewById(R.id.tvTip).getLayoutParams()).topMargin);
    }

    @Test public void colorTextViewColoursAndClicksItsParts() {
        ColorTextView view = new ColorTextView(activity);
        view.appendPlain("Read the ");
        view.appendColored("rules", Color.BLUE);
        view.appendClickSpan(" here", Color.GREEN, v -> calls.add("clicked"));
        Spanned text = (Spanned) view.getText();
        assertEquals("Read the rules here", text.toString());
        // "Read the " has 9 characters, so the blue span covers offsets 9 to 14 and the clickable
        // part covers 14 to 19.
        ForegroundColorSpan blue = text.getSpans(9, 14, ForegroundColorSpan.class)[0];
        assertEquals(9, text.getSpanStart(blue));
        assertEquals(14, text.getSpanEnd(blue));
        ClickableSpan[] click = text.getSpans(14, 19, ClickableSpan.class);
        // onClick is called on the span directly, with no touch handling involved.
        click[0].onClick(view);
        assertEquals(Arrays.asList("clicked"), calls);
    }

    @Test public void timerTextViewCountsDownThenFinishes() {
        TimerTextView timer = new TimerTextView(activity);
        timer.start(3, 1, new TimerTextView.TickListener() {
            @Override public void onTick(int remaining) { calls.add("tick " + remaining); }
            @Override public void onFinish() { calls.add("finish"); }
            @Override public void onStop() { calls.add("stop"); }
        });
        assertTrue(!timer.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Advancing the main looper's clock by four seconds runs three one-second ticks, counting
        // 3, 2, 1, and then onFinish. onStop is not called on a normal end, and the view is
        // enabled again.
        assertEquals(Arrays.asList("tick 3", "tick 2", "tick 1", "finish"), calls);
        assertTrue(timer.isEnabled());
    }

    @Test public void richTextBuilderSpansTheAppendedPartAndClicksAGroup() {
        CharSequence built = new SpannableBuilder("Free").appendSpan(new TextPart(" 3 days", Color.WHITE, 14f).build()).build();
        Spanned text = (Spanned) built;
        assertEquals("Free 3 days", text.toString());
        ForegroundColorSpan white = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        AbsoluteSizeSpan size = text.getSpans(0, text.length(), AbsoluteSizeSpan.class)[0];
        assertEquals(Color.WHITE, white.getForegroundColor());
        // "Free" is 4 characters long, so the appended part's spans start at offset 4. The size of
        // 14 is in dip units.
        assertEquals(4, text.getSpanStart(white));
        assertEquals(14, size.getSize());
        assertTrue(size.getDip());

        TextView view = new TextView(activity);
        // A 2000-pixel width keeps all the text on one line, so a touch at y=2 lands on it.
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(2000, -2));
        ClickItem group = new ClickItem(view, (tv, clicked) -> calls.add(clicked));
        // The ClickItem groups "the " and the blue "terms". They follow "See ", so the group
        // starts at offset 4.
        view.setText(new SpannableBuilder("See ").appendObjects(group, "the ", new StyledItem("terms", Color.BLUE, 0)).build());
        view.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 2000, view.getMeasuredHeight());
        // Offset 6 lies inside "the ", so the tap falls in the group, which reports its whole
        // text.
        float x = view.getLayout().getPrimaryHorizontal(6);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 2, 0));
        assertEquals(Arrays.asList("the terms"), calls);
    }
}
