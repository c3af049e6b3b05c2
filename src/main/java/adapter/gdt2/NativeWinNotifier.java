/*
 * Reports a bid win to the native ad using the holder's cpm truncated to int, e.g. 50.2 sends 50.
 */
package adapter.gdt2;

public final class NativeWinNotifier implements Runnable {
    public final GdtAdLoader.NativeAdHolder holder;

    public NativeWinNotifier(GdtAdLoader.NativeAdHolder nativeAdHolder) {
        this.holder = nativeAdHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.holder.nativeAd.sendWinNotification((int) this.holder.getCpm());
    }
}
