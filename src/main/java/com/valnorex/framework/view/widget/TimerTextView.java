/*
 * A TextView that counts down by posting delayed messages to an inner Handler. start validates and
 * stores the total and the step, disables the view and schedules the first tick one interval
 * later. Each tick reports the remaining seconds, subtracts the step and reschedules itself. When
 * the count reaches zero or below, onFinish fires, the view is re-enabled and the count is reset.
 * restart reuses the stored settings and handler, and stop cancels pending ticks and calls onStop.
 */
package com.valnorex.framework.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * @Des 定时器控件
 */
public class TimerTextView extends TextView {

    private int remaining;
    private int totalSeconds;
    private int intervalSeconds;
    private TickListener listener;
    private TickHandler tickHandler;

    public TimerTextView(Context context) {
        super(context);
    }


    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This needs an earlier successful start, because tickHandler and the stored durations are
     * only set there.
     */
    public void restart() {
        remaining = totalSeconds;
        tickHandler.removeMessages(0);
        setEnabled(false);
        tickHandler.sendEmptyMessageDelayed(0, intervalSeconds * 1000);

    }

    /**
     * @Des 启动定时器
     * @Param totalSeconds      总时长，秒
     * @Param intervalSeconds   每隔多少秒计时一次
     * @Param listener          定时器计时回调
     */
    public void start(int totalSeconds, int intervalSeconds, TickListener listener) {
        // The arguments must satisfy 1 <= intervalSeconds <= totalSeconds, so a total of 0 is
        // rejected too; a rejected call only logs and leaves any earlier timer state as it was.
        if (totalSeconds < 0 || intervalSeconds <= 0 || intervalSeconds > totalSeconds) {
            Log.d("valnorex", "startTimer不正确");
            return;
        }
        this.totalSeconds = totalSeconds;
        this.intervalSeconds = intervalSeconds;
        this.listener = listener;
        // A new handler is created on every start; the no-argument Handler constructor binds it to
        // the calling thread's Looper.
        tickHandler = new TickHandler();
        setEnabled(false);
        this.remaining = totalSeconds;
        tickHandler.removeMessages(0);
        // Trace for start(60, 10): onTick fires with 60, 50, 40, 30, 20 and 10 at 10 s through 60
        // s, and onFinish fires at 70 s. For start(10, 3) the ticks are 10, 7, 4 and 1, then
        // onFinish fires once the count is -2.
        tickHandler.sendEmptyMessageDelayed(0, intervalSeconds * 1000);
    }


    /**
     * This is safe to call before start: the handler and listener null checks cover that case, and
     * the view is re-enabled either way.
     */
    public void stop() {
        if (tickHandler != null) {
            tickHandler.removeMessages(0);
        }

        setEnabled(true);
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * A non-static inner class, so it reads and updates the enclosing view's count, listener and
     * handler fields.
     */
    class TickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The finish branch returns without rescheduling, which ends the chain; remaining is
            // reset so a later restart can run again.
            if (remaining <= 0) {
                listener.onFinish();
                setEnabled(true);
                remaining = totalSeconds;
                return;
            } else {
                listener.onTick(remaining);
            }
            // The tick reports the value before the subtraction, so the first callback carries the
            // full total.
            remaining -= intervalSeconds;
            tickHandler.removeMessages(0);
            tickHandler.sendEmptyMessageDelayed(0, intervalSeconds * 1000);
        }
    }


    public interface TickListener {
        void onTick(int remaining);

        void onFinish();

        void onStop();
    }
}
