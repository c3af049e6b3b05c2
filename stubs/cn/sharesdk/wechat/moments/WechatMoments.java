// Stand-in for ShareSDK's WechatMoments platform (the library isn't published): only its name.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
