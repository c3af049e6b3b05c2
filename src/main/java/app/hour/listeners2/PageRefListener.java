package app.hour.listeners2;

import app.picker.TimePicker;

/**
 * Holds the page so the remark picker's click handlers can reach it.
 */
public final class PageRefListener implements TimePicker.PageStackStream {
    public final HourEntryDialog page;

    public PageRefListener(HourEntryDialog page) {
        this.page = page;
    }
}
