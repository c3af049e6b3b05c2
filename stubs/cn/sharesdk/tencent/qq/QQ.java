// Stand-in for ShareSDK's QQ platform (the library isn't published): only its name.
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
