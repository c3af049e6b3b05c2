// Stand-in for MobSDK's MobSDK (the library isn't published): the privacy grant is accepted and ignored.
package com.mob;

public final class MobSDK {
    private MobSDK() {
    }

    /** Callers pass either their MobCustomController or their own grant callback, so any object is taken. */
    public static void submitPolicyGrantResult(Object controllerOrCallback, boolean granted) {
    }
}
