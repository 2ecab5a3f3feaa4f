/*
 * Static date helpers built on Calendar and SimpleDateFormat in the default time zone and locale.
 * They read date parts, format timestamps and Date values, parse date strings, shift dates by
 * whole days and turn elapsed time into Chinese labels. Several timestamp formatters first pass
 * the input through normalizeMillis, so a 10-digit second count and a 13-digit millisecond count
 * print the same moment. The format constants are shared across calls, while methods taking a
 * pattern string build a fresh SimpleDateFormat each time. buildDate is the common path from year,
 * month and day numbers to a Date.
 */
package com.valnorex.basiclib.helper;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {
    // 年-月-日
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    // 年-月-日 时:分:秒 2008-08-08 12:00:00这样的字符串格式
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // 时间戳key，以小时为精度
    public static final SimpleDateFormat HOUR_KEY_FORMAT = new SimpleDateFormat("yyyyMMddHH");
    // 时间戳key，以分钟为精度
    public static final SimpleDateFormat MINUTE_KEY_FORMAT = new SimpleDateFormat("yyyyMMddHHmm");
    // 显示 某月某日某时
    public static final SimpleDateFormat MONTH_DAY_HOUR_FORMAT = new SimpleDateFormat("MM月dd日HH时");
    // 显示 年月+日时
    public static final SimpleDateFormat YEAR_HOUR_FORMAT = new SimpleDateFormat("yyyy年MM月dd日HH时");
    // 显示 某月某号某时
    public static final SimpleDateFormat SHORT_DATE_HOUR_FORMAT = new SimpleDateFormat("M月d日H时");
    // 显示 年月+日时
    public static final SimpleDateFormat CHINESE_DATE_HOUR_FORMAT = new SimpleDateFormat("yyyy年M月d日H时");
    // 显示 年份
    public static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy");
    /**
     * Callback that runIfPast hands a date earlier than now.
     */
    static public interface DateConsumer {
        public void accept(Date date);
    }

    public static int getYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);
    }

    /**
     * Returns Calendar.MONTH, which counts from 0, so March gives 2; currentMonth adds 1 instead.
     */
    public static int getMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MONTH);
    }

    public static int getDayOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * A zero on either side returns -1. Otherwise the absolute gap is divided by 86,400,000 and
     * truncated, so times 36 hours apart give 1 in either argument order.
     */
    public static long daysBetween(long a, long b) {
        if (a == 0 || b == 0) {
            return -1;
        } else {
            long diff = Math.abs(a - b);
            return diff / (1000 * 60 * 60 * 24);
        }
    }


    /**
     * Same day means equal DAY_OF_YEAR and YEAR in the default time zone; the time of day is
     * ignored.
     */
    public static boolean isToday(Date date) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        Calendar c2 = Calendar.getInstance();
        Date now = new Date();
        c2.setTime(now);

        return (c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
                && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR));
    }

    public static String today() {
        return formatDay(now());
    }
    /**
     * Next midnight is built from day of month plus one, which the lenient calendar rolls into the
     * next month or year when needed.
     */
    public static int secondsUntilMidnight() {
        Calendar now = Calendar.getInstance();
        long nowTime = now.getTimeInMillis();
        GregorianCalendar midnight = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
        // The cast applies to the millisecond difference before dividing. That difference is under
        // one day, so it fits in an int; at 23:59:30 the result is 30.
        return (int) (midnight.getTimeInMillis() - nowTime) / 1000;
    }

    /**
     * Forces a timestamp to 13 digits. The pattern prints seven zero decimals, the point is
     * removed and the first 13 digits are kept. A second count of 1700000000 becomes
     * 17000000000000000 and then 1700000000000, while a 13-digit millisecond value comes back
     * unchanged, so a second pass changes nothing. The input needs at least six digits for the
     * 13-character substring to exist.
     */
    public static long normalizeMillis(long millis) {
        DecimalFormat df = new DecimalFormat("0.0000000");
        return Long.valueOf(df.format(millis).replace(".", "").substring(0, 13));
    }

    /**
     * 先归一化为13位毫秒时间戳，再按指定格式格式化
     * @param millis
     * @param fmt
     * @return
     */
    public static String format(long millis, SimpleDateFormat fmt) {
        millis = normalizeMillis(millis);
        return fmt.format(new Date(millis));
    }

    public static Date fromYmd(String year, String month, String day) {
        return buildDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
    }
    /**
     * 指定时间戳，格式化为指定时间
     *
     * @param millis
     * @param fmt
     * @return
     */
    public static String format(long millis, String fmt) {
        // Unlike the SimpleDateFormat overload, this one treats 0 as no value and does not
        // normalize, so a 10-digit second count is read as milliseconds.
        if (millis == 0) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);

        return simpleDateFormat.format(new Date(millis));
    }

    public static String formatDay(long time) {
        if (time == 0) {
            return "";
        }
        // format normalizes again; a value already 13 digits long passes through unchanged.
        time = normalizeMillis(time);
        return format(time, DATE_FORMAT);
    }

    public static Date nowDate() {
        return new Date(now());
    }
    /**
     * Same as format(long, String) but normalized, so seconds and milliseconds both work.
     */
    public static String formatPattern(long time, String pattern) {
        if (time == 0) {
            return "";
        }
        time = normalizeMillis(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 指定日期，格式化为标准日期格式 yyyy-MM-dd
     * @param date
     * @return
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }

        return DATE_FORMAT.format(date);
    }

    /**
     * 指定时间戳，格式化为标准日期时间格式 yyyy-MM-dd HH:mm:ss
     * @param time
     * @return
     */
    public static String formatDateTime(long time) {
        if (time == 0) {
            return "";
        }
        time = normalizeMillis(time);
        return DATE_TIME_FORMAT.format(new Date(time));
    }

    /**
     * 按指定格式格式化日期
     * @param time
     * @param fmt
     * @return
     */
    public static String format(Date time, String fmt) {
        if (time == null) {
            return "";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);

        return simpleDateFormat.format(time);
    }

    /**
     * Parses and prints with the same pattern, which tidies a lenient match; for example, a
     * single-digit month under MM comes back zero-padded. If parsing fails, the input string is
     * returned as given.
     */
    public static String reformat(String dateStr, String fmt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(fmt);
        String ret = dateStr;
        try {
            Date time = dateFormat.parse(dateStr);
            ret = dateFormat.format(time);
        } catch (ParseException e) {
        }
        return ret;
    }
    /**
     * 毫秒时间戳
     * @return
     */
    public static long now() {
        return System.currentTimeMillis();
    }
    public static int currentHour() {
        Calendar c = Calendar.getInstance();

        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int currentMinute() {
        Calendar c = Calendar.getInstance();

        return c.get(Calendar.MINUTE);
    }
    // 按指定格式格式化当前时间
    public static String formatNow(String fmt) {
        if (fmt == null) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
        String date = simpleDateFormat.format(new Date(now()));
        return date;
    }

    public static String formatNowWith(SimpleDateFormat parser) {
        long ts = now();
        return format(ts, parser);
    }
    /**
     * 秒
     *
     * @param timeStr
     * @param fmt
     * @return
     */
    public static long parseToSeconds(String timeStr, String fmt) {
        // Returns whole seconds since the epoch, truncated. Any failure, including a null or
        // unparsable string, prints the trace and returns 0.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
            long time = simpleDateFormat.parse(timeStr).getTime();
            return time / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 解析 yyyy-MM-dd 形式的日期字符串，空格后的部分忽略
     *
     * @param str
     * @return
     */
    public static Date parseDate(String str) {
        // Null or empty input gives null. What remains after trimming and cutting at the first
        // space must hold three dash-separated numbers; otherwise Integer.valueOf or the array
        // index throws.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        str = str.trim();

        if (str.contains(" ")) {
            str = str.substring(0, str.indexOf(" "));
        }
        String[] split = str.split("-");

        return buildDate(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
    }

    // 转换这样的中文日期：2000年03月12日
    public static String normalizeChineseDate(String str) {
        // All three markers must appear, otherwise the result is an empty string. Y年M月D日 becomes
        // Y#M#D#; split drops the trailing empty piece, and the three parts go through fromYmd and
        // formatDate to give the yyyy-MM-dd form.
        if (str.contains("年") && str.contains("月") && str.contains("日")) {
            str = str.replace("年", "#")
                    .replace("月", "#")
                    .replace("日", "#");

            String[] split = str.split("#");

            return formatDate(fromYmd(split[0], split[1], split[2]));
        }

        return "";
    }

    /*******************
     * 年月日转Date，年（四位）-月-日
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static Date buildDate(int year, int month, int day) {
        // Zero-pads the parts into yyyyMMdd and parses them as midnight in the default time zone,
        // so month 3 and day 5 become 03 and 05. Month counts from 1 here, unlike Calendar. The
        // default lenient parser rolls an out-of-range value such as month 13 into the next year.
        // A parse failure prints its trace and returns null.
        SimpleDateFormat simpDate = new SimpleDateFormat("yyyyMMdd");

        Date date = null;

        String y = String.format("%04d", year);
        String m = String.format("%02d", month);
        String d = String.format("%02d", day);
        try {
            date = simpDate.parse(y + m + d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /*
     * 格式化时间
     */
    public static String formatAmPm(long timestamp) {
        // Normalized first so seconds also work. Hours 0 to 12 are labelled 上午 as they are, and
        // later hours drop 12 under 下午: 12:30 gives 上午12:30 and 15:05 gives 下午03:05. The catch
        // falls back to the normalized number.
        timestamp = normalizeMillis(timestamp);
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            if (hour <= 12) {
                return String.format("上午%02d:%02d", hour, minute);
            } else {
                return String.format("下午%02d:%02d", hour - 12, minute);
            }
        } catch (Exception e) {
        }
        return "" + timestamp;
    }

    /**
     * Splits a second count into hours, minutes and seconds, zero-padding each below 10, and shows
     * the hour part only when it is non-zero. 3725 gives 01:02:05 and 125 gives 02:05; 100 or more
     * hours print in full.
     */
    public static String formatDuration(long seconds) {
        int hour = (int) (seconds / 3600);
        int minute = (int) ((seconds - hour * 3600) / 60);
        int second = (int) (seconds % 60);

        String hourStr = "";
        String minuteStr = "";
        String secondStr = "";

        if (hour >= 10) {
            hourStr += hour;
        } else {
            hourStr = "0" + "" + hour;
        }

        if (minute >= 10) {
            minuteStr += minute;
        } else {
            minuteStr = "0" + minute;
        }

        if (second >= 10) {
            secondStr += second;
        } else {
            secondStr = "0" + second;
        }

        if (hour > 0) {
            return hourStr + ":" + minuteStr + ":" + secondStr;
        } else {
            return minuteStr + ":" + secondStr;
        }
    }

    /**
     * 格式化时间段
     * @param timestamp
     * @return
     */
    public static String formatPeriodTime(long timestamp) {
        // Labels by local hour: before 11 is 上午, after 13 is 下午, and 11 through 13 is 中午, so 13:45
        // prints 中午13:45. Date.getHours reads the default time zone.
        timestamp = normalizeMillis(timestamp);
        try {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            Date date = new Date(timestamp);
            String time = df.format(date);
            int hour = date.getHours();

            if (hour < 11) {
                return "上午" + time;
            } else if (hour > 13) {
                return "下午" + time;
            } else {
                return "中午" + time;
            }
        } catch (Exception e) {
        }

        return "" + timestamp;
    }

    // 当前时间
    public static String currentMinuteKey() {
        return DateUtils.MINUTE_KEY_FORMAT.format(new Date(System.currentTimeMillis()));
    }
    public static String currentHourKey() {
        return DateUtils.format(System.currentTimeMillis(), DateUtils.HOUR_KEY_FORMAT);
    }

    public static int currentDay() {
        Calendar c = Calendar.getInstance();

        return  c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1.
     */
    public static int currentMonth() {
        Calendar c = Calendar.getInstance();

        return c.get(Calendar.MONTH)+1;
    }

    public static int currentYear() {
        Calendar c = Calendar.getInstance();

        return c.get(Calendar.YEAR);
    }

    /**
     * 距今的毫秒数
     */
    public static long elapsedSince(String formertime) {
        // Measures from midnight of a yyyy-MM-dd date in the default time zone to now. The result
        // is negative for a future date, and a parse failure prints its trace and returns 0.
        Date now = new Date();

        long ret = 0;
        try {
            Date oldtime = DateUtils.DATE_FORMAT.parse(formertime);
            ret = now.getTime() - oldtime.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Adds days as fixed 86,400,000 ms blocks in long arithmetic, so a daylight-saving change can
     * move the clock time by an hour; negative days go back.
     */
    public static Date plusDays(Date start, long days) {
        return new Date(start.getTime() + days * 24 * 60 * 60 * 1000);
    }
    public static String addDays(String start, long days) {
        return addDaysWithPattern(start, days, DATE_FORMAT.toPattern());
    }

    /**
     * dateStart must parse with dateFormat. Any time detail finer than the pattern is lost when
     * the string is parsed and printed again.
     */
    public static String addDaysWithPattern(String dateStart, long daysCount, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);

        Date start = null;

        try {
            start = format.parse(dateStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        start = new Date(start.getTime() + daysCount * 24 * 60 * 60 * 1000);

        return format.format(start);
    }
    /**
     * today() already returns DATE_FORMAT text, so the string round-trips through the same
     * pattern.
     */
    public static String addDaysFromNow(long daysCount) {
        return addDaysWithPattern(today(), daysCount, DATE_FORMAT.toPattern());
    }
    // 当前时间加上指定天数后按格式输出
    public static String formatAfterDays(long daysCount, String format) {
        // Now is printed with format and parsed back, so the shift starts from now truncated to
        // what the pattern holds.
        return addDaysWithPattern(formatNow(format), daysCount, format);
    }

    /**
     * A different calendar year gives the full 年月日时 form. Within the same year, the absolute gap
     * picks the first bucket it exceeds: over 3 days gives M月d日H时, and 2 minutes or less gives 刚刚.
     * A 5-hour gap exceeds 4 hours but not 8, giving 4小时前. Because of the absolute value, future
     * times are labelled like past ones. The largest int product, 259,200,000, does not overflow.
     */
    public static String friendlyTime(long timestamp) {
        timestamp = normalizeMillis(timestamp);
        long now = System.currentTimeMillis();
        long diff = Math.abs(now - timestamp);

        if (!format(timestamp, YEAR_FORMAT).equals(format(now, YEAR_FORMAT))) {
            return format(timestamp, CHINESE_DATE_HOUR_FORMAT);
        }
        if (diff > 1000 * 60 * 60 * 24 * 3) {
            return format(timestamp, SHORT_DATE_HOUR_FORMAT);
        } else if (diff > 1000 * 60 * 60 * 24 * 2) {
            return "两天前";
        } else if (diff > 1000 * 60 * 60 * 24) {
            return "一天前";
        } else if (diff > 1000 * 60 * 60 * 12) {
            return "12小时前";
        } else if (diff > 1000 * 60 * 60 * 8) {
            return "8小时前";
        } else if (diff > 1000 * 60 * 60 * 4) {
            return "4小时前";
        } else if (diff > 1000 * 60 * 60 * 2) {
            return "2小时前";
        } else if (diff > 1000 * 60 * 60) {
            return "1小时前";
        } else if (diff > 1000 * 60 * 30) {
            return "半小时前";
        } else if (diff > 1000 * 60 * 15) {
            return "15分钟前";
        } else if (diff > 1000 * 60 * 10) {
            return "10分钟前";
        } else if (diff > 1000 * 60 * 5) {
            return "5分钟前";
        } else if (diff > 1000 * 60 * 3) {
            return "3分钟前";
        } else if (diff > 1000 * 60 * 2) {
            return "2分钟前";
        } else {
            return "刚刚";
        }
    }

    /**
     * 返回包含日期名称、日期字符串的两项数组
     * 输入参数daysFurther 为-1表示昨天，0表示今天，1表示明天，以此类推……
     *
     * @param daysFurther
     * @return
     */
    public static String[] dateInfoAfterDays(int daysFurther) {
        // 星期后的getDay:周日：0 到 周六：6
        String[] dayNames =new String[] {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

        // Calendar.add rolls across month and year ends, so -1 on the first of a month gives the
        // last day of the previous month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysFurther);

        // The month is shown counting from 1, without zero padding.
        String dateStr = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + (c.get(Calendar.DATE)) + "日";

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes dayNames
        // starting at 星期日.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        return new String[]{dayNames[dayOfWeek], dateStr};
    }

    // 日期早于当前时间时回调
    public static void runIfPast(Date date, DateConsumer consumer) {
        // The check is strict: the consumer runs only when now is later than date.
        if (nowDate().after(date)) {
            consumer.accept(date);
        }
    }

    public static void runIfPast(int year, int month, int day, DateConsumer consumer) {
        runIfPast(buildDate(year, month, day), consumer);
    }

    /**
     * Negative days point into the past, so the callback runs; positive days give a future date,
     * so it does not.
     */
    public static void runIfPastAfterDays(int days, DateConsumer consumer) {
        runIfPast(plusDays(nowDate(), days), consumer);
    }
}
