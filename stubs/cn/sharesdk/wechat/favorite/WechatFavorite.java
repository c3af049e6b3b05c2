// Stand-in for ShareSDK's WechatFavorite platform (the library isn't published): only its name.
package cn.sharesdk.wechat.favorite;

public final class WechatFavorite {
    public static final String NAME = "WechatFavorite";

    private WechatFavorite() {
    }
}
