/*
 * When run, smoothly scrolls the dialog's hour scroll view to the stored horizontal offset,
 * keeping the vertical offset at 0.
 */
package app.hour.listeners2;

public final class ScrollRunnable implements Runnable {
    private final HourEntryDialog page;
    private final int scrollX;

    public ScrollRunnable(HourEntryDialog page, int scrollX) {
        this.page = page;
        this.scrollX = scrollX;
    }

    @Override
    public final void run() {
        HourEntryDialog page = this.page;
        page.hourScroll.smoothScrollTo(scrollX, 0);
    }
}
