/*
 * Returns GDT's integration SDK version from SDKStatus as a Callable result, so callers can fetch
 * it through a Future, e.g. via ThreadUtils.submitTask.
 */
package adapter.gdt2;

import com.qq.e.comm.managers.status.SDKStatus;

import java.util.concurrent.Callable;

public final class IntegrationVersionTask implements Callable {
    public final GdtMediationAdapter owner;

    public IntegrationVersionTask(GdtMediationAdapter gdtMediationAdapter) {
        this.owner = gdtMediationAdapter;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        return SDKStatus.getIntegrationSDKVersion();
    }
}
