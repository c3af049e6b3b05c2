/*
 * Caches one string from the XXDataVipConfig preferences file in a lazily created shared instance,
 * empty when nothing is stored. Mode 0 is Context.MODE_PRIVATE, and this class never writes the
 * value back.
 */
package app.ledger;

import android.content.Context;

public final class VipConfig {

    public String vipDialogTime;

    public static VipConfig instance;

    public VipConfig(Context context) {
        vipDialogTime = context.getSharedPreferences("XXDataVipConfig", 0).getString("vipdialogtime", "");
    }

    public static synchronized VipConfig getInstance(Context context) {
        if (instance == null) {
            instance = new VipConfig(context);
        }
        return instance;
    }
}
