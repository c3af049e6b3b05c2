// Stand-in for the Kuaishou ad SDK's logger (the library isn't published): writes to the Android log.
package com.kwad.sdk.core.d;

import android.util.Log;

public final class c_2 {
    private c_2() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
