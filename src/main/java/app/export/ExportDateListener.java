/*
 * Writes a date picked in a DatePickerDialog into ExportSetActivity, as the start date when
 * dateType is 1 and as the end date for any other value, then refreshes the display.
 */
package app.export;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ralmedor.hour.Page.exportstatistics.export.ExportSetActivity;

public final class ExportDateListener implements DatePickerDialog.OnDateSetListener {
    public final ExportSetActivity activity;
    public final int dateType;

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, so month 0 and day 5 are written as "-01-05" after the
        // year.
        String dateStr = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth);
        if (dateType == 1) {
            activity.startDate = dateStr;
        } else {
            activity.endDate = dateStr;
        }
        activity.refreshDisplay();
    }

    public ExportDateListener(ExportSetActivity activity, int dateType) {
        this.activity = activity;
        this.dateType = dateType;
    }
}
