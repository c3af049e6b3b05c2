// Stand-in for ShareSDK's QZone platform (not served by any registry): only its name.
package cn.sharesdk.tencent.qzone;

public final class QZone {
    public static final String NAME = "QZone";

    private QZone() {
    }
}
