/*
 * Reports a bid win to the express ad using the holder's cpm truncated to int, e.g. 88.7 sends 88.
 */
package adapter.gdt2;

public final class ExpressWinNotifier implements Runnable {
    public final ExpressAdHolder holder;

    public ExpressWinNotifier(ExpressAdHolder expressAdHolder) {
        this.holder = expressAdHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.holder.expressAd.sendWinNotification((int) this.holder.getCpm());
    }
}
