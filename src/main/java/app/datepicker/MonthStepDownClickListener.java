/*
 * Shared click handler for three month picker buttons, chosen by the action code. Action 0 steps
 * the dialog back one year, refreshes the year label and rebuilds the months. Action 1 reports the
 * dialog's second range and any other value reports its fifth range; each needs a listener and two
 * non-empty bounds.
 */
package app.datepicker;

import android.view.View;

import java.text.ParseException;

public final class MonthStepDownClickListener implements View.OnClickListener {
   public final int action;
   public final MonthPickerDialog dialog;

   public MonthStepDownClickListener(MonthPickerDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (action) {
         case 0:
            MonthPickerDialog target = dialog;
            // The year has no lower bound, so repeated clicks keep decrementing it.
            --target.year;
            dialog.yearText.setText((new StringBuilder()).append(dialog.year).append("年").toString());

            try {
               dialog.refreshMonths();
            } catch (ParseException e) {
               e.printStackTrace();
            }
            break;
         case 1:
            if(dialog.listener != null && !dialog.secondStart.equals("") && !dialog.secondEnd.equals("")) {
               dialog.listener.onMonthSelected(dialog.secondStart, dialog.secondEnd);
            }
            break;
         default:
            if(dialog.listener != null && !dialog.fifthStart.equals("") && !dialog.fifthEnd.equals("")) {
               dialog.listener.onMonthSelected(dialog.fifthStart, dialog.fifthEnd);
            }
      }
   }
}
