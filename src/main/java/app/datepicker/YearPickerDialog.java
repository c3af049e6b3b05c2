/*
 * Bottom-sheet dialog that shows one year as twelve month tiles and lets the user step between
 * years or pick a period. Each tile is labelled with the period that begins on the current book's
 * start day. The constructor inflates the layout, caches the tile views, and attaches handlers
 * from three listener classes; each handler's action code fixes which month number or year step it
 * performs. Year steps change year and call refreshMonths, which recomputes the ranges and
 * highlights selectedMonth only while year equals initialYear. Picks go to listener as a year and
 * a month number, so listener must be assigned for period clicks to have any effect.
 */
package app.datepicker;

import com.ralmedor.hour.R;

import android.view.Gravity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.book.BookEntry;
import adapter.gdt.HttpClient;
import app.dialog.MessageDialog;
import app.ledger.LedgerStore;
import theme.ThemeColors;
import app.util.AdParamLog;

import java.text.ParseException;

public final class YearPickerDialog extends MessageDialog {
   /**
    * Receives the chosen period. It stays null until a caller assigns it, and every reporting
    * handler checks for null before calling.
    */
   public PeriodSelectListener listener;
   /**
    * The year the dialog opened on; refreshMonths compares year against it to decide whether the
    * selectedMonth highlight applies.
    */
   public int initialYear = 0;
   /**
    * The year currently shown. The previous- and next-year handlers change it, and every reported
    * period uses it, except the current-button path, which parses its own year.
    */
   public int year = 0;
   /**
    * Month number to highlight in the initial year. A value outside 1 to 12 leaves every tile
    * unhighlighted.
    */
   public int selectedMonth = 0;
   /**
    * Shows the year followed by 年 and is recoloured with the theme colour.
    */
   public TextView yearTitle;
   /**
    * Each tile has a clickable layout, a month label and a range label. The numeric suffix is the
    * month that the tile's click handler reports and that refreshMonths writes into its range
    * label.
    */
   public LinearLayout month1Layout;
   public TextView month1Text;
   public TextView month1Range;
   public LinearLayout month2Layout;
   public TextView month2Text;
   public TextView month2Range;
   public LinearLayout month3Layout;
   public TextView month3Text;
   public TextView month3Range;
   public LinearLayout month4Layout;
   public TextView month4Text;
   public TextView month4Range;
   public LinearLayout month5Layout;
   public TextView month5Text;
   public TextView month5Range;
   public LinearLayout month6Layout;
   public TextView month6Text;
   public TextView month6Range;
   public LinearLayout month7Layout;
   public TextView month7Text;
   public TextView month7Range;
   public LinearLayout month8Layout;
   public TextView month8Text;
   public TextView month8Range;
   public LinearLayout month9Layout;
   public TextView month9Text;
   public TextView month9Range;
   public LinearLayout month10Layout;
   public TextView month10Text;
   public TextView month10Range;
   public LinearLayout month11Layout;
   public TextView month11Text;
   public TextView month11Range;
   public LinearLayout month12Layout;
   public TextView month12Text;
   public TextView month12Range;

