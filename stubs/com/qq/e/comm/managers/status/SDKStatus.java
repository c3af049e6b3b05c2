// Stand-in for Tencent GDT's SDKStatus (the library isn't published): reports a stand-in version.
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    private SDKStatus() {
    }

    public static String getIntegrationSDKVersion() {
        return "stub";
    }
}
