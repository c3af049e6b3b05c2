/*
 * Each public method parses its input into a Calendar, shifts or reads one field, and formats the
 * result back to the same pattern. Week steps reuse dayadd.
 */
package com.ralmedor.baselib.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date maths on "yyyy-MM-dd" strings.
 */
public class ToolsDate {

    /**
     * A new formatter on each call, because SimpleDateFormat keeps mutable state and is not
     * thread-safe.
     */
    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    private static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        // An unparseable string is only logged, and the Calendar keeps the current time. So
        // dayadd("abc", 1) returns tomorrow's date.
        try {
            Date d = format().parse(date);
            calendar.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static String dateStr(int year, int month, int day) {
        // Pads month and day to two digits: (2024, 3, 5) gives "2024-03-05". The year is not
        // padded.
        return year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
    }

    public static String getNowDate() {
        return format().format(new Date());
    }

    public static String dayadd(String date, int days) {
        Calendar calendar = parse(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format().format(calendar.getTime());
    }

    public static String monthadd(String date, int months) {
        Calendar calendar = parse(date);
        // Calendar clamps the day to the new month's length: "2024-01-31" plus one month gives
        // "2024-02-29".
        calendar.add(Calendar.MONTH, months);
        return format().format(calendar.getTime());
    }

    /**
     * One month later; with monthEnd the result is the last day of that month.
     */
    public static String monthadd1(String date, boolean monthEnd) {
        Calendar calendar = parse(date);
        calendar.add(Calendar.MONTH, 1);
        if (monthEnd) {
            // Applies after the month step, so "2024-01-15" with monthEnd gives "2024-02-29".
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return format().format(calendar.getTime());
    }

    /**
     * One month earlier; with monthEnd the result is the last day of that month.
     */
    public static String monthsub1(String date, boolean monthEnd) {
        Calendar calendar = parse(date);
        calendar.add(Calendar.MONTH, -1);
        if (monthEnd) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return format().format(calendar.getTime());
    }

    public static String weekadd1(String date) {
        return dayadd(date, 7);
    }

    public static String weeksub1(String date) {
        return dayadd(date, -7);
    }

    /**
     * Monday is 1 and Sunday is 7.
     */
    public static int getWeekday(String date) {
        int day = parse(date).get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Subtracting one maps Monday's 2 to 1,
        // and Sunday is moved to 7.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }
}
