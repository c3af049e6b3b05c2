/*
 * Tells the holder's banner view that it lost the bid, passing price 0, the stored reason and a
 * null third argument, packaged as a Runnable.
 */
package adapter.gdt2;

public final class BannerLossNotifier implements Runnable {
    public final GdtAdLoader.BannerHolder holder;
    public final int reason;

    public BannerLossNotifier(GdtAdLoader.BannerHolder bannerHolder, int reason) {
        this.holder = bannerHolder;
        this.reason = reason;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.holder.bannerView.sendLossNotification(0, this.reason, null);
    }
}
