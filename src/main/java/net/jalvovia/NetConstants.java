/*
 * Holds DEFAULT_TYPE, an int constant set to 0 in the class's static initializer.
 */
package net.jalvovia;

import okhttp3.MediaType;

/**
 * HTTP 请求相关常量。
 */
public final class NetConstants {
    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;
        MediaType.parse("application/octet-stream");
    }
}
