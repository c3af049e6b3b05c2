/*
 * Tells the holder's native ad that it lost the bid, passing price 0, the stored reason and a null
 * third argument, packaged as a Runnable.
 */
package adapter.gdt2;

public final class NativeLossNotifier implements Runnable {
    public final GdtAdLoader.NativeAdHolder holder;
    public final int reason;

    public NativeLossNotifier(GdtAdLoader.NativeAdHolder nativeAdHolder, int reason) {
        this.holder = nativeAdHolder;
        this.reason = reason;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.holder.nativeAd.sendLossNotification(0, this.reason, null);
    }
}
