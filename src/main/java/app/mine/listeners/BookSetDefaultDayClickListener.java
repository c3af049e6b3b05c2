/*
 * Toggles a preset default time or shift type on BookSetDefaultActivity when one of its preset
 * views is tapped; the view is identified by the index given at construction. Most indices set the
 * activity's hour and minute to a fixed preset, or clear both to -1 when that exact preset is
 * already selected, and then refresh the time display. Indices 7 and 17 instead toggle shiftType
 * and refresh the shift display. The listener holds no state of its own, so every effect lives in
 * the activity's shared fields.
 */
package app.mine.listeners;

import android.view.View;

import com.ralmedor.hour.Page.mine.book.BookSetDefaultActivity;

public final class BookSetDefaultDayClickListener implements View.OnClickListener {
    /**
     * Fixed position of the tapped preset, which picks the switch branch; any value outside 0 to
     * 17 falls to the 2:00 default.
     */
    private final int index;
    private final BookSetDefaultActivity activity;

    public BookSetDefaultDayClickListener(BookSetDefaultActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Presets by index: 0 to 6 set 4:00, 7:00, 10:00, 13:00, 15:00, 18:00 and 21:00; 8 to 16
        // set 1:30, 4:30, 7:30, 9:30, 12:30, 15:30, 18:30, 20:30 and 23:30; every other index
        // except 7 and 17 sets 2:00.
        BookSetDefaultActivity act = activity;
        switch (index) {
            case 0:
                // Both fields must match for the preset to count as selected: with hour 4 and
                // minute 30 (index 9's preset), a tap here selects 4:00 rather than clearing.
                // Clearing writes -1 to both, a pair no preset matches, so the next tap on any
                // preset selects it.
                if (act.hour == 4 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 4;
                    act.minute = 0;
                }
                // Runs in every time branch, whether the preset was set or cleared, so the shown
                // time follows the new pair.
                act.updateTimeDisplay(false);
                break;
            case 1:
                if (act.hour == 7 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 7;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 2:
                if (act.hour == 10 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 10;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 3:
                if (act.hour == 13 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 13;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 4:
                if (act.hour == 15 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 15;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 5:
                if (act.hour == 18 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 18;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 6:
                if (act.hour == 21 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 21;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 7:
                // The shift toggle leaves hour and minute alone: shiftType 2 goes to 0, and any
                // other value, such as 5 from index 17, becomes 2.
                act.shiftType = (act.shiftType == 2) ? 0 : 2;
                // Only the shift display is refreshed here, since the time fields did not change.
                act.updateShiftDisplay();
                break;
            case 8:
                if (act.hour == 1 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 1;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 9:
                if (act.hour == 4 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 4;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 10:
                if (act.hour == 7 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 7;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 11:
                if (act.hour == 9 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 9;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 12:
                if (act.hour == 12 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 12;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 13:
                if (act.hour == 15 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 15;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 14:
                if (act.hour == 18 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 18;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 15:
                if (act.hour == 20 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 20;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 16:
                if (act.hour == 23 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 23;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 17:
                // Same toggle for shift type 5: 5 becomes 0, and 0 or 2 becomes 5.
                act.shiftType = (act.shiftType == 5) ? 0 : 5;
                act.updateShiftDisplay();
                break;
            // Catches index 18 and any other unlisted value, including negatives, and selects or
            // clears 2:00.
            default:
                if (act.hour == 2 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 2;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
        }
    }


}
