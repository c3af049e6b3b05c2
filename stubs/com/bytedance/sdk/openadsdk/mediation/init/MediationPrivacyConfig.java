// Stand-in for Pangle/CSJ's MediationPrivacyConfig (not served by any registry): base class for the app's mediation privacy answers.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig implements IMediationPrivacyConfig {
}
