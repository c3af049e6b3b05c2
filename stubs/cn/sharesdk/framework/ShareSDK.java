// Stand-in for ShareSDK's ShareSDK (the library isn't published): hands out stand-in platforms.
package cn.sharesdk.framework;

public final class ShareSDK {
    /** Names of the platforms whose share was reported to the app's listener, in order. */
    public static final java.util.List<String> shared = new java.util.ArrayList<>();

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void setEnableAuthTag(boolean enable) {
    }
}
