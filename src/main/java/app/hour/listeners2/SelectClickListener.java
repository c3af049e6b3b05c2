/*
 * Turns a click into one edit of the state held by a HourEntryDialog, with the edit chosen by the
 * action code fixed at construction. Each branch writes the owner's fields directly (topChoice,
 * bottomChoice, the hour and minute pair, or tabIndex) and then calls the owner's matching refresh
 * method. The write always comes before the refresh, so the refresh sees the new value. Option and
 * slot branches act as toggles: a second click on the same control puts the field back to its
 * cleared value. Codes 0 through 25 have their own branches, and every other code falls to the
 * default.
 */
package app.hour.listeners2;

import android.view.View;

/**
 * Each instance serves one control for its lifetime, since action and owner are final and nothing
 * reassigns them, so a given button always performs the same edit on the same dialog.
 */
public final class SelectClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. It is never range-checked, so any value outside 0–25,
     * including a negative one, silently takes the default branch.
     */
    public final int action;
    public final HourEntryDialog owner;

    public SelectClickListener(HourEntryDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Code 0 changes no field itself and leaves the time entry to the owner's picker.
            case 0:
                this.owner.showHourMinutePicker();
                return;
            case 1:
                // Top-row toggle with 0 meaning nothing chosen. With topChoice at 2, a click sets
                // it to 4, and a second click sees 4 and resets it to 0. Because topChoice is a
                // single int, picking another top option overwrites this one.
                HourEntryDialog owner = this.owner;
                owner.topChoice = owner.topChoice == 4 ? 0 : 4;
                // Runs after the write so the icon update reads the new topChoice.
                this.owner.updateTopOptionIcons();
                return;
            case 2:
                HourEntryDialog owner2 = this.owner;
                owner2.topChoice = owner2.topChoice == 2 ? 0 : 2;
                this.owner.updateTopOptionIcons();
                return;
            case 3:
                HourEntryDialog owner3 = this.owner;
                owner3.topChoice = owner3.topChoice == 5 ? 0 : 5;
                this.owner.updateTopOptionIcons();
                return;
            case 4:
                // Bottom-row toggles work like the top row but on bottomChoice, and they redraw
                // through updateBottomOptionIcons. Codes 4, 5, 6 and 7 select the values 2, 1, 4
                // and 3.
                HourEntryDialog owner4 = this.owner;
                owner4.bottomChoice = owner4.bottomChoice == 2 ? 0 : 2;
                this.owner.updateBottomOptionIcons();
                return;
            case 5:
                HourEntryDialog owner5 = this.owner;
                owner5.bottomChoice = owner5.bottomChoice == 1 ? 0 : 1;
                this.owner.updateBottomOptionIcons();
                return;
            case 6:
                HourEntryDialog owner6 = this.owner;
                owner6.bottomChoice = owner6.bottomChoice == 4 ? 0 : 4;
                this.owner.updateBottomOptionIcons();
                return;
            case 7:
                HourEntryDialog owner7 = this.owner;
                owner7.bottomChoice = owner7.bottomChoice == 3 ? 0 : 3;
                this.owner.updateBottomOptionIcons();
                return;
            case 8:
                // Preset slot toggle. Hour and minute are compared together, so 0:30 does not
                // count as a match for this 0:00 slot. From 0:00 a click clears both fields to -1.
                // From any other pair, including -1/-1, it selects 0:00 and replaces whatever slot
                // was set.
                HourEntryDialog owner8 = this.owner;
                if (owner8.hour == 0 && owner8.minute == 0) {
                    owner8.hour = -1;
                    owner8.minute = -1;
                } else {
                    owner8.hour = 0;
                    owner8.minute = 0;
                }
                // Every slot branch passes false to updateHourCells, and only after both fields
                // are written, so the cells never see a half-updated pair.
                this.owner.updateHourCells(false);
                return;
            case 9:
                HourEntryDialog owner9 = this.owner;
                if (owner9.hour == 3 && owner9.minute == 0) {
                    owner9.hour = -1;
                    owner9.minute = -1;
                } else {
                    owner9.hour = 3;
                    owner9.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 10:
                HourEntryDialog owner10 = this.owner;
                if (owner10.hour == 6 && owner10.minute == 0) {
                    owner10.hour = -1;
                    owner10.minute = -1;
                } else {
                    owner10.hour = 6;
                    owner10.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 11:
                HourEntryDialog owner11 = this.owner;
                // Code 11 flips tabIndex between 1 and 2. Any other starting value, such as 0,
                // becomes 1 on the first click. This is the only branch here that calls
                // refreshViews.
                owner11.tabIndex = owner11.tabIndex == 1 ? 2 : 1;
                this.owner.refreshViews();
                return;
            case 12:
                HourEntryDialog owner12 = this.owner;
                if (owner12.hour == 11 && owner12.minute == 0) {
                    owner12.hour = -1;
                    owner12.minute = -1;
                } else {
                    owner12.hour = 11;
                    owner12.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 13:
                HourEntryDialog owner13 = this.owner;
                if (owner13.hour == 14 && owner13.minute == 0) {
                    owner13.hour = -1;
                    owner13.minute = -1;
                } else {
                    owner13.hour = 14;
                    owner13.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 14:
                HourEntryDialog owner14 = this.owner;
                if (owner14.hour == 17 && owner14.minute == 0) {
                    owner14.hour = -1;
                    owner14.minute = -1;
                } else {
                    owner14.hour = 17;
                    owner14.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 15:
                HourEntryDialog owner15 = this.owner;
                if (owner15.hour == 19 && owner15.minute == 0) {
                    owner15.hour = -1;
                    owner15.minute = -1;
                } else {
                    owner15.hour = 19;
                    owner15.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 16:
                HourEntryDialog owner16 = this.owner;
                if (owner16.hour == 22 && owner16.minute == 0) {
                    owner16.hour = -1;
                    owner16.minute = -1;
                } else {
                    owner16.hour = 22;
                    owner16.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 17:
                HourEntryDialog owner17 = this.owner;
                // The half-hour presets start here and follow the same clear-or-select rule with
                // minute 30. With 0:00 set, this branch selects 0:30 rather than clearing, because
                // the minute differs.
                if (owner17.hour == 0 && owner17.minute == 30) {
                    owner17.hour = -1;
                    owner17.minute = -1;
                } else {
                    owner17.hour = 0;
                    owner17.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            case 18:
                HourEntryDialog owner18 = this.owner;
                if (owner18.hour == 3 && owner18.minute == 30) {
                    owner18.hour = -1;
                    owner18.minute = -1;
                } else {
                    owner18.hour = 3;
                    owner18.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            case 19:
                HourEntryDialog owner19 = this.owner;
                if (owner19.hour == 5 && owner19.minute == 30) {
                    owner19.hour = -1;
                    owner19.minute = -1;
                } else {
                    owner19.hour = 5;
                    owner19.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            case 20:
                HourEntryDialog owner20 = this.owner;
                if (owner20.hour == 8 && owner20.minute == 30) {
                    owner20.hour = -1;
                    owner20.minute = -1;
                } else {
                    owner20.hour = 8;
                    owner20.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            case 21:
                HourEntryDialog owner21 = this.owner;
                if (owner21.hour == 11 && owner21.minute == 30) {
                    owner21.hour = -1;
                    owner21.minute = -1;
                } else {
                    owner21.hour = 11;
                    owner21.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            case 22:
                HourEntryDialog owner22 = this.owner;
                // Code 22 is a top-row toggle for value 3 placed among the half-hour slots, so
                // code numbers do not follow the order of the fields they touch.
                owner22.topChoice = owner22.topChoice == 3 ? 0 : 3;
                this.owner.updateTopOptionIcons();
                return;
            case 23:
                HourEntryDialog owner23 = this.owner;
                if (owner23.hour == 16 && owner23.minute == 30) {
                    owner23.hour = -1;
                    owner23.minute = -1;
                } else {
                    owner23.hour = 16;
                    owner23.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            case 24:
                HourEntryDialog owner24 = this.owner;
                if (owner24.hour == 19 && owner24.minute == 30) {
                    owner24.hour = -1;
                    owner24.minute = -1;
                } else {
                    owner24.hour = 19;
                    owner24.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            case 25:
                HourEntryDialog owner25 = this.owner;
                if (owner25.hour == 22 && owner25.minute == 30) {
                    owner25.hour = -1;
                    owner25.minute = -1;
                } else {
                    owner25.hour = 22;
                    owner25.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            default:
                // Takes the same path as code 3 and toggles topChoice between 5 and 0.
                HourEntryDialog owner26 = this.owner;
                owner26.topChoice = owner26.topChoice == 5 ? 0 : 5;
                this.owner.updateTopOptionIcons();
                return;
        }
    }
}
