/*
 * Mob SDK privacy controller in which every overridden check returns false. Each listed kind of
 * device data is therefore reported as not enabled, including phone state, location, advertising
 * and Android IDs, app list, Wi-Fi, IP address and OAID.
 */
package app.init;

import com.mob.MobCustomController;

public final class PrivacyController extends MobCustomController {
    @Override public final boolean isPhoneStateDataEnable() { return false; }
    @Override public final boolean isCellLocationDataEnable() { return false; }
    @Override public final boolean isLocationDataEnable() { return false; }
    @Override public final boolean isAdvertisingIdEnable() { return false; }
    @Override public final boolean isAndroidIdEnable() { return false; }
    @Override public final boolean isAppListDataEnable() { return false; }
    @Override public final boolean isSocietyPlatformDataEnable() { return false; }
    @Override public final boolean isWifiDataEnable() { return false; }
    @Override public final boolean isIpAddressEnable() { return false; }
    @Override public final boolean isOaidEnable() { return false; }
}
