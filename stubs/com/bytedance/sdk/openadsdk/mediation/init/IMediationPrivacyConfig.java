// Stand-in for Pangle/CSJ's IMediationPrivacyConfig (the library isn't published).
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationPrivacyConfig {
    boolean isLimitPersonalAds();

    boolean isProgrammaticRecommend();
}
