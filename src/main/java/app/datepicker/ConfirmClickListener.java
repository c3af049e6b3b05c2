/*
 * Click handler for buttons of the month picker dialog; the action code fixed at construction
 * picks which month range is reported. Action 0 copies the stored today value into the startup
 * date, then reports the stored current month start and end. Action 1 reports the dialog's first
 * range, and any other action reports its fourth range. Actions 1 and up do nothing without a
 * listener, or when either bound of the range is an empty string.
 */
package app.datepicker;

import android.view.View;

import app.ledger.LedgerStore;

public final class ConfirmClickListener implements View.OnClickListener {
   public final int action;
   public final MonthPickerDialog dialog;

   public ConfirmClickListener(MonthPickerDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (action) {
         case 0:
            MonthPickerDialog.MonthSelectListener listener = dialog.listener;
            if(listener != null) {
               // The startup date changes only when a listener exists, and it is written before
               // the callback runs.
               LedgerStore.startupDate = LedgerStore.today;
               listener.onMonthSelected(LedgerStore.monthStart, LedgerStore.monthEnd);
            }
            break;
         case 1:
            if(dialog.listener != null && !dialog.firstStart.equals("") && !dialog.firstEnd.equals("")) {
               dialog.listener.onMonthSelected(dialog.firstStart, dialog.firstEnd);
            }
            break;
         default:
            if(dialog.listener != null && !dialog.fourthStart.equals("") && !dialog.fourthEnd.equals("")) {
               dialog.listener.onMonthSelected(dialog.fourthStart, dialog.fourthEnd);
            }
      }
   }
}
