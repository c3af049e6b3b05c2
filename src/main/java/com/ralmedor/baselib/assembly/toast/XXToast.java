/*
 * Shows the text as a short-duration Android toast, one per call.
 */
package com.ralmedor.baselib.assembly.toast;

import android.content.Context;
import android.widget.Toast;

public class XXToast {

    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
