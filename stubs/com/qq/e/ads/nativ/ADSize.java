// Stand-in for Tencent GDT's ADSize (the library isn't published): the blank ads size themselves to their container, so the size is only accepted.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
