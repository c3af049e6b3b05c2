package com.ralmedor.baselib.utils;

public class numberUtil {

    /**
     * Drops the trailing zeros of a decimal string and then a trailing point: "12.50" gives
     * "12.5", "12.00" gives "12". A string without a point is returned unchanged.
     */
    public static String delete0(String value) {
        if (value == null || value.indexOf(".") < 0) {
            return value;
        }
        return value.replaceAll("0+$", "").replaceAll("[.]$", "");
    }
}
