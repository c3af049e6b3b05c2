/*
 * Static helpers for an ad module: exact decimal arithmetic, little-endian byte packing, hex and
 * MD5 encoding, argument checks, and opening an app's page in a vendor app store. A lazily built
 * 16-byte-derived key is cached in static fields. The class also acts as a video listener whose
 * callbacks do nothing, and as a factory for concurrent maps. Most methods are independent and
 * need no call order, except that getCipherKey builds its result from computeKeyMaterial.
 */
package app.ads3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import adapter.gdt.HttpClient;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import app.util.AdParamLog;

import config.ConfigStore;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import com.ralmedor.baselib.assembly.toast.XXToast;

import v1.MapFactory;


public final class AdUtils implements NativeExpressMediaListener, MapFactory {
    public static boolean ready = false;
    public static final AdUtils primary = new AdUtils();

    public static byte[] keyMaterial;

    public static volatile byte[] cachedKey;
    public static final AdUtils secondary = new AdUtils();

    public static final AdUtils tertiary = new AdUtils();

    public static byte[] unusedKey;
    public static final AdUtils quaternary = new AdUtils();

    public static final AdUtils quinary = new AdUtils();

    public static final AdUtils senary = new AdUtils();

    /**
     * Joins two configuration values with no separator between them.
     */
    public static String buildTrackingKey() {
        return ConfigStore.getValue("") + ConfigStore.getValue("");
    }

    /**
     * Copies all of source into destination starting at offset. A negative offset is rejected. A
     * null source fails with a NullPointerException at source.length rather than with one of these
     * messages. For example, destination length 8 and source length 3 accept offsets 0 to 5;
     * offset 6 fails with a message reporting 5.
     */
    public static void copyInto(byte[] destination, byte[] source, int offset) {
        if (offset < 0) {
            throw new IllegalArgumentException("start should be more than zero!");
        } else if (destination == null || destination.length == 0) {
            throw new IllegalArgumentException("dst array should not be null or empty");
        } else if (source.length == 0) {
            throw new IllegalArgumentException("src array should not be null or empty");
        } else if (destination.length < source.length) {
            throw new IllegalArgumentException(AdParamLog.newBuilder("dst array length should be longer than:").append(source.length).toString());
        } else if (destination.length < source.length + offset) {
            throw new IllegalArgumentException(AdParamLog.newBuilder("start should be less than:").append(destination.length - source.length).toString());
        } else {
            System.arraycopy(source, 0, destination, offset, source.length);
        }
    }

