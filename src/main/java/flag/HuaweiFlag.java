/*
 * Lazily creates one process-wide holder of a boolean. The value is read once from the private
 * preferences file "huaweiflag", key "issuccess", and defaults to false.
 */
package flag;

import android.content.Context;
import android.content.SharedPreferences;

public final class HuaweiFlag {

    public static HuaweiFlag instance = null;
    public boolean succeeded;

    public HuaweiFlag(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("huaweiflag", Context.MODE_PRIVATE);
        succeeded = preferences.getBoolean("issuccess", false);
    }

    /**
     * Synchronized so two first calls cannot build two instances; later calls ignore their
     * context.
     */
    public static synchronized HuaweiFlag getInstance(Context context) {
        if (null == instance) {
            instance = new HuaweiFlag(context);
        }
        return instance;
    }
}
