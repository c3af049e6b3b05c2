// Stand-in for Pangle/CSJ's MediationBaseManager (not served by any registry): mediation data of a shown ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    MediationAdEcpmInfo getShowEcpm();
}
