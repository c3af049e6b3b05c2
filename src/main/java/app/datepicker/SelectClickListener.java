/*
 * Click handler that reports a fixed month of the year picker dialog's shown year. The month
 * depends on the action code: 0 gives 9, 1 gives 12, 2 gives 1, 3 gives 4, and any other value
 * gives 7. Nothing happens without a listener, and a ParseException from the callback is printed
 * and swallowed.
 */
package app.datepicker;

import android.view.View;

import java.text.ParseException;

public final class SelectClickListener implements View.OnClickListener {
   public final int action;
   public final YearPickerDialog dialog;

   public SelectClickListener(YearPickerDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (action) {
         case 0:
            // The listener is read at click time, not at construction, so a listener assigned
            // after the dialog is built is still used.
            if(dialog.listener != null) {
               try {
                  dialog.listener.onPeriodSelected(dialog.year, 9);
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            }
            break;
         case 1:
            if(dialog.listener != null) {
               try {
                  dialog.listener.onPeriodSelected(dialog.year, 12);
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            }
            break;
         case 2:
            if(dialog.listener != null) {
               try {
                  // Action 2 is wired to the first tile, so the month reported here matches that
                  // tile's label.
                  dialog.listener.onPeriodSelected(dialog.year, 1);
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            }
            break;
         case 3:
            if(dialog.listener != null) {
               try {
                  dialog.listener.onPeriodSelected(dialog.year, 4);
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            }
            break;
         default:
            if(dialog.listener != null) {
               try {
                  // The default branch serves action 4, which is attached to the seventh tile.
                  dialog.listener.onPeriodSelected(dialog.year, 7);
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            }
            break;
      }
   }
}
