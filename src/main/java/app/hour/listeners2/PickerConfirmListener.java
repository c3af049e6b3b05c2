/*
 * Applies the time picker's choice on confirm: it copies element 0 of each array into the dialog's
 * hour and minute, redraws with updateHourCells(true), then closes the picker.
 */
package app.hour.listeners2;

import android.app.Dialog;
import android.view.View;

public final class PickerConfirmListener implements View.OnClickListener {
    private final HourEntryDialog page;
    /**
     * One-element holders read at click time, so whatever sits at index 0 when the button is
     * pressed is applied.
     */
    private final int[] hours;
    private final int[] minutes;
    private final Dialog dialog;

    public PickerConfirmListener(HourEntryDialog page, int[] hours, int[] minutes, Dialog dialog) {
        this.page = page;
        this.hours = hours;
        this.minutes = minutes;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        HourEntryDialog page = this.page;
        int[] hours = this.hours;
        int[] minutes = this.minutes;
        Dialog dialog = this.dialog;
        page.hour = hours[0];
        page.minute = minutes[0];
        page.updateHourCells(true);
        dialog.dismiss();
    }
}
