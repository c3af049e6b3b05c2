/*
 * Steps the month picker dialog back one month, rolling over the year when needed. It then
 * rewrites the year and month labels and rebuilds the month list; a parse failure there is printed
 * and otherwise ignored.
 */
package app.datepicker;

import android.view.View;

import java.text.ParseException;

public final class MonthDecrementListener implements View.OnClickListener {
   public final MonthPickerDialog dialog;

   public MonthDecrementListener(MonthPickerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      MonthPickerDialog target = dialog;
      // stepping back from January wraps to December of the previous year
      if(--target.month == 0) {
         target.month = 12;
         --target.year;
      }

      target.yearText.setText((new StringBuilder()).append(dialog.year).append("年").toString());
      // Months below 10 get a leading zero, so month 3 shows as 03月 and month 11 as 11月.
      dialog.monthText.setText((new StringBuilder()).append(dialog.month < 10 ? "0" : "").append(dialog.month).append("月").toString());

      try {
         dialog.refreshMonths();
      } catch (ParseException e) {
         e.printStackTrace();
      }

   }
}
