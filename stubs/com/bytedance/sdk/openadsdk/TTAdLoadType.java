// Stand-in for Pangle/CSJ's TTAdLoadType (not served by any registry).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
