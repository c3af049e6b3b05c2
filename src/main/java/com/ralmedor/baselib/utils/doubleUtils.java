package com.ralmedor.baselib.utils;

import java.math.BigDecimal;

import app.ads3.AdUtils;

/**
 * Exact decimal arithmetic on doubles (AdUtils' decimal helpers under the names the older code calls):
 * 0.1 + 0.2 gives 0.3 and 1250 × 0.01 gives 12.5.
 */
public class doubleUtils {

    public static BigDecimal add(double a, double b) {
        return AdUtils.addDecimal(a, b);
    }

    public static BigDecimal sub(double a, double b) {
        return AdUtils.subtractDecimal(a, b);
    }

    public static BigDecimal mul(double a, double b) {
        return AdUtils.multiplyDecimal(a, b);
    }

    public static BigDecimal div(double a, double b) {
        return AdUtils.divideDecimal(a, b);
    }
}
