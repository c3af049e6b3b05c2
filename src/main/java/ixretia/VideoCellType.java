package ixretia;

import java.util.Locale;

/**
 * 视频cell的类型
 */
public enum VideoCellType {

    // 无价值
    NO_VALUE,
    // 视频组件
    VIDEO_CELL,
    // 视频头部组件
    VIDEO_HEAD,
    // 直播组件
    LIVE_CELL,
    // 直播头部组件
    LIVE_CARD,
    ;

    /**
     * The key follows the constant name, so LIVE_CARD gives "live_card" and renaming a constant
     * changes its key.
     */
    public String toKey() {
        return name().toLowerCase(Locale.ROOT);
    }
}
