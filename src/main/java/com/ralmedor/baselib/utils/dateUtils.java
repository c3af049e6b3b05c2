package com.ralmedor.baselib.utils;

import com.ralmedor.baselib.tools.ToolsDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Older "yyyy-MM-dd" date helpers; the day and month steps go through ToolsDate.
 */
public class dateUtils {

    public static String DateStr(int year, int month, int day) {
        return ToolsDate.dateStr(year, month, day);
    }

    public static String AddDay1(String date) {
        return ToolsDate.dayadd(date, 1);
    }

    public static String SubDay1(String date) {
        return ToolsDate.dayadd(date, -1);
    }

    public static String AddMonth1(String date) {
        return ToolsDate.monthadd(date, 1);
    }

    public static String SubMonth1(String date) {
        return ToolsDate.monthadd(date, -1);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String GetDate() {
        return ToolsDate.getNowDate();
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss", the form of the createdate and updatedate columns.
     */
    public static String GetDateNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * The last day of the month; month is 1-12.
     */
    public static Date getEndDayofMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    public static String getTimes(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
