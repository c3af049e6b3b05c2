// Stand-in for ShareSDK's Wechat platform (the library isn't published): only its name.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
