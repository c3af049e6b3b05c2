// Stand-in for Pangle/CSJ's MediationPrivacyConfig (the library isn't published): base class for the app's mediation privacy answers.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig implements IMediationPrivacyConfig {
}
