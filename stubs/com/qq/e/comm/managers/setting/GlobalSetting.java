// Stand-in for Tencent GDT's GlobalSetting (the library isn't published): settings are ignored.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public final class GlobalSetting {
    private GlobalSetting() {
    }

    public static void setExtraUserData(Map<?, ?> extraUserData) {
    }
}
