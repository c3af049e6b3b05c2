// Stand-in for ShareSDK's ShareSDK (not served by any registry): hands out stand-in platforms.
package cn.sharesdk.framework;

public final class ShareSDK {
    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void setEnableAuthTag(boolean enable) {
    }
}
