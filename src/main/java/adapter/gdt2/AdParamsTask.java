/*
 * Wraps the owner's processAdParams call on a stored map in a Callable, so its result can be
 * obtained through a Future, for example from ThreadUtils.submitTask.
 */
package adapter.gdt2;

import java.util.Map;
import java.util.concurrent.Callable;

public final class AdParamsTask implements Callable {
    public final GdtMediationAdapter owner;
    public final Map params;

    public AdParamsTask(GdtMediationAdapter gdtMediationAdapter, Map map) {
        this.owner = gdtMediationAdapter;
        this.params = map;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        return this.owner.processAdParams(this.params);
    }
}
