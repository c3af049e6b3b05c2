package com.ralmedor.baselib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles: each operand goes through its decimal string, so
 * 0.1 + 0.2 gives 0.3 and 1250 × 0.01 gives 12.5.
 */
public class doubleUtils {

    public static BigDecimal add(double a, double b) {
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b)));
    }

    public static BigDecimal sub(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b)));
    }

    public static BigDecimal mul(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b)));
    }

    public static BigDecimal div(double a, double b) {
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), 10, RoundingMode.HALF_UP);
    }
}
