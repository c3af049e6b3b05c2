// Stand-in for MobSDK's MobCustomController (the library isn't published): the app's data-collection switches.
package com.mob;

public abstract class MobCustomController {
    public abstract boolean isPhoneStateDataEnable();

    public abstract boolean isCellLocationDataEnable();

    public abstract boolean isLocationDataEnable();

    public abstract boolean isAdvertisingIdEnable();

    public abstract boolean isAndroidIdEnable();

    public abstract boolean isAppListDataEnable();

    public abstract boolean isSocietyPlatformDataEnable();

    public abstract boolean isWifiDataEnable();

    public abstract boolean isIpAddressEnable();

    public abstract boolean isOaidEnable();
}
