/*
 * Maps 1 to 7 onto Chinese weekday characters, with 7 as Sunday; any other value yields an empty
 * string.
 */
package com.ralmedor.baselib.tools;

public class ToolsString {
    public static String getWeekNameByIntval(int weekIntval)
    {
        if(weekIntval==1) return "一";
        if(weekIntval==2) return "二";
        if(weekIntval==3) return "三";
        if(weekIntval==4) return "四";
        if(weekIntval==5) return "五";
        if(weekIntval==6) return "六";
        if(weekIntval==7) return "日";
        return "";
    }
}
