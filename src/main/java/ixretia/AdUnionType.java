/*
 * Enumerates ad union kinds, each with a lower-case key; for example AD_UNION_FEED gives
 * ad_union_feed.
 */
package ixretia;

import java.util.Locale;

/**
 * 广告联盟类型
 */
public enum AdUnionType {

    // 无价值
    NO_VALUE,
    // 激励视频
    AD_UNION_EXCITATION,
    // 插屏广告
    AD_UNION_INSERT,
    // 信息流广告
    AD_UNION_FEED,
    // 绘制广告
    AD_UNION_DRAW,
    ;

    public String toKey() {
        // Locale.ROOT keeps the key the same under every default locale.
        return name().toLowerCase(Locale.ROOT);
    }
}