    /**
     * Each double goes through Double.toString so the decimal gets the short printed form, not the
     * binary expansion: 0.1 plus 0.2 gives exactly 0.3.
     */
    public static BigDecimal addDecimal(double a, double b) {
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b)));
    }

    /**
     * Returns true as soon as any keyword occurs in either string. The match is case-sensitive, so
     * callers lowercase their inputs first. Empty or null values are skipped, and an empty keyword
     * list returns false.
     */
    public static boolean containsAnyKeyword(String value, String value2, String... keywords) {
        for (String keyword : keywords) {
            if (!TextUtils.isEmpty(value) && value.contains(keyword)) {
                return true;
            }
            if (!TextUtils.isEmpty(value2) && value2.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList getServerHosts() {
        ArrayList arrayList = new ArrayList(3);
        String str1 = ConfigStore.getValue("").replace("https://", "");
        String str2 = ConfigStore.getValue("").replace("https://", "");
        String str3 = ConfigStore.getValue("").replace("https://", "");
        arrayList.add(str1);
        arrayList.add(str2);
        arrayList.add(str3);
        return arrayList;
    }

    /**
     * Returns the value unchanged if it has no dot or starts with one. Otherwise the reluctant
     * pattern still has to reach the end of the string, so it removes the whole run of trailing
     * zeros: "1.50" becomes "1.5".
     */
    public static String stripTrailingZeros(String value) {
        if (value.indexOf(".") <= 0) {
            return value;
        }
        return value.replaceAll("0+?$", "").replaceAll("", "");
    }

    /**
     * Keeps 10 significant digits and rounds away from zero, so 1 divided by 3 gives 0.3333333334.
     * A zero divisor throws ArithmeticException.
     */
    public static BigDecimal divideDecimal(double a, double b) {
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), new MathContext(10, RoundingMode.UP));
    }

    /**
     * Needs offset + 3 to lie inside destination, or it throws ArrayIndexOutOfBoundsException.
     */
    public static void writeIntLe(int value, byte[] destination, int offset) {
        byte[] data = intToBytes(value);
        destination[offset] = data[0];
        destination[offset + 1] = data[1];
        destination[offset + 2] = data[2];
        destination[offset + 3] = data[3];
    }

    // Little-endian: low 16 bits first, then the high 16 bits.
    public static byte[] intToBytes(int value) {
        byte[] data = new byte[4];
        writeShortLe(value & 0xffff, data, 0);
        // The arithmetic shift can carry the sign bit, but writeShortLe masks to 16 bits, so the
        // result is the same. For 0x12345678 the bytes are 78 56 34 12.
        writeShortLe((value & ~0xffff) >> 16, data, 2);
        return data;
    }

    /**
     * The inverse of intToBytes, with the low-order byte first: bytes 78 56 34 12 rebuild
     * 0x12345678.
     */
    public static int bytesToInt(byte b1, byte b2, byte b3, byte b4) {
        return toUnsignedShort(b1, b2) | (toUnsignedShort(b3, b4) << 16);
    }

    public static void writeShortLe(int value, byte[] destination, int offset) {
        destination[offset] = (byte) (value & 0xff);
        destination[offset + 1] = (byte) ((value & 0xff00) >> 8);
    }

    public static boolean isMediaUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a non-Activity context. A null
     * or empty package leaves the intent free for any handler.
     */
    public static Intent buildViewIntent(String uriString, String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uriString));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        return intent;
    }

    public static BigDecimal multiplyDecimal(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b)));
    }

    /**
     * Does nothing, not even the toast, when context is null or packageName is empty. Brand and
     * manufacturer are both lowercased with Locale.ROOT, so a match on either picks a vendor
     * store. A device that matches several keyword groups gets every matching store in this order.
     */
    public static void openAppMarket(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            ArrayList intents = new ArrayList();
            String value = Build.BRAND;
            String value2;
            if (value == null) {
                value2 = "";
            } else {
                value2 = value.toLowerCase(Locale.ROOT);
            }
            String value3 = Build.MANUFACTURER;
            String value4;
            if (value3 == null) {
                value4 = "";
            } else {
                value4 = value3.toLowerCase(Locale.ROOT);
            }
            if (containsAnyKeyword(value2, value4, "huawei")) {
                intents.add(buildViewIntent("appmarket://details?id=" + packageName, "com.huawei.appmarket"));
            }
            if (containsAnyKeyword(value2, value4, "honor")) {
                // Honor devices try the Honor store first, then the Huawei store with the same
                // link.
                intents.add(buildViewIntent("appmarket://details?id=" + packageName, "com.hihonor.appmarket"));
                intents.add(buildViewIntent("appmarket://details?id=" + packageName, "com.huawei.appmarket"));
            }
            if (containsAnyKeyword(value2, value4, "xiaomi", "redmi", "blackshark")) {
                intents.add(buildViewIntent("mimarket://details?id=" + packageName, "com.xiaomi.market"));
            }
            if (containsAnyKeyword(value2, value4, "oppo", "realme", "oneplus")) {
                intents.add(buildViewIntent("oppomarket://details?packagename=" + packageName, "com.heytap.market"));
                intents.add(buildViewIntent("oppomarket://details?packagename=" + packageName, "com.oppo.market"));
            }
            if (containsAnyKeyword(value2, value4, "vivo", "iqoo")) {
                intents.add(buildViewIntent("vivomarket://details?id=" + packageName, "com.bbk.appstore"));
            }
            if (containsAnyKeyword(value2, value4, "samsung")) {
                intents.add(buildViewIntent("samsungapps://ProductDetail/" + packageName, "com.sec.android.app.samsungapps"));
            }
            if (containsAnyKeyword(value2, value4, "meizu")) {
                intents.add(buildViewIntent("mstore://details?package_name=" + packageName, "com.meizu.mstore"));
            }
            intents.add(buildViewIntent("market://details?id=" + packageName, null));
            // Try the vendor markets first, then the generic market link.
            Iterator it = intents.iterator();
            while (it.hasNext()) {
                boolean resolve = false;
                try {
                    Intent intent = (Intent) it.next();
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                        resolve = true;
                    }
                } catch (ActivityNotFoundException | SecurityException unused) {
                }
                if (resolve) {
                    return;
                }
            }
            // The toast says that no app market was found and asks the user to try again later.
            XXToast.showText(context, "未找到应用市场，请稍后再试");
        }
    }

    public static BigDecimal subtractDecimal(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b)));
    }

    public static void requireTrue(boolean value, String message) {
        if (!value) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns 32 hex characters. The exception is only wrapped, because MD5 is a required
     * MessageDigest algorithm on the Java platform.
     */
    public static String md5Hex(byte[] bytes, boolean uppercase) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(bytes);
            return toHex(md5.digest(), uppercase);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    // Lazily derives the key once (double-checked locking) and caches it.
    public static byte[] getCipherKey() throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // The outer check skips locking once the volatile field is set, and the inner check stops
        // a second thread from deriving the key again after waiting on the lock.
        if (cachedKey == null) {
            synchronized (AdUtils.class) {
                if (cachedKey == null) {
                    byte[] keyMaterial = computeKeyMaterial();
                    byte[] key = new byte[16];
                    // Requires the key material to be at least 16 bytes long, or arraycopy throws
                    // IndexOutOfBoundsException.
                    System.arraycopy(keyMaterial, 0, key, 0, 16);
                    CipherHelper cipher = new CipherHelper();
                    // The same 16 bytes are passed as both key arguments. The final call is given
                    // an empty input.
                    cipher.init(2, key, key);
                    cachedKey = cipher.doFinal(new byte[0]);
                }
            }
        }
        return cachedKey;
    }

    /**
     * Each byte is read unsigned and padded to two digits, so (byte) -1 becomes "ff" and 5 becomes
     * "05".
     */
    public static String toHex(byte[] bytes, boolean uppercase) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xff);
            if (uppercase) {
                hex = hex.toUpperCase();
            }
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
            builder.append("");
        }
        return builder.toString();
    }

    // Modular exponentiation result, cached after the first call.
    public static byte[] computeKeyMaterial() {
        if (keyMaterial != null) {
            return keyMaterial;
        }
        // The three operands come from decimal strings on HttpClient. BigInteger.toByteArray is
        // big-endian and may add a leading sign byte.
        return keyMaterial = new BigInteger(HttpClient.modPowBase).modPow(new BigInteger(HttpClient.modPowExponent), new BigInteger(HttpClient.modPowModulus)).toByteArray();
    }

    public static void checkArgument(boolean value) {
        if (!value) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Combines two bytes, low byte first, into a value from 0 to 65535.
     */
    public static int toUnsignedShort(byte b1, byte b2) {
        return (b1 & 0xff) | (b2 & 0xff) << 8;
    }

    /**
     * Like toUnsignedShort but narrowed to a signed short, so bytes FF FF give -1.
     */
    public static short toShortLe(byte b1, byte b2) {
        return (short) ((short) (b1 & 0xff) | ((short) (b2 & 0xff) << 8));
    }

    /**
     * Values 1 to 6 map to the Chinese numerals one to six, 7 maps to 日 as used for Sunday in
     * weekday names, and any other value gives an empty string.
     */
    public static String chineseNumeral(int dayOfWeek) {
        return dayOfWeek == 1 ? "一" : dayOfWeek == 2 ? "二" : dayOfWeek == 3 ? "三" : dayOfWeek == 4 ? "四" : dayOfWeek == 5 ? "五" : dayOfWeek == 6 ? "六" : dayOfWeek == 7 ? "日" : "";
    }

    public static void requireState(boolean value) {
        if (!value) {
            throw new IllegalStateException();
        }
    }

    /**
     * Every video callback from here on is empty, so each event is accepted and ignored.
     */
    @Override
    public void onVideoCached(NativeExpressADView view) {
    }

    @Override
    public void onVideoComplete(NativeExpressADView view) {
    }

    @Override
    public void onVideoError(NativeExpressADView view, AdError adError) {
    }

    @Override
    public void onVideoInit(NativeExpressADView view) {
    }

    @Override
    public void onVideoLoading(NativeExpressADView view) {
    }

    @Override
    public void onVideoPageClose(NativeExpressADView view) {
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView view) {
    }

    @Override
    public void onVideoPause(NativeExpressADView view) {
    }

    @Override
    public void onVideoReady(NativeExpressADView view, long videoDuration) {
    }

    @Override
    public void onVideoStart(NativeExpressADView view) {
    }

    @Override
    public Object newConcurrentMap() {
        // Each call returns a new, empty map.
        return new ConcurrentHashMap();
    }
}
