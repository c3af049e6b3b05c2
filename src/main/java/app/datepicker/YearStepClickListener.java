/*
 * Click handler for the year picker dialog. Action 2 moves the shown year forward one and redraws
 * the title and month tiles. Actions 0, 1 and 3 and any other value report months 8, 11, 3 and 6
 * of the shown year, when a listener is set. A ParseException from either path is printed and
 * swallowed.
 */
package app.datepicker;

import android.view.View;

import java.text.ParseException;

public final class YearStepClickListener implements View.OnClickListener {
   public final int action;
   public final YearPickerDialog dialog;

   public YearStepClickListener(YearPickerDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (action) {
         case 0:
            if(dialog.listener != null) {
               try {
                  // Action 0 is attached to the eighth tile, so the month reported here matches
                  // its label.
                  dialog.listener.onPeriodSelected(dialog.year, 8);
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            }
            break;
         case 1:
            if(dialog.listener != null) {
               try {
                  // Action 1 serves the eleventh tile.
                  dialog.listener.onPeriodSelected(dialog.year, 11);
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            }
            break;
         case 2:
            YearPickerDialog target = dialog;
            // The year has no upper bound. Leaving the initial year removes the selected-month
            // highlight on the next refresh.
            ++target.year;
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
                  // Action 3 serves the third tile.
                  dialog.listener.onPeriodSelected(dialog.year, 3);
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            }
            break;
         default:
            if(dialog.listener != null) {
               try {
                  // The default branch serves action 4, which is attached to the sixth tile.
                  dialog.listener.onPeriodSelected(dialog.year, 6);
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            }
      }
   }
}
