/*
 * Shared click handler for two month picker buttons. Action 0 moves the dialog forward one year,
 * updates the year label and rebuilds the months, printing any parse failure. Any other action
 * reports the dialog's third range, but only when a listener is set and both bounds are non-empty.
 */
package app.datepicker;

import android.view.View;

import java.text.ParseException;

public final class MonthStepClickListener implements View.OnClickListener {
   public final int action;
   public final MonthPickerDialog dialog;

   public MonthStepClickListener(MonthPickerDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (action) {
         case 0:
            MonthPickerDialog target = dialog;
            // Only the year moves; the dialog's month field is left as it was.
            ++target.year;
            dialog.yearText.setText((new StringBuilder()).append(dialog.year).append("年").toString());

            try {
               dialog.refreshMonths();
            } catch (ParseException e) {
               e.printStackTrace();
            }
            break;
         default:
            if(dialog.listener != null && !dialog.thirdStart.equals("") && !dialog.thirdEnd.equals("")) {
               dialog.listener.onMonthSelected(dialog.thirdStart, dialog.thirdEnd);
            }
      }
   }
}
