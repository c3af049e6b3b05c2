/*
 * Static helpers that wrap StringBuilder, Log.d and ImageView tinting. Several have identical
 * bodies under different names, so each can stand in for its twin with the same result. None of
 * them keeps state.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.Map;

/**
 * Outlined string-building, logging and icon-tinting statics.
 */
public final class AdParamLog {

    // ================= 字符串构建 =================

    public static String concat(String... parts) {
        // Zero parts yield an empty string, and a null part is appended as the text null.
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String join(String a, String b) {
        // A null first argument throws NullPointerException from the StringBuilder constructor,
        // while a null second argument is appended as null.
        return new StringBuilder(a).append(b).toString();
    }

    public static String joinText(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    public static String addDelimiter(String str, String delimiter) {
        return new StringBuilder(str).append(delimiter).toString();
    }

    /**
     * Returns the builder itself, seeded with str, so the caller can keep appending; the same
     * holds for the five methods below.
     */
    public static StringBuilder newBuilder(String str) {
        return new StringBuilder(str);
    }

    public static StringBuilder startBuilder(String str) {
        return new StringBuilder(str);
    }

    public static StringBuilder startText(String str) {
        return new StringBuilder(str);
    }

    public static StringBuilder startMessage(String str) {
        return new StringBuilder(str);
    }

    public static StringBuilder builder(String str) {
        return new StringBuilder(str);
    }

    public static StringBuilder build(String str) {
        return new StringBuilder(str);
    }

    /**
     * Example: x, y and z give a builder holding xyz.
     */
    public static StringBuilder builderOf(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    // ================= 日志 =================

    public static void log(String message, Map map) {
        // The map is appended by its toString, so message sent with map {id=7} logs sent{id=7},
        // and a null map adds null.
        Log.d("AdParamLog", message + map);
    }

    // ================= 着色 =================

    public static void tintIcon(Context context, int colorRes, ImageView icon) {
        // colorRes is a colour resource id, resolved through ContextCompat against the context
        // before tinting.
        icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)));
    }

    /**
     * Tints the icon with the colour and returns the view with the given id under root.
     */
    public static View tintAndFind(int color, ImageView icon, View root, int id) {
        icon.setImageTintList(ColorStateList.valueOf(color));
        return root.findViewById(id);
    }

    public static View tintAndFindView(int color, ImageView icon, View root, int id) {
        return tintAndFind(color, icon, root, id);
    }

    public static View findAndTint(int color, ImageView icon, View root, int id) {
        return tintAndFind(color, icon, root, id);
    }

    public static View colorAndFind(int color, ImageView icon, View root, int id) {
        return tintAndFind(color, icon, root, id);
    }
}
