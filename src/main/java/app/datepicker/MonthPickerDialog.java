package app.datepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralmedor.baselib.tools.ToolsDate;
import com.ralmedor.hour.R;

import app.book.BookEntry;
import app.dialog.MessageDialog;
import app.ledger.LedgerStore;
import theme.ThemeColors;

import java.text.ParseException;

/**
 * Bottom sheet for picking a week of a week book: the year and month on top, then up to five
 * week slots, each the week that starts on the book's start weekday inside that month. A slot,
 * or "current", reports its start and end to the listener; the arrows step the year or month.
 */
public final class MonthPickerDialog extends MessageDialog {
    /**
     * The caller sets this after construction. While it is null, slot and "current" clicks do
     * nothing, but stepping still works.
     */
    public MonthSelectListener listener;
    public int year;
    public int month;
    /**
     * Start date of the period on screen; the slot with this start is highlighted.
     */
    public String selectedStart;
    public TextView yearText;
    public TextView monthText;
    public TextView[] weekTexts;
    /**
     * Start and end of each slot, "" for a slot the month does not fill.
     */
    public String firstStart = "";
    public String firstEnd = "";
    public String secondStart = "";
    public String secondEnd = "";
    public String thirdStart = "";
    public String thirdEnd = "";
    public String fourthStart = "";
    public String fourthEnd = "";
    public String fifthStart = "";
    public String fifthEnd = "";

    public MonthPickerDialog(Context context, int year, int month, String selectedStart) throws ParseException {
        super(context, R.style.DialogStyleBottom);
        this.setCanceledOnTouchOutside(true);
        this.year = year;
        this.month = month;
        this.selectedStart = selectedStart;
        View root = View.inflate(context, R.layout.dialog_month_picker, null);
        this.yearText = root.findViewById(R.id.month_picker_year_text);
        this.monthText = root.findViewById(R.id.month_picker_month_text);
        this.yearText.setTextColor(ThemeColors.themeColor);
        this.monthText.setTextColor(ThemeColors.themeColor);
        TextView currentButton = root.findViewById(R.id.month_picker_current);
        currentButton.setTextColor(ThemeColors.themeColor);
        currentButton.setOnClickListener(new ConfirmClickListener(this, 0));
        root.findViewById(R.id.month_picker_prev_year).setOnClickListener(new MonthStepDownClickListener(this, 0));
        root.findViewById(R.id.month_picker_next_year).setOnClickListener(new MonthStepClickListener(this, 0));
        root.findViewById(R.id.month_picker_prev_month).setOnClickListener(new MonthDecrementListener(this));
        root.findViewById(R.id.month_picker_next_month).setOnClickListener(v -> {
            // stepping on from December wraps to January of the next year
            if (++this.month == 13) {
                this.month = 1;
                ++this.year;
            }
            showYearAndMonth();
            try {
                refreshMonths();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });
        this.weekTexts = new TextView[]{
                root.findViewById(R.id.month_picker_week1),
                root.findViewById(R.id.month_picker_week2),
                root.findViewById(R.id.month_picker_week3),
                root.findViewById(R.id.month_picker_week4),
                root.findViewById(R.id.month_picker_week5)};
        this.weekTexts[0].setOnClickListener(new ConfirmClickListener(this, 1));
        this.weekTexts[1].setOnClickListener(new MonthStepDownClickListener(this, 1));
        this.weekTexts[2].setOnClickListener(new MonthStepClickListener(this, 1));
        this.weekTexts[3].setOnClickListener(new ConfirmClickListener(this, 2));
        this.weekTexts[4].setOnClickListener(new MonthStepDownClickListener(this, 2));
        this.setContentView(root);
        Window window = this.getWindow();
        window.setGravity(android.view.Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        showYearAndMonth();
        this.refreshMonths();
    }

    private void showYearAndMonth() {
        this.yearText.setText(this.year + "年");
        // The month label is zero-padded to two digits: 9 shows "09月".
        this.monthText.setText((this.month < 10 ? "0" : "") + this.month + "月");
    }

    /**
     * Recomputes the five slots for year and month. Without a current book the slots keep what
     * they showed before.
     */
    public final void refreshMonths() throws ParseException {
        BookEntry book = LedgerStore.getCurrentBook();
        if (book == null) {
            return;
        }
        // The first slot starts on the first day of the month that falls on the start weekday;
        // e.g. start weekday 1 (Monday) in March 2024 gives 2024-03-04.
        String first = ToolsDate.dateStr(this.year, this.month, 1);
        int shift = book.startDay - ToolsDate.getWeekday(first);
        String start = ToolsDate.dayadd(first, shift < 0 ? shift + 7 : shift);
        String[] starts = new String[5];
        String[] ends = new String[5];
        for (int i = 0; i < 5; i++) {
            // A slot whose start runs into the next month stays empty.
            if (Integer.parseInt(start.split("[-]")[1]) == this.month) {
                starts[i] = start;
                ends[i] = ToolsDate.dayadd(start, 6);
            } else {
                starts[i] = "";
                ends[i] = "";
            }
            start = ToolsDate.dayadd(start, 7);
        }
        this.firstStart = starts[0];
        this.firstEnd = ends[0];
        this.secondStart = starts[1];
        this.secondEnd = ends[1];
        this.thirdStart = starts[2];
        this.thirdEnd = ends[2];
        this.fourthStart = starts[3];
        this.fourthEnd = ends[3];
        this.fifthStart = starts[4];
        this.fifthEnd = ends[4];
        for (int i = 0; i < 5; i++) {
            TextView text = this.weekTexts[i];
            if (starts[i].equals("")) {
                text.setVisibility(View.INVISIBLE);
                continue;
            }
            text.setVisibility(View.VISIBLE);
            // "yyyy-MM-dd" shows as "MM.dd".
            text.setText(starts[i].substring(5).replace("-", ".") + "-" + ends[i].substring(5).replace("-", "."));
            boolean selected = starts[i].equals(this.selectedStart);
            text.setBackgroundColor(selected ? ThemeColors.themeColor : ThemeColors.themelightColor);
            text.setTextColor(selected ? ContextCompat.getColor(this.context, R.color.white) : ThemeColors.themeColor);
        }
    }

    public interface MonthSelectListener {
        void onMonthSelected(String start, String end);
    }
}
