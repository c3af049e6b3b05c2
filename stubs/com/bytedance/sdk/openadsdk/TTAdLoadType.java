// Stand-in for Pangle/CSJ's TTAdLoadType (the library isn't published).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
