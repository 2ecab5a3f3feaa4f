/*
 * Tests PayAdapter in a real RecyclerView with two plans: one with a tag and no explanation, and
 * one with an empty tag and an explanation. The list is measured and laid out at 480×800 so both
 * rows are bound, then each row's tag and explanation visibility is checked, and a click on the
 * second row must pass its PayEntity to the item click listener.
 */
package com.zalnedex.angelvpn.code.main.adpter;

import static org.junit.Assert.*;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnorex.framework.app.PayEntity;
import com.zalnedex.angelvpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayAdapterTest {

    /**
     * Builds a plan row. explain may be null, and tag may be empty.
     */
    private static PayEntity pay(String title, String tag, String explain) {
        PayEntity pay = new PayEntity();
        pay.setTitle(title);
        pay.setTag(tag);
        pay.setExplain(explain);
        return pay;
    }

    @Test
    public void bindsRowsAndHandsTheClickedPlanToTheListener() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        PayAdapter adapter = new PayAdapter(Arrays.asList(pay("1 month", "HOT", null), pay("1 year", "", "save")));
        // bindToRecyclerView attaches the adapter to the list, which the item click listener
        // relies on.
        adapter.bindToRecyclerView(list);
        final List<Object> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                clicked.add(a.getItem(position));
            }
        });
        // Without measure and layout, the list creates no child views and getChildAt returns null.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("1 month", ((TextView) first.findViewById(R.id.tvLeft)).getText().toString());
        // A non-empty tag ("HOT") is shown, while a null explanation hides tv_explain.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvTag).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_explain).getVisibility());
        // An empty tag hides tvTag, while the explanation "save" is shown.
        assertEquals(View.GONE, second.findViewById(R.id.tvTag).getVisibility());
        assertEquals("save", ((TextView) second.findViewById(R.id.tv_explain)).getText().toString());

        // Clicking the second row must pass its PayEntity, the 1-year plan, to the listener.
        second.performClick();
        assertEquals("1 year", ((PayEntity) clicked.get(0)).getTitle());
    }
}
