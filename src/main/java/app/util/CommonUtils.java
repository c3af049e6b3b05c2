/*
 * Static helpers with no shared state, grouped into sections. They cover a decimal arithmetic
 * wrapper, drawable and layout setup, and string concatenation that often writes into a caller's
 * StringBuilder. They also cover small map builders, Base64 output, logging and code-to-name
 * lookups. Two of the lookups return the literal string "null" for unknown codes, while
 * getWebViewEventName throws instead.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import adapter.gdt.HttpClient;

import com.byazt.util.DensityUtil;
import com.byazt.query.QueryBuilder;
import com.kwad.sdk.core.d.c_2;
import com.tencent.open.utils.m;

import app.ads3.AdUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CommonUtils {

    // ================= 计算 =================

    public static double computeRatio(double a, double b, double c) {
        // Multiplies a by b with AdUtils.multiplyDecimal and converts the product to double. It
        // then passes c first and that product second to AdUtils.addDecimal.
        return AdUtils.addDecimal(
                c,
                AdUtils.multiplyDecimal(a, b).doubleValue()
        ).doubleValue();
    }

    // ================= Drawable =================

    public static int setDrawableColor(String color, GradientDrawable drawable, Context context, float radius) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised colour string. The
        // radius is only converted to pixels and returned, so the caller must set the drawable's
        // corner radius.
        drawable.setColor(Color.parseColor(color));
        return DensityUtil.dp2px(context, radius);
    }

    public static SparseArray findCachedObjects(int id, Class clazz) {
        return QueryBuilder.create()
                .withId(id)
                .withType(clazz)
                .toSparseArray();
    }

    // ================= 布局 =================

    public static LinearLayout.LayoutParams createLinearParams(TextView view, int id, int width, int height) {
        // Only the id is applied to the view; the returned params are not attached, so the caller
        // must pass them when adding the view.
        view.setId(id);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static RelativeLayout.LayoutParams createRelativeParams(int width, int height, int rule, int anchor) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // Adds exactly one rule, anchored to the given view id.
        params.addRule(rule, anchor);
        return params;
    }

    public static TextView createTextView(Context context, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        return view;
    }

    // ================= 字符串构建 =================

    public static String concatInt(String str, int value) {
        return new StringBuilder(str).append(value).toString();
    }

    public static String joinWithNumber(String left, int num, String right) {
        return new StringBuilder(left).append(num).append(right).toString();
    }

    public static String appendSubstring(String str, int start, StringBuilder sb) {
        // Writes into the caller's builder, and the returned string includes whatever the builder
        // already held. substring throws if start is past the string's length.
        sb.append(str.substring(start));
        return sb.toString();
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment is appended through its toString.
        return new StringBuilder(prefix)
                .append(fragment)
                .append(suffix)
                .toString();
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        // The append helpers change the given builder and return its whole contents, not just the
        // parts they appended.
        sb.append(a).append(b);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String a, String b, String c) {
        sb.append(a).append(b).append(c);
        return sb.toString();
    }

    public static String appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
        return sb.toString();
    }

    public static StringBuilder buildStringWithInt(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder buildFromParts(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    // ================= Map =================

    public static HashMap singletonMap(String key, String value) {
        // Unlike Collections.singletonMap, the result is a mutable HashMap.
        HashMap map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static LinkedHashMap copyToLinkedMap(Map source) {
        // Keeps the iteration order that putAll walks in the source map.
        LinkedHashMap map = new LinkedHashMap<>();
        map.putAll(source);
        return map;
    }

    // ================= 编码 =================

    public static void appendEncodedBase64(String data, int flags, StringBuilder sb, StringBuffer output) {
        // The encoded text is appended to sb, and then all of sb, including any earlier content,
        // is appended to output.
        sb.append(Base64.encodeToString(m.j(data), flags));
        output.append(sb.toString());
    }

    // ================= 日志 =================

    public static void logValue(String prefix, Boolean value) {
        // A null value is logged as the text null.
        HttpClient.log(prefix + String.valueOf(value));
    }

    public static void reportWithValue(String key, String value, String tag) {
        c_2.d(tag, new StringBuilder(key).append(value).toString());
    }

    public static void appendWithChar(StringBuilder sb, String a, char ch, String b) {
        sb.append(a).append(ch).append(b);
    }

    public static void appendFourStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    public static String concatIntAsString(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    // ================= 映射 =================

    public static String getHttpMethod(int code) {
        switch (code) {
            case 1:
                return "GET";
            case 2:
                return "POST";
            default:
                // Unknown codes return the four-letter string null, not a null reference.
                return "null";
        }
    }

    public static String getWebViewEventName(int code) {
        switch (code) {
            case 1:
                return "webViewWillAppear";
            case 2:
                return "webViewWillDisappear";
        }
        // Any code other than 1 or 2 reaches this line, and throw null raises a
        // NullPointerException.
        throw null;
    }

    public static float interpolate(float start, float end, float ratio, float base) {
        // Scales start minus end by ratio and adds base. For example, start 10, end 4, ratio 0.5
        // and base 1 give 6 × 0.5 + 1 = 4.
        return (start - end) * ratio + base;
    }

    public static String getStageName(int code) {
        switch (code) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "RESOURCE_CACHE";
            case 3:
                return "DATA_CACHE";
            case 4:
                return "SOURCE";
            case 5:
                return "ENCODE";
            case 6:
                return "FINISHED";
            default:
                // Codes outside 1 to 6 return the string null.
                return "null";
        }
    }
}
