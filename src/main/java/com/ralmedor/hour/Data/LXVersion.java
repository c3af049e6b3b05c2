/*
 * Records the app's version name in the "XXVersion" preferences and caches it in one lazily
 * created instance. getVersion returns the last recorded name, which is empty if none has been
 * saved. setVersion reads the installed package's current version name, puts it in the cache and
 * persists it through Save. Comparing getVersion with the installed version therefore shows
 * whether the name has changed since the last setVersion.
 */
package com.ralmedor.hour.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class LXVersion {
    private static LXVersion instance = null;
    /**
     * Empty until setVersion has stored a name, because the constructor falls back to "" when the
     * preference is absent.
     */
    public String version = "";

    private LXVersion(final Context context) {
        SharedPreferences share = context.getSharedPreferences("XXVersion", Context.MODE_PRIVATE);
        this.version = share.getString("version", "");
    }

    public static synchronized LXVersion getInstance(final Context context) {
        if (instance == null) {
            instance = new LXVersion(context);
        }
        return instance;
    }

    /**
     * Uses the cached instance, so getInstance must already have created it; setVersion meets this
     * by calling getInstance before Save.
     */
    public static void Save(final Context context) {
        try {
            SharedPreferences share = context.getSharedPreferences("XXVersion", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = share.edit();
            edit.putString("version", instance.version);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public static String getVersion(final Context context) {
        LXVersion _instance = getInstance(context);
        return _instance.version;
    }
    public static void setVersion(final Context context) {
        try {
            // If the package lookup throws NameNotFoundException, only the stack trace is printed,
            // and both the cache and the stored preference keep their previous value.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;

            LXVersion _instance = getInstance(context);
            _instance.version = versionName;
            Save(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
