// Stand-in for Tencent GDT's ADSize (not served by any registry): the blank ads size themselves to their container, so the size is only accepted.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