   /**
    * Builds the view tree, seeds both year and initialYear from the given year, and draws the
    * first state. A ParseException from the initial refreshMonths reaches the caller, unlike in
    * the click handlers, which swallow it.
    */
   @SuppressLint({"SetTextI18n"})
   public YearPickerDialog(Context context, int year, int selectedMonth) throws ParseException {
      super(context, R.style.DialogStyleBottom);
      this.setCanceledOnTouchOutside(true);
      this.initialYear = year;
      this.year = year;
      this.selectedMonth = selectedMonth;
      View root = View.inflate(context, R.layout.dialog_year_picker, null);
      this.yearTitle = root.findViewById(R.id.yp_year_title);
      this.yearTitle.setTextColor(ThemeColors.themeColor);
      ImageView prevIcon = root.findViewById(R.id.yp_prev_icon);
      // The previous icon, next icon and current button are obtained through chained tintAndFind
      // calls. Each call gets the theme colour and the view obtained before it, and its result is
      // cast to the view type expected for that id.
      ImageView nextIcon = (ImageView)AdParamLog.tintAndFind(ThemeColors.themeColor, prevIcon, root, R.id.yp_next_icon);
      TextView currentButton = (TextView)AdParamLog.tintAndFind(ThemeColors.themeColor, nextIcon, root, R.id.yp_current_button);
      currentButton.setTextColor(ThemeColors.themeColor);
      // The current button ignores the shown year and reports the month held in the stored month
      // start.
      currentButton.setOnClickListener(new RangeClickListener(this, 0));
      RelativeLayout prevYearButton = root.findViewById(R.id.yp_prev_year);
      RelativeLayout nextYearButton = root.findViewById(R.id.yp_next_year);
      // The previous- and next-year buttons use different listener classes, both with action 2:
      // RangeClickListener decrements and YearStepClickListener increments.
      prevYearButton.setOnClickListener(new RangeClickListener(this, 2));
      nextYearButton.setOnClickListener(new YearStepClickListener(this, 2));
      this.month1Layout = root.findViewById(R.id.yp_month1_layout);
      this.month1Text = root.findViewById(R.id.yp_month1_text);
      this.month1Range = root.findViewById(R.id.yp_month1_range);
      this.month2Layout = root.findViewById(R.id.yp_month2_layout);
      this.month2Text = root.findViewById(R.id.yp_month2_text);
      this.month2Range = root.findViewById(R.id.yp_month2_range);
      this.month3Layout = root.findViewById(R.id.yp_month3_layout);
      this.month3Text = root.findViewById(R.id.yp_month3_text);
      this.month3Range = root.findViewById(R.id.yp_month3_range);
      this.month4Layout = root.findViewById(R.id.yp_month4_layout);
      this.month4Text = root.findViewById(R.id.yp_month4_text);
      this.month4Range = root.findViewById(R.id.yp_month4_range);
      this.month5Layout = root.findViewById(R.id.yp_month5_layout);
      this.month5Text = root.findViewById(R.id.yp_month5_text);
      this.month5Range = root.findViewById(R.id.yp_month5_range);
      this.month6Layout = root.findViewById(R.id.yp_month6_layout);
      this.month6Text = root.findViewById(R.id.yp_month6_text);
      this.month6Range = root.findViewById(R.id.yp_month6_range);
      this.month7Layout = root.findViewById(R.id.yp_month7_layout);
      this.month7Text = root.findViewById(R.id.yp_month7_text);
      this.month7Range = root.findViewById(R.id.yp_month7_range);
      this.month8Layout = root.findViewById(R.id.yp_month8_layout);
      this.month8Text = root.findViewById(R.id.yp_month8_text);
      this.month8Range = root.findViewById(R.id.yp_month8_range);
      this.month9Layout = root.findViewById(R.id.yp_month9_layout);
      this.month9Text = root.findViewById(R.id.yp_month9_text);
      this.month9Range = root.findViewById(R.id.yp_month9_range);
      this.month10Layout = root.findViewById(R.id.yp_month10_layout);
      this.month10Text = root.findViewById(R.id.yp_month10_text);
      this.month10Range = root.findViewById(R.id.yp_month10_range);
      this.month11Layout = root.findViewById(R.id.yp_month11_layout);
      this.month11Text = root.findViewById(R.id.yp_month11_text);
      this.month11Range = root.findViewById(R.id.yp_month11_range);
      this.month12Layout = root.findViewById(R.id.yp_month12_layout);
      this.month12Text = root.findViewById(R.id.yp_month12_text);
      this.month12Range = root.findViewById(R.id.yp_month12_range);
      // Action codes mean different things per class, and each pairing below yields the tile's own
      // month. For example, SelectClickListener action 2 reports month 1, RangeClickListener
      // action 3 reports month 2, and YearStepClickListener action 3 reports month 3. Changing a
      // code or a class here changes which month that tile reports.
      this.month1Layout.setOnClickListener(new SelectClickListener(this, 2));
      this.month2Layout.setOnClickListener(new RangeClickListener(this, 3));
      this.month3Layout.setOnClickListener(new YearStepClickListener(this, 3));
      this.month4Layout.setOnClickListener(new SelectClickListener(this, 3));
      this.month5Layout.setOnClickListener(new RangeClickListener(this, 4));
      this.month6Layout.setOnClickListener(new YearStepClickListener(this, 4));
      this.month7Layout.setOnClickListener(new SelectClickListener(this, 4));
      this.month8Layout.setOnClickListener(new YearStepClickListener(this, 0));
      this.month9Layout.setOnClickListener(new SelectClickListener(this, 0));
      this.month10Layout.setOnClickListener(new RangeClickListener(this, 1));
      this.month11Layout.setOnClickListener(new YearStepClickListener(this, 1));
      this.month12Layout.setOnClickListener(new SelectClickListener(this, 1));
      // refreshMonths further down writes to every tile field, so it can run only after all twelve
      // tiles have been looked up above.
      this.setContentView(root);
      Window window = this.getWindow();
      // The sheet sits full-width at the bottom and is as tall as its content.
      window.setGravity(Gravity.BOTTOM);
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
      attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(attributes);
      // The range labels are filled before the title, and any ParseException here escapes the
      // constructor.
      this.refreshMonths();
      // The title uses the same 年 suffix as the year-step handlers, so both paths render the year
      // the same way.
      this.yearTitle.setText((new StringBuilder()).append(this.year).append("年").toString());
   }

