/*
 * Turns each click on an HourEntryDialog control into one action picked by a mode number fixed at
 * construction. Modes flip the dialog's topChoice or bottomChoice between one value and 0, open
 * its hour-and-minute picker, or apply a preset hour and minute that a second click on the same
 * preset clears to -1. Every branch writes the dialog's public fields first and then calls the
 * matching refresh method: updateTopOptionIcons, updateBottomOptionIcons or updateHourCells. The
 * listener holds no state beyond its two final fields; all mutable state lives on the shared
 * dialog.
 */
package app.hour.listeners2;

import android.view.View;

public final class ModeToggleListener implements View.OnClickListener
{
    /**
     * Selects the branch in onClick; values 0 to 24 each have their own case, and any other value
     * falls to the default branch, which acts like mode 2.
     */
    public final int mode;
    /**
     * The dialog every branch reads and writes; it is used without a null check, so it must be
     * non-null before any click.
     */
    public final HourEntryDialog panel;
    public ModeToggleListener(HourEntryDialog dialog, int mode) {
        this.mode = mode;
        this.panel = dialog;
    }

    /**
     * The clicked view is not read; the result depends only on mode and on the dialog's current
     * topChoice, bottomChoice, hour and minute.
     */
    @Override
    public final void onClick(View view)
    {
        switch (mode) {
            // Mode 0 flips topChoice between 3 and 0: from 3 it goes to 0, and from any other
            // value, such as 1 or 4, it goes straight to 3, so this option replaces whichever top
            // option was chosen.
            case 0:
                {
                    int nextChoice;
                    HourEntryDialog dialog = panel;
                    nextChoice = dialog.topChoice;
                    if (nextChoice == 3) {
                        nextChoice = 0;
                    } else {
                        nextChoice = 3;
                    }
                    // The value is written back before the refresh call, the same
                    // write-then-refresh order every top-option branch keeps.
                    dialog.topChoice = nextChoice;
                    dialog.updateTopOptionIcons();
                } break;
            // Mode 1 flips topChoice between 1 and 0 by the same rule; mode 14 runs identical
            // code.
            case 1:
                {
                    int nextChoice;
                    HourEntryDialog dialog = panel;
                    nextChoice = dialog.topChoice;
                    // For example, a topChoice of 3 set by mode 0 becomes 1 here, not 0, because
                    // only a current 1 clears.
                    if (nextChoice == 1) {
                        nextChoice = 0;
                    } else {
                        nextChoice = 1;
                    }
                    dialog.topChoice = nextChoice;
                    dialog.updateTopOptionIcons();
                } break;
            // Mode 2 flips topChoice between 4 and 0; the default branch runs the same code.
            case 2:
                {
                    int nextChoice;
                    HourEntryDialog dialog = panel;
                    nextChoice = dialog.topChoice;
                    if (nextChoice == 4) {
                        nextChoice = 0;
                    } else {
                        nextChoice = 4;
                    }
                    dialog.topChoice = nextChoice;
                    dialog.updateTopOptionIcons();
                } break;
            // Mode 3 changes no field here and only asks the dialog to show its hour and minute
            // picker.
            case 3:
                {
                    HourEntryDialog dialog = panel;
                    dialog.showHourMinutePicker();
                } break;
            // Modes 4 to 7 do the same for bottomChoice: modes 4 and 7 flip between 4 and 0, mode
            // 5 between 3 and 0, and mode 6 between 2 and 0.
            case 4:
                {
                    HourEntryDialog dialog = panel;
                    // The conditional expression is the same toggle as the if/else form in mode 7;
                    // for example, bottomChoice 4 becomes 0 and bottomChoice 3 becomes 4.
                    dialog.bottomChoice = dialog.bottomChoice == 4 ? 0 : 4;
                    dialog.updateBottomOptionIcons();
                } break;
            case 5:
                {
                    HourEntryDialog dialog = panel;
                    dialog.bottomChoice = dialog.bottomChoice == 3 ? 0 : 3;
                    dialog.updateBottomOptionIcons();
                } break;
            case 6:
                {
                    HourEntryDialog dialog = panel;
                    dialog.bottomChoice = dialog.bottomChoice == 2 ? 0 : 2;
                    dialog.updateBottomOptionIcons();
                } break;
            case 7:
                {
                    int nextChoice;
                    HourEntryDialog dialog = panel;
                    nextChoice = dialog.bottomChoice;
                    if (nextChoice == 4) {
                        nextChoice = 0;
                    } else {
                        nextChoice = 4;
                    }
                    dialog.bottomChoice = nextChoice;
                    dialog.updateBottomOptionIcons();
                } break;
            // Modes 8 to 13, 15 and 16 preset whole hours (2, 5, 8, 10, 13, 16, 21 and 24, each
            // with minute 0), and modes 17 to 24 preset half hours (2, 4, 7, 10, 13, 15, 18 and
            // 21, each with minute 30).
            case 8:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    // The preset counts as already chosen only when both hour and minute match;
                    // for example, hour 2 with minute 30 fails this test, so mode 8 sets 2:00
                    // instead of clearing.
                    if (currentHour == 2 && dialog.minute == 0) {
                        // Hour -1 and minute -1 together mark that no preset is chosen, so a
                        // second click on the same preset clears it.
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 2;
                        minutes = 0;
                    }
                    // minute is assigned once after either branch, so hour and minute are always
                    // written as a pair before the refresh.
                    dialog.minute = minutes;
                    // Each preset branch makes this same call, with false, only after hour and
                    // minute are both set.
                    dialog.updateHourCells(false);
                } break;
            case 9:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    // Mode 9 follows the same rule for 5:00: hour 5 with minute 0 clears to -1/-1,
                    // and any other pair becomes 5:00.
                    if (currentHour == 5 && dialog.minute == 0) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 5;
                        minutes = 0;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            case 10:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    if (currentHour == 8 && dialog.minute == 0) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 8;
                        minutes = 0;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            case 11:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    if (currentHour == 10 && dialog.minute == 0) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 10;
                        minutes = 0;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            case 12:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    if (currentHour == 13 && dialog.minute == 0) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 13;
                        minutes = 0;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            case 13:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    if (currentHour == 16 && dialog.minute == 0) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 16;
                        minutes = 0;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            // Mode 14 repeats mode 1 and flips topChoice between 1 and 0.
            case 14:
                {
                    int nextChoice;
                    HourEntryDialog dialog = panel;
                    nextChoice = dialog.topChoice;
                    if (nextChoice == 1) {
                        nextChoice = 0;
                    } else {
                        nextChoice = 1;
                    }
                    dialog.topChoice = nextChoice;
                    dialog.updateTopOptionIcons();
                } break;
            // Mode 15 continues the whole-hour presets after mode 14's top-option toggle, setting
            // 21:00.
            case 15:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    if (currentHour == 21 && dialog.minute == 0) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 21;
                        minutes = 0;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            // Mode 16 sets hour 24 with minute 0; the value is stored as given, with no range
            // check here.
            case 16:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    if (currentHour == 24 && dialog.minute == 0) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 24;
                        minutes = 0;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            // Mode 17 starts the half-hour presets; the same match test clears a 2:30 that is
            // already set, while a 2:00 set by mode 8 is replaced by 2:30.
            case 17:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    if (currentHour == 2 && dialog.minute == 30) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 2;
                        minutes = 30;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            case 18:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    if (currentHour == 4 && dialog.minute == 30) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 4;
                        minutes = 30;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            case 19:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    if (currentHour == 7 && dialog.minute == 30) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 7;
                        minutes = 30;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            case 20:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    if (currentHour == 10 && dialog.minute == 30) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 10;
                        minutes = 30;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            case 21:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    if (currentHour == 13 && dialog.minute == 30) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 13;
                        minutes = 30;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            case 22:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    if (currentHour == 15 && dialog.minute == 30) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 15;
                        minutes = 30;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            case 23:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    if (currentHour == 18 && dialog.minute == 30) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 18;
                        minutes = 30;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            // Mode 24 is the last numbered case and sets 21:30.
            case 24:
                {
                    int minutes;
                    HourEntryDialog dialog = panel;
                    int currentHour = dialog.hour;
                    if (currentHour == 21 && dialog.minute == 30) {
                        dialog.hour = -1;
                        minutes = -1;
                    } else {
                        dialog.hour = 21;
                        minutes = 30;
                    }
                    dialog.minute = minutes;
                    dialog.updateHourCells(false);
                } break;
            // Any mode above 24 or below 0 lands here and flips topChoice between 4 and 0, the
            // same as mode 2.
            default:
                {
                    int nextChoice;
                    HourEntryDialog dialog = panel;
                    nextChoice = dialog.topChoice;
                    if (nextChoice == 4) {
                        nextChoice = 0;
                    } else {
                        nextChoice = 4;
                    }
                    dialog.topChoice = nextChoice;
                    dialog.updateTopOptionIcons();
                } break;
        }
    }
}
