/*
 * Caches one VIP dialog time string that is read once from the "XXDataVipConfig" preferences and
 * written back whenever it changes. getInstance loads the stored value on its first call and
 * reuses it after that. setVipTime stamps the current time in seconds and persists it through
 * Save.
 */
package com.ralmedor.hour.Data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存Vip时间
 */
public class LXSaveVip {
    private static LXSaveVip instance = null;
    /**
     * Holds whole seconds since the epoch as text, or an empty string until setVipTime has run at
     * least once.
     */
    public String vipdialogtime;

    private LXSaveVip(Context context) {
        SharedPreferences share = context.getSharedPreferences("XXDataVipConfig", Context.MODE_PRIVATE);
        this.vipdialogtime = share.getString("vipdialogtime", "");
    }

    public static synchronized LXSaveVip getInstance(Context context) {
        if (instance == null) {
            instance = new LXSaveVip(context);
        }
        return instance;
    }

    /**
     * Reads the shared instance, so getInstance must already have created it; getVipTime and
     * setVipTime both call getInstance first.
     */
    public static void Save(final Context context) {
        try {
            SharedPreferences share = context.getSharedPreferences("XXDataVipConfig", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = share.edit();
            edit.putString("vipdialogtime", instance.vipdialogtime);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public static String getVipTime(final Context context) {
        LXSaveVip _instance = getInstance(context);
        return _instance.vipdialogtime;
    }
    public static void setVipTime(final Context context) {
        // Dividing by 1000 drops the milliseconds, so 123456789 ms is stored as "123456".
        long timestamp = System.currentTimeMillis() / 1000;
        LXSaveVip _instance = getInstance(context);
        _instance.vipdialogtime = String.valueOf(timestamp);
        Save(context);
    }
}
