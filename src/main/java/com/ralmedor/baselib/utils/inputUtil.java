package com.ralmedor.baselib.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Amount input filter: digits with at most one point and two decimals, and a value not above
 * the maximum.
 */
public class inputUtil implements InputFilter {
    private double maxValue = Double.MAX_VALUE;

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit, with dest's dstart..dend range replaced
        // by the new characters.
        String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
        if (result.isEmpty()) {
            return null;
        }
        // Accepts "12", "12.", ".5" and "12.34" but not "12.345" or "1.2". Returning "" discards
        // the whole edit.
        if (!result.matches("[0-9]*([.][0-9]{0,2})?")) {
            return "";
        }
        // A lone point passes the pattern but parseDouble would reject it, so it is allowed before
        // parsing.
        if (result.equals(".")) {
            return null;
        }
        try {
            // With a maximum of 100, typing "100.5" is refused.
            if (Double.parseDouble(result) > maxValue) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return null;
    }
}
