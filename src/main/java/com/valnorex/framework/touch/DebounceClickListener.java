/*
 * Passes a click on to onDebouncedClick only when that view id has had no accepted click within
 * intervalMillis (1000 ms by default). Views that share an id share one window.
 */
package com.valnorex.framework.touch;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class DebounceClickListener implements View.OnClickListener {
    private Map<Integer, Long> lastClickTimes = new HashMap<>();

    private long intervalMillis = 1000;

    public DebounceClickListener() {
    }

    public DebounceClickListener(long intervalMillis) {
        setIntervalMillis(intervalMillis);
    }

    public void setIntervalMillis(long intervalMillis) {
        // Zero or negative values become 1 ms.
        this.intervalMillis = intervalMillis <= 0 ? 1 : intervalMillis;
    }

    @Override
    public void onClick(View view) {
        if (lastClickTimes.containsKey(view.getId())) {
            long lastTime = lastClickTimes.get(view.getId());
            long currentTime = System.currentTimeMillis();
            long interval = currentTime - lastTime;
            // The window runs from the last accepted click, which skipped clicks don't update.
            // With 1000 ms, clicks at 0, 600 and 1000 ms fire, skip and fire.
            if (interval < intervalMillis) {
                return;
            }
            lastClickTimes.put(view.getId(), System.currentTimeMillis());
        } else {
            lastClickTimes.put(view.getId(), System.currentTimeMillis());
        }
        onDebouncedClick(view);
    }

    public abstract void onDebouncedClick(View v);
}
