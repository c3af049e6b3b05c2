// Stand-in for ShareSDK's WechatFavorite platform (not served by any registry): only its name.
package cn.sharesdk.wechat.favorite;

public final class WechatFavorite {
    public static final String NAME = "WechatFavorite";

    private WechatFavorite() {
    }
}
