/*
 * Runs the express holder's fetchPrice as a Callable, so its result can be read through a Future
 * from ThreadUtils.submitTask.
 */
package adapter.gdt2;

import java.util.concurrent.Callable;

public final class ExpressPriceTask implements Callable {
    public final ExpressAdHolder holder;

    public ExpressPriceTask(ExpressAdHolder expressAdHolder) {
        this.holder = expressAdHolder;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        return this.holder.fetchPrice();
    }
}
