/*
 * Reports a bid win to the banner view using the holder's cpm truncated to int, e.g. 123.9 sends
 * 123.
 */
package adapter.gdt2;

public final class BannerWinNotifier implements Runnable {
    public final GdtAdLoader.BannerHolder holder;

    public BannerWinNotifier(GdtAdLoader.BannerHolder bannerHolder) {
        this.holder = bannerHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.holder.bannerView.sendWinNotification((int) this.holder.getCpm());
    }
}
