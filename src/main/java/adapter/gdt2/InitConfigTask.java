/*
 * Packages the owner's initialize call with a given MediationInitConfig as a Runnable, so
 * initialization can be handed to an executor or posted to the main thread instead of running
 * inline.
 */
package adapter.gdt2;

import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;

public final class InitConfigTask implements Runnable {
    public final MediationInitConfig config;
    public final GdtMediationAdapter owner;

    public InitConfigTask(GdtMediationAdapter gdtMediationAdapter, MediationInitConfig mediationInitConfig) {
        this.owner = gdtMediationAdapter;
        this.config = mediationInitConfig;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.initialize(this.config);
    }
}
