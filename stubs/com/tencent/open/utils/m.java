// Stand-in for the QQ open SDK's string helper (not served by any registry): a string's UTF-8 bytes.
package com.tencent.open.utils;

import java.nio.charset.StandardCharsets;

public final class m {
    private m() {
    }

    public static byte[] j(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }
}
