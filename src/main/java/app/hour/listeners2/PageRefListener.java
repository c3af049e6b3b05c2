package app.hour.listeners2;

import app.hour.listeners4.ActionPopup;

/**
 * Holds the page so ActionPopup callbacks can reach it.
 */
public final class PageRefListener implements ActionPopup.Callback {
    private final HourEntryDialog page;

    public PageRefListener(HourEntryDialog page) {
        this.page = page;
    }
}
