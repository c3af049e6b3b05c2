package com.ralmedor.baselib.utils;

import app.ads3.AdUtils;

public class numberUtil {

    /**
     * Drops the trailing zeros of a decimal string (AdUtils.stripTrailingZeros); a string without a point is
     * returned unchanged.
     */
    public static String delete0(String value) {
        return AdUtils.stripTrailingZeros(value);
    }
}
