/*
 * Applies one edit to a HourEntryDialog's state per click, with the edit chosen by the action code
 * fixed at construction. The pattern is field-then-refresh: write topChoice, bottomChoice or the
 * hour/minute pair on the owner, then call updateTopOptionIcons, updateBottomOptionIcons or
 * updateHourCells(false). Code 0 instead reports a cancel through the owner's resultListener, and
 * code 8 hands off to the owner's time picker. Codes 0 through 26 have their own branches, and
 * every other code falls to the default.
 */
package app.hour.listeners2;

import android.view.View;

/**
 * Bound to one control for its lifetime, since action and owner are final and never reassigned.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int action;
    public final HourEntryDialog owner;

    public ToggleClickListener(HourEntryDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Cancel path. The listener is read at click time, so one set on the owner after
                // construction is still used. When it is null the click does nothing: no field
                // changes and no refresh runs.
                HourEntryDialog.OnResultListener listener = this.owner.resultListener;
                if (listener != null) {
                    // Only the literal "cancel" is passed, and nothing in this branch closes the
                    // dialog or resets its fields.
                    listener.onSuccess("cancel");
                }
                return;
            case 1:
                // Toggles between 2 and 0. From 2 a click clears to 0, and from any other value,
                // for example 5, it selects 2 and replaces the previous top choice.
                HourEntryDialog owner = this.owner;
                owner.topChoice = owner.topChoice == 2 ? 0 : 2;
                this.owner.updateTopOptionIcons();
                return;
            case 2:
                HourEntryDialog owner2 = this.owner;
                // Written with != and the arms swapped, but it behaves like the other toggles: 5
                // becomes 0, and anything else becomes 5.
                owner2.topChoice = owner2.topChoice != 5 ? 5 : 0;
                this.owner.updateTopOptionIcons();
                return;
            case 3:
                HourEntryDialog owner3 = this.owner;
                owner3.topChoice = owner3.topChoice == 3 ? 0 : 3;
                this.owner.updateTopOptionIcons();
                return;
            case 4:
                // Bottom-row toggles on bottomChoice, with 0 as the cleared value. Codes 4, 5, 6
                // and 7 map to 1, 3, 2 and 1, so codes 4 and 7 make the same edit.
                HourEntryDialog owner4 = this.owner;
                owner4.bottomChoice = owner4.bottomChoice == 1 ? 0 : 1;
                this.owner.updateBottomOptionIcons();
                return;
            case 5:
                HourEntryDialog owner5 = this.owner;
                owner5.bottomChoice = owner5.bottomChoice == 3 ? 0 : 3;
                this.owner.updateBottomOptionIcons();
                return;
            case 6:
                HourEntryDialog owner6 = this.owner;
                owner6.bottomChoice = owner6.bottomChoice == 2 ? 0 : 2;
                this.owner.updateBottomOptionIcons();
                return;
            case 7:
                HourEntryDialog owner7 = this.owner;
                owner7.bottomChoice = owner7.bottomChoice == 1 ? 0 : 1;
                this.owner.updateBottomOptionIcons();
                return;
            case 8:
                // Leaves all state alone and lets the owner show its picker.
                this.owner.showHourMinutePicker();
                return;
            case 9:
                // Whole-hour preset. The slot counts as selected only when both hour and minute
                // match. With 1:00 set, a click clears both to -1. With 1:30 or -1/-1 set, it
                // selects 1:00 and drops any other slot.
                HourEntryDialog owner8 = this.owner;
                if (owner8.hour == 1 && owner8.minute == 0) {
                    owner8.hour = -1;
                    owner8.minute = -1;
                } else {
                    owner8.hour = 1;
                    owner8.minute = 0;
                }
                // Called after both fields are written so it never sees a half-updated pair. Every
                // slot branch passes false.
                this.owner.updateHourCells(false);
                return;
            case 10:
                HourEntryDialog owner9 = this.owner;
                if (owner9.hour == 4 && owner9.minute == 0) {
                    owner9.hour = -1;
                    owner9.minute = -1;
                } else {
                    owner9.hour = 4;
                    owner9.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 11:
                HourEntryDialog owner10 = this.owner;
                if (owner10.hour == 7 && owner10.minute == 0) {
                    owner10.hour = -1;
                    owner10.minute = -1;
                } else {
                    owner10.hour = 7;
                    owner10.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 12:
                HourEntryDialog owner11 = this.owner;
                if (owner11.hour == 9 && owner11.minute == 0) {
                    owner11.hour = -1;
                    owner11.minute = -1;
                } else {
                    owner11.hour = 9;
                    owner11.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 13:
                HourEntryDialog owner12 = this.owner;
                if (owner12.hour == 12 && owner12.minute == 0) {
                    owner12.hour = -1;
                    owner12.minute = -1;
                } else {
                    owner12.hour = 12;
                    owner12.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 14:
                HourEntryDialog owner13 = this.owner;
                if (owner13.hour == 15 && owner13.minute == 0) {
                    owner13.hour = -1;
                    owner13.minute = -1;
                } else {
                    owner13.hour = 15;
                    owner13.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 15:
                HourEntryDialog owner14 = this.owner;
                if (owner14.hour == 18 && owner14.minute == 0) {
                    owner14.hour = -1;
                    owner14.minute = -1;
                } else {
                    owner14.hour = 18;
                    owner14.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 16:
                HourEntryDialog owner15 = this.owner;
                if (owner15.hour == 20 && owner15.minute == 0) {
                    owner15.hour = -1;
                    owner15.minute = -1;
                } else {
                    owner15.hour = 20;
                    owner15.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 17:
                HourEntryDialog owner16 = this.owner;
                if (owner16.hour == 23 && owner16.minute == 0) {
                    owner16.hour = -1;
                    owner16.minute = -1;
                } else {
                    owner16.hour = 23;
                    owner16.minute = 0;
                }
                this.owner.updateHourCells(false);
                return;
            case 18:
                HourEntryDialog owner17 = this.owner;
                // First half-hour preset, with the same rule using minute 30. From 1:00 this
                // selects 1:30 instead of clearing, because the minute differs.
                if (owner17.hour == 1 && owner17.minute == 30) {
                    owner17.hour = -1;
                    owner17.minute = -1;
                } else {
                    owner17.hour = 1;
                    owner17.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            case 19:
                HourEntryDialog owner18 = this.owner;
                // Code 19 sits among the half-hour slots but toggles topChoice 2, the same edit as
                // code 1.
                owner18.topChoice = owner18.topChoice == 2 ? 0 : 2;
                this.owner.updateTopOptionIcons();
                return;
            case 20:
                HourEntryDialog owner19 = this.owner;
                if (owner19.hour == 6 && owner19.minute == 30) {
                    owner19.hour = -1;
                    owner19.minute = -1;
                } else {
                    owner19.hour = 6;
                    owner19.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            case 21:
                HourEntryDialog owner20 = this.owner;
                if (owner20.hour == 9 && owner20.minute == 30) {
                    owner20.hour = -1;
                    owner20.minute = -1;
                } else {
                    owner20.hour = 9;
                    owner20.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            case 22:
                HourEntryDialog owner21 = this.owner;
                if (owner21.hour == 12 && owner21.minute == 30) {
                    owner21.hour = -1;
                    owner21.minute = -1;
                } else {
                    owner21.hour = 12;
                    owner21.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            case 23:
                HourEntryDialog owner22 = this.owner;
                if (owner22.hour == 14 && owner22.minute == 30) {
                    owner22.hour = -1;
                    owner22.minute = -1;
                } else {
                    owner22.hour = 14;
                    owner22.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            case 24:
                HourEntryDialog owner23 = this.owner;
                if (owner23.hour == 17 && owner23.minute == 30) {
                    owner23.hour = -1;
                    owner23.minute = -1;
                } else {
                    owner23.hour = 17;
                    owner23.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            case 25:
                HourEntryDialog owner24 = this.owner;
                if (owner24.hour == 20 && owner24.minute == 30) {
                    owner24.hour = -1;
                    owner24.minute = -1;
                } else {
                    owner24.hour = 20;
                    owner24.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            case 26:
                HourEntryDialog owner25 = this.owner;
                // Last listed slot is 23:30. Across these branches minute is only ever set to 0,
                // 30 or -1.
                if (owner25.hour == 23 && owner25.minute == 30) {
                    owner25.hour = -1;
                    owner25.minute = -1;
                } else {
                    owner25.hour = 23;
                    owner25.minute = 30;
                }
                this.owner.updateHourCells(false);
                return;
            default:
                HourEntryDialog owner26 = this.owner;
                // Any code outside 0–26, including a negative one, lands here and toggles
                // topChoice between 1 and 0. It is the only branch in this listener that produces
                // the value 1.
                owner26.topChoice = owner26.topChoice == 1 ? 0 : 1;
                this.owner.updateTopOptionIcons();
                return;
        }
    }
}
