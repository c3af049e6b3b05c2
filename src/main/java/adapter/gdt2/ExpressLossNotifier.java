/*
 * Tells the holder's express ad that it lost the bid, passing price 0, the stored reason and a
 * null third argument, packaged as a Runnable.
 */
package adapter.gdt2;

public final class ExpressLossNotifier implements Runnable {
    public final ExpressAdHolder holder;
    public final int reason;

    public ExpressLossNotifier(ExpressAdHolder expressAdHolder, int reason) {
        this.holder = expressAdHolder;
        this.reason = reason;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.holder.expressAd.sendLossNotification(0, this.reason, null);
    }
}
