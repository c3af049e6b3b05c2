// Stand-in for Baidu Mobstat's StatService (the library isn't published): statistics calls do nothing.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
    private StatService() {
    }

    public static void init(Context context, String appKey, String channel) {
    }

    public static void start(Context context) {
    }
}
