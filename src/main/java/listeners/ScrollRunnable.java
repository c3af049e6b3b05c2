/*
 * Holds an activity and a horizontal target taken when the runnable is built, and scrolls the
 * activity's timeScroll there when run.
 */
package listeners;

import com.ralmedor.hour.Page.mine.book.BookSetDefaultActivity;

/**
 * Scrolls timeScroll horizontally to scrollX, keeping the vertical offset at 0.
 */
public final class ScrollRunnable implements Runnable {
    private final BookSetDefaultActivity activity;
    private final int scrollX;

    public ScrollRunnable(BookSetDefaultActivity activity, int scrollX) {
        this.activity = activity;
        this.scrollX = scrollX;
    }

    @Override
    public final void run() {
        // smoothScrollTo animates the move instead of jumping.
        this.activity.timeScroll.smoothScrollTo(this.scrollX, 0);
    }
}
