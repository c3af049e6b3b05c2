/*
 * Runs the holder's fetchPrice as a Callable, so its result can be read through a Future from
 * ThreadUtils.submitTask.
 */
package adapter.gdt2;

import java.util.concurrent.Callable;

public final class BannerPriceTask implements Callable {
    public final GdtAdLoader.BannerHolder holder;

    public BannerPriceTask(GdtAdLoader.BannerHolder bannerHolder) {
        this.holder = bannerHolder;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        return this.holder.fetchPrice();
    }
}
