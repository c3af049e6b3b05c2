/*
 * Takes a date picked in a DatePickerDialog, stores it as a zero-padded year-month-day string in
 * the start or end date field of StatisticsSetActivity, and then asks the activity to refresh its
 * selection.
 */
package app.listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsSetActivity;

public final class StartEndDateListener implements DatePickerDialog.OnDateSetListener {


    public final int mode;
    public final StatisticsSetActivity activity;
    public StartEndDateListener(StatisticsSetActivity activity, int id) {
        this.mode = id;
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, hence the +1; month 0 and day 5 become "01" and "05".
        String date = String.format("%d-%02d-%02d", year, (month + 1), day);
        // Mode 1 sets the start date; any other mode sets the end date.
        if (mode == 1) {
            activity.startDate = date;
        } else {
            activity.endDate = date;
        }
        activity.refreshSelection();
    }


}
