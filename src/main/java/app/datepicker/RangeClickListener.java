/*
 * Click handler for the year picker dialog whose action code picks one of five behaviours. Action
 * 0 reports the year and month parsed from the stored month start. Action 2 steps the shown year
 * back. Actions 1, 3 and any other value report months 10, 2 and 5 of the shown year.
 * YearPickerDialog attaches this class to its current button (0), previous-year button (2) and the
 * tiles for months 10, 2 and 5 (1, 3, 4). Each report needs a listener, and a ParseException from
 * the callback is printed and swallowed.
 */
package app.datepicker;

import android.view.View;

import app.ledger.LedgerStore;

import java.text.ParseException;

public final class RangeClickListener implements View.OnClickListener {
   public final int action;
   public final YearPickerDialog dialog;

   public RangeClickListener(YearPickerDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (action) {
         case 0:
            if(dialog.listener != null) {
               // The stored month start is split at each hyphen, and its first two fields are
               // parsed as year and month. Text with fewer than two fields, or non-numeric ones,
               // throws an unchecked exception that is not caught here.
               String[] parts = LedgerStore.monthStart.split("[-]");
               int selectedYear = Integer.parseInt(parts[0]);
               int selectedMonth = Integer.parseInt(parts[1]);
               // Here the startup date is reset to today before the callback, as the month
               // picker's confirm action also does.
               LedgerStore.startupDate = LedgerStore.today;

               try {
                  dialog.listener.onPeriodSelected(selectedYear, selectedMonth);
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            }
            break;
         case 1:
            if(dialog.listener != null) {
               try {
                  // The month is fixed per action, while the year is whatever the dialog shows at
                  // click time, after any stepping.
                  dialog.listener.onPeriodSelected(dialog.year, 10);
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            }
            break;
         case 2:
            YearPickerDialog target = dialog;
            // The year has no lower bound. The title and the tiles are then redrawn from the new
            // value.
            --target.year;
            dialog.yearTitle.setText((new StringBuilder()).append(dialog.year).append("年").toString());

            try {
               dialog.refreshMonths();
            } catch (ParseException e) {
               e.printStackTrace();
            }
            break;
         case 3:
            if(dialog.listener != null) {
               try {
                  dialog.listener.onPeriodSelected(dialog.year, 2);
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            }
            break;
         default:
            if(dialog.listener != null) {
               try {
                  dialog.listener.onPeriodSelected(dialog.year, 5);
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            }
      }
   }
}
