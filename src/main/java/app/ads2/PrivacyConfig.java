/*
 * Mediation privacy settings returned by AdCustomController: personalised ads are not limited and
 * programmatic recommendation is allowed.
 */
package app.ads2;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

public final class PrivacyConfig extends MediationPrivacyConfig {
        @Override
        public boolean isLimitPersonalAds() {
            return false;
        }

        @Override
        public boolean isProgrammaticRecommend() {
            return true;
        }
    }
