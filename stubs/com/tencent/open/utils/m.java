// Stand-in for the QQ open SDK's string helper (the library isn't published): a string's UTF-8 bytes.
package com.tencent.open.utils;

import java.nio.charset.StandardCharsets;

public final class m {
    private m() {
    }

    public static byte[] j(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }
}
