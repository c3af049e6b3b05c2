/*
 * Toggles a preset default time or shift type on BookSetDefaultActivity for the preset view at the
 * index fixed at construction. It writes the same hour, minute and shiftType fields as the day
 * preset listener, so a choice made through one replaces the other's. Time branches set hour and
 * minute to a preset, or clear both to -1 when that preset is already selected, and then refresh
 * the time display. Indices 3 and 14 toggle shiftType, and index 16 opens the activity's time
 * picker instead.
 */
package app.mine.listeners;

import android.view.View;

import com.ralmedor.hour.Page.mine.book.BookSetDefaultActivity;

public final class BookSetDefaultTimeClickListener implements View.OnClickListener {
    /**
     * Position of the tapped preset; values outside 0 to 17 take the 3:00 default branch.
     */
    private final int index;
    private final BookSetDefaultActivity activity;

    public BookSetDefaultTimeClickListener(BookSetDefaultActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Presets by index: 0 to 2 set 5:00, 8:00 and 11:00; 4 to 7 set 16:00, 19:00, 22:00 and
        // 24:00; 8 to 13 set 2:30, 5:30, 8:30, 10:30, 13:30 and 16:30; 15 sets 21:30, 17 sets 0:00
        // and the default sets 3:00.
        BookSetDefaultActivity act = activity;
        switch (index) {
            case 0:
                if (act.hour == 5 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 5;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 1:
                if (act.hour == 8 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 8;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 2:
                if (act.hour == 11 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 11;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 3:
                // Shift toggle for type 1 that leaves hour and minute as they are: 1 becomes 0,
                // and any other value becomes 1.
                act.shiftType = (act.shiftType == 1) ? 0 : 1;
                act.updateShiftDisplay();
                break;
            case 4:
                if (act.hour == 16 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 16;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 5:
                if (act.hour == 19 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 19;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 6:
                if (act.hour == 22 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 22;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 7:
                // Hour 24 is stored as it is, not folded to 0, so it stays a separate preset from
                // index 17's 0:00; selecting one does not count the other as selected.
                if (act.hour == 24 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 24;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            case 8:
                // Both hour and minute must match: with 2:00 set, a tap here selects 2:30 instead
                // of clearing.
                if (act.hour == 2 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 2;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 9:
                if (act.hour == 5 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 5;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 10:
                if (act.hour == 8 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 8;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 11:
                if (act.hour == 10 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 10;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 12:
                if (act.hour == 13 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 13;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 13:
                if (act.hour == 16 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 16;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 14:
                // Same toggle for shift type 4: 4 becomes 0, and 0 or 1 becomes 4.
                act.shiftType = (act.shiftType == 4) ? 0 : 4;
                act.updateShiftDisplay();
                break;
            case 15:
                if (act.hour == 21 && act.minute == 30) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 21;
                    act.minute = 30;
                }
                act.updateTimeDisplay(false);
                break;
            case 16:
                // Only opens the picker; this branch changes no field and refreshes no display
                // itself.
                act.showTimePicker();
                break;
            case 17:
                // Midnight preset: clearing compares against 0:00, so a cleared state of -1 and -1
                // never matches and the tap selects midnight.
                if (act.hour == 0 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 0;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
            // Catches index 18 and any other unlisted value, and selects or clears 3:00.
            default:
                if (act.hour == 3 && act.minute == 0) {
                    act.hour = -1;
                    act.minute = -1;
                } else {
                    act.hour = 3;
                    act.minute = 0;
                }
                act.updateTimeDisplay(false);
                break;
        }
    }


}
