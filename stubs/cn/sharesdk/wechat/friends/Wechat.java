// Stand-in for ShareSDK's Wechat platform (not served by any registry): only its name.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
