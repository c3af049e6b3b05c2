// Stand-in for ShareSDK's PlatformDb (the library isn't published): the platform's stand-in user.
package cn.sharesdk.framework;

import java.util.Locale;

public class PlatformDb {
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** A stable id derived from the platform name, e.g. "wechat-user-1". */
    public String getUserId() {
        return platformName.toLowerCase(Locale.ROOT) + "-user-1";
    }

    public String getUserName() {
        return platformName + " user";
    }

    /** No avatar: an empty URL. */
    public String getUserIcon() {
        return "";
    }
}
