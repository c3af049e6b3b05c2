// Stand-in for Tencent GDT's SDKStatus (not served by any registry): reports a stand-in version.
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    private SDKStatus() {
    }

    public static String getIntegrationSDKVersion() {
        return "stub";
    }
}
