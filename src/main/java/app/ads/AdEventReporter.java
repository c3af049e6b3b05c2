/*
 * Chains string pieces onto StringBuilders and writes event codes, result classes and values into
 * SparseArray events under keys the caller chooses.
 */
package app.ads;

import android.util.SparseArray;

/**
 * Outlined builders for sync entries and labels, and the event arrays handed to the mediation
 * callbacks.
 */
public final class AdEventReporter {

    // ================= 字符串构建 =================

    public static StringBuilder startEntry(String str, String tag) {
        // Starts a new builder with str then tag; for example startEntry("id", ":") followed by
        // finishEntry(sb, 7, ";") gives "id:7;".
        return new StringBuilder(str).append(tag);
    }

    public static String finishEntry(StringBuilder sb, Object value, String suffix) {
        // Appends to the caller's builder, so it is changed in place as well as read out;
        // appendWithSuffix and appendPair behave the same way.
        sb.append(value).append(suffix);
        return sb.toString();
    }

    public static String appendWithSuffix(StringBuilder sb, Object value, String suffix) {
        sb.append(value).append(suffix);
        return sb.toString();
    }

    public static String appendPair(StringBuilder sb, Object value, String suffix) {
        sb.append(value).append(suffix);
        return sb.toString();
    }

    public static StringBuilder joinLabels(String a, String b, String c) {
        // Returns the builder rather than a String so the caller can keep appending.
        return new StringBuilder(a).append(b).append(c);
    }

    public static String concat(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String formatTitle(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    // ================= 事件 =================

    /**
     * Stores the event code under codeKey and the result class under classKey.
     */
    public static void putEvent(int code, SparseArray<Object> event, int codeKey, int classKey, Class<?> resultClass) {
        // SparseArray holds one value per key, so if codeKey equals classKey the class replaces
        // the code.
        event.put(codeKey, code);
        event.put(classKey, resultClass);
    }

    public static void fillEvent(int code, SparseArray<Object> event, int codeKey, int classKey, Class<?> resultClass) {
        putEvent(code, event, codeKey, classKey, resultClass);
    }

    /**
     * As putEvent, plus one value stored under valueKey.
     */
    public static void fillEventWithValue(int code, SparseArray event, int codeKey, int classKey, Class<?> resultClass, int value, int valueKey) {
        event.put(codeKey, code);
        event.put(classKey, resultClass);
        // value is stored boxed as an Integer; a valueKey equal to codeKey or classKey replaces
        // that entry.
        event.put(valueKey, value);
    }
}