   /**
    * Recomputes every tile's range label for the shown year and recolours all tiles. With no
    * current book, the range labels keep their earlier text but the colours are still applied. The
    * declared ParseException is left to callers; the click handlers print it.
    */
   @SuppressLint({"SetTextI18n"})
   public final void refreshMonths() throws ParseException {
      // The book is fetched again on each call, so a changed start day appears on the next year
      // step.
      BookEntry book = LedgerStore.getCurrentBook();
      if(book != null) {
         // each period ends one day before the same start day of the following month
         String start1 = HttpClient.formatDate(year, 1, book.startDay);
         // The end is computed from the start, moved forward a month and then back a day, so the
         // range label depends on how these helpers treat start days beyond a short month's
         // length.
         String end1 = HttpClient.addDays(HttpClient.addMonths(start1, 1), -1);
         String start2 = HttpClient.formatDate(year, 2, book.startDay);
         String end2 = HttpClient.addDays(HttpClient.addMonths(start2, 1), -1);
         String start3 = HttpClient.formatDate(year, 3, book.startDay);
         String end3 = HttpClient.addDays(HttpClient.addMonths(start3, 1), -1);
         String start4 = HttpClient.formatDate(year, 4, book.startDay);
         String end4 = HttpClient.addDays(HttpClient.addMonths(start4, 1), -1);
         String start5 = HttpClient.formatDate(year, 5, book.startDay);
         String end5 = HttpClient.addDays(HttpClient.addMonths(start5, 1), -1);
         String start6 = HttpClient.formatDate(year, 6, book.startDay);
         String end6 = HttpClient.addDays(HttpClient.addMonths(start6, 1), -1);
         String start7 = HttpClient.formatDate(year, 7, book.startDay);
         String end7 = HttpClient.addDays(HttpClient.addMonths(start7, 1), -1);
         String start8 = HttpClient.formatDate(year, 8, book.startDay);
         String end8 = HttpClient.addDays(HttpClient.addMonths(start8, 1), -1);
         String start9 = HttpClient.formatDate(year, 9, book.startDay);
         String end9 = HttpClient.addDays(HttpClient.addMonths(start9, 1), -1);
         String start10 = HttpClient.formatDate(year, 10, book.startDay);
         String end10 = HttpClient.addDays(HttpClient.addMonths(start10, 1), -1);
         String start11 = HttpClient.formatDate(year, 11, book.startDay);
         String end11 = HttpClient.addDays(HttpClient.addMonths(start11, 1), -1);
         String start12 = HttpClient.formatDate(year, 12, book.startDay);
         String end12 = HttpClient.addDays(HttpClient.addMonths(start12, 1), -1);
         // Five leading characters are dropped and the remaining hyphens become dots. For a
         // hyphenated year-month-day string this leaves month.day, so a label reads like
         // 03.15-04.14.
         this.month1Range.setText(start1.substring(5).replace("-", ".") + "-" + end1.substring(5).replace("-", "."));
         this.month2Range.setText(start2.substring(5).replace("-", ".") + "-" + end2.substring(5).replace("-", "."));
         this.month3Range.setText(start3.substring(5).replace("-", ".") + "-" + end3.substring(5).replace("-", "."));
         this.month4Range.setText(start4.substring(5).replace("-", ".") + "-" + end4.substring(5).replace("-", "."));
         this.month5Range.setText(start5.substring(5).replace("-", ".") + "-" + end5.substring(5).replace("-", "."));
         this.month6Range.setText(start6.substring(5).replace("-", ".") + "-" + end6.substring(5).replace("-", "."));
         this.month7Range.setText(start7.substring(5).replace("-", ".") + "-" + end7.substring(5).replace("-", "."));
         this.month8Range.setText(start8.substring(5).replace("-", ".") + "-" + end8.substring(5).replace("-", "."));
         this.month9Range.setText(start9.substring(5).replace("-", ".") + "-" + end9.substring(5).replace("-", "."));
         this.month10Range.setText(start10.substring(5).replace("-", ".") + "-" + end10.substring(5).replace("-", "."));
         this.month11Range.setText(start11.substring(5).replace("-", ".") + "-" + end11.substring(5).replace("-", "."));
         this.month12Range.setText(start12.substring(5).replace("-", ".") + "-" + end12.substring(5).replace("-", "."));
      }

      // The highlight depends on year matching initialYear, so stepping away and back restores it;
      // each refresh compares again.
      if(year == initialYear) {
         // The selected tile gets a theme-colour background with picker_selected_text for both
         // labels. The other tiles get the light theme background with theme-coloured text.
         this.month1Layout.setBackgroundColor(selectedMonth == 1 ? ThemeColors.themeColor : ThemeColors.themelightColor);
         this.month1Text.setTextColor(selectedMonth == 1 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month1Range.setTextColor(selectedMonth == 1 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month2Layout.setBackgroundColor(selectedMonth == 2 ? ThemeColors.themeColor : ThemeColors.themelightColor);
         this.month2Text.setTextColor(selectedMonth == 2 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month2Range.setTextColor(selectedMonth == 2 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month3Layout.setBackgroundColor(selectedMonth == 3 ? ThemeColors.themeColor : ThemeColors.themelightColor);
         this.month3Text.setTextColor(selectedMonth == 3 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month3Range.setTextColor(selectedMonth == 3 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month4Layout.setBackgroundColor(selectedMonth == 4 ? ThemeColors.themeColor : ThemeColors.themelightColor);
         this.month4Text.setTextColor(selectedMonth == 4 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month4Range.setTextColor(selectedMonth == 4 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month5Layout.setBackgroundColor(selectedMonth == 5 ? ThemeColors.themeColor : ThemeColors.themelightColor);
         this.month5Text.setTextColor(selectedMonth == 5 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month5Range.setTextColor(selectedMonth == 5 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month6Layout.setBackgroundColor(selectedMonth == 6 ? ThemeColors.themeColor : ThemeColors.themelightColor);
         this.month6Text.setTextColor(selectedMonth == 6 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month6Range.setTextColor(selectedMonth == 6 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month7Layout.setBackgroundColor(selectedMonth == 7 ? ThemeColors.themeColor : ThemeColors.themelightColor);
         this.month7Text.setTextColor(selectedMonth == 7 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month7Range.setTextColor(selectedMonth == 7 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month8Layout.setBackgroundColor(selectedMonth == 8 ? ThemeColors.themeColor : ThemeColors.themelightColor);
         this.month8Text.setTextColor(selectedMonth == 8 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month8Range.setTextColor(selectedMonth == 8 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month9Layout.setBackgroundColor(selectedMonth == 9 ? ThemeColors.themeColor : ThemeColors.themelightColor);
         this.month9Text.setTextColor(selectedMonth == 9 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month9Range.setTextColor(selectedMonth == 9 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month10Layout.setBackgroundColor(selectedMonth == 10 ? ThemeColors.themeColor : ThemeColors.themelightColor);
         this.month10Text.setTextColor(selectedMonth == 10 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month10Range.setTextColor(selectedMonth == 10 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month11Layout.setBackgroundColor(selectedMonth == 11 ? ThemeColors.themeColor : ThemeColors.themelightColor);
         this.month11Text.setTextColor(selectedMonth == 11 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month11Range.setTextColor(selectedMonth == 11 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month12Layout.setBackgroundColor(selectedMonth == 12 ? ThemeColors.themeColor : ThemeColors.themelightColor);
         this.month12Text.setTextColor(selectedMonth == 12 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
         this.month12Range.setTextColor(selectedMonth == 12 ? ContextCompat.getColor(this.context, R.color.picker_selected_text) : ThemeColors.themeColor);
      } else {
         this.month1Layout.setBackgroundColor(ThemeColors.themelightColor);
         this.month1Text.setTextColor(ThemeColors.themeColor);
         this.month1Range.setTextColor(ThemeColors.themeColor);
         this.month2Layout.setBackgroundColor(ThemeColors.themelightColor);
         this.month2Text.setTextColor(ThemeColors.themeColor);
         this.month2Range.setTextColor(ThemeColors.themeColor);
         this.month3Layout.setBackgroundColor(ThemeColors.themelightColor);
         this.month3Text.setTextColor(ThemeColors.themeColor);
         this.month3Range.setTextColor(ThemeColors.themeColor);
         this.month4Layout.setBackgroundColor(ThemeColors.themelightColor);
         this.month4Text.setTextColor(ThemeColors.themeColor);
         this.month4Range.setTextColor(ThemeColors.themeColor);
         this.month5Layout.setBackgroundColor(ThemeColors.themelightColor);
         this.month5Text.setTextColor(ThemeColors.themeColor);
         this.month5Range.setTextColor(ThemeColors.themeColor);
         this.month6Layout.setBackgroundColor(ThemeColors.themelightColor);
         this.month6Text.setTextColor(ThemeColors.themeColor);
         this.month6Range.setTextColor(ThemeColors.themeColor);
         this.month7Layout.setBackgroundColor(ThemeColors.themelightColor);
         this.month7Text.setTextColor(ThemeColors.themeColor);
         this.month7Range.setTextColor(ThemeColors.themeColor);
         this.month8Layout.setBackgroundColor(ThemeColors.themelightColor);
         this.month8Text.setTextColor(ThemeColors.themeColor);
         this.month8Range.setTextColor(ThemeColors.themeColor);
         this.month9Layout.setBackgroundColor(ThemeColors.themelightColor);
         this.month9Text.setTextColor(ThemeColors.themeColor);
         this.month9Range.setTextColor(ThemeColors.themeColor);
         this.month10Layout.setBackgroundColor(ThemeColors.themelightColor);
         this.month10Text.setTextColor(ThemeColors.themeColor);
         this.month10Range.setTextColor(ThemeColors.themeColor);
         this.month11Layout.setBackgroundColor(ThemeColors.themelightColor);
         this.month11Text.setTextColor(ThemeColors.themeColor);
         this.month11Range.setTextColor(ThemeColors.themeColor);
         this.month12Layout.setBackgroundColor(ThemeColors.themelightColor);
         this.month12Text.setTextColor(ThemeColors.themeColor);
         this.month12Range.setTextColor(ThemeColors.themeColor);
      }
   }

   /**
    * Callback for a chosen period: the year and a month number. Tiles pass 1 to 12 with the shown
    * year, and the current button passes values parsed from the stored month start. It may throw
    * ParseException, which each handler catches and prints.
    */
   public interface PeriodSelectListener {
      /**
       * Implementations run on the click that triggered them; the dialog does not dismiss itself
       * before or after the call.
       */
      void onPeriodSelected(int year, int month) throws ParseException;
   }
}
