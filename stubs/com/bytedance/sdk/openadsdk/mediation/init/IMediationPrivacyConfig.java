// Stand-in for Pangle/CSJ's IMediationPrivacyConfig (not served by any registry).
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationPrivacyConfig {
    boolean isLimitPersonalAds();

    boolean isProgrammaticRecommend();
}
