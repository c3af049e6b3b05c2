/*
 * Supplies the ad SDK's privacy switches. SplashAdPreloader.initAdSdk hands this controller to the
 * SDK config. It reports location, external-storage write and Android ID access as off, reports
 * phone and Wi-Fi state as on, and returns a fresh PrivacyConfig for mediation.
 */
package app.ads2;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

public final class AdCustomController extends TTCustomController {
        @Override
        public IMediationPrivacyConfig getMediationPrivacyConfig() {
            return new PrivacyConfig();
        }

        @Override
        public boolean isCanUseLocation() {
            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            return true;
        }

        @Override
        public boolean isCanUseWifiState() {
            return true;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            return false;
        }

        @Override
        public boolean isCanUseAndroidId() {
            return false;
        }
    }
