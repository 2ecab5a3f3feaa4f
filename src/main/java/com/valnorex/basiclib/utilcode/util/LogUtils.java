/*
 * Joins varargs into one line and writes it with android.util.Log at the chosen priority, gated by
 * the logEnabled flag of the single shared Config.
 */
package com.valnorex.basiclib.utilcode.util;

import android.util.Log;

/** Logs its arguments, joined by blanks, under the tag "LogUtils" while enabled. */
public class LogUtils {

    /**
     * One Config for the whole process, so a change made via getConfig() applies to every later
     * call.
     */
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        out(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        out(Log.INFO, contents);
    }

    public static void print(String msg) {
        out(Log.VERBOSE, msg);
    }

    private static void out(int priority, Object... contents) {
        if (!CONFIG.logEnabled) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // A null varargs array logs the word null, and a Throwable logs its full stack trace; e.g.
        // d("x", 3) logs "x 3".
        for (Object o : contents == null ? new Object[]{null} : contents) {
            sb.append(sb.length() == 0 ? "" : " ")
                    .append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
        }
        Log.println(priority, "LogUtils", sb.toString());
    }

    public static class Config {
        private boolean logEnabled = true;

        public Config setLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }
    }
}
