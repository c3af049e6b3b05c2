// Stand-in for Pangle/CSJ's MediationBaseManager (the library isn't published): mediation data of a shown ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    MediationAdEcpmInfo getShowEcpm();
}
