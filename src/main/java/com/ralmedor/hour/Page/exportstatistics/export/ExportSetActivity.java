/*
 * Lets the user pick a book and a start and end date, checks them, and then loads that range's
 * statistics and opens the export page. onResume calls refreshDisplay, which fills the three
 * labels from selectedBook, startDate and endDate; empty date strings mean nothing has been chosen
 * yet. exportIfValid checks the fields in order and stops at the first failure. Non-member users
 * must first finish the reward-ad dialog. loadStatistics then fetches the data and groups it by
 * day. It stores the result in ExportGlobals before opening the export page, which reads it there.
 */
package com.ralmedor.hour.Page.exportstatistics.export;

import app.ads.RewardAdDialog;

import helper.ActivityHelper;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.export.ExportGlobals;
import app.export.ExportDateListener;
import app.export.ExportSetClickListener;

import adapter.gdt.HttpClient;

import theme.ThemeColors;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.exportstatistics.selectbook.SelectBookDialog;
import com.ralmedor.hour.R;

import app.ledger.LedgerStore;

import app.book.BookEntry;

import app.sync.DayGroup;
import app.sync.BookRecords;

import app.asday.KeyFilter;
import app.asday.FlagFilter;
import app.asday.LookupFilter;

import app.click.ClickHandler;
import app.addsub.sync.ActionClickListener;
import app.queue.QueueCallback;
import app.wage.WageApi;
import app.wage.WageRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class ExportSetActivity extends BasicActivity {

    /**
     * Passed to the export button's listener as its type.
     */
    final static public int DEFAULT_TYPE = 0;

    public LinearLayout startDateLayout;
    public LinearLayout endDateLayout;

    public TextView bookNameText;
    public TextView startDateText;
    public TextView endDateText;
    public LinearLayout exportLayout;

    /**
     * Stays null until refreshDisplay falls back to the ledger's current book or the user chooses
     * one.
     */
    public BookEntry selectedBook;
    /**
     * Dates are held as "yyyy-MM-dd" text: showDatePicker splits them on '-', and exportIfValid
     * parses them with that pattern. An empty string means not yet chosen.
     */
    public String startDate = "";
    public String endDate = "";

    public SelectBookDialog bookDialog;
    /**
     * Holds at most one reward-ad dialog; it is dismissed and cleared before it is replaced or
     * once it has finished.
     */
    public RewardAdDialog vipDialog;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = ExportSetActivity.this;
        context = this;

        ActivityHelper.prepare(this);
        ActivityHelper.apply(this);

        setContentView(R.layout.activity_export_set);

        bannerContainer = findViewById(R.id.view_banner);

        navigationBar = findViewById(R.id.view_navigation_bar);
        navigationBar.setup(activity, "自定义导出");

        startDateLayout = findViewById(R.id.view_start_date);
        endDateLayout = findViewById(R.id.view_end_date);
        exportLayout = findViewById(R.id.view_export);
        bookNameText = findViewById(R.id.text_book);
        startDateText = findViewById(R.id.text_start_date);
        endDateText = findViewById(R.id.text_end_date);

        TextView export = findViewById(R.id.text_export);

        export.setBackgroundColor(ThemeColors.themeColor);

        export.setOnClickListener(new ExportSetClickListener(this, DEFAULT_TYPE));

        startDateLayout.setOnClickListener(new ActionClickListener(this, 9));
        endDateLayout.setOnClickListener(new ExportSetClickListener(this, 1));
        exportLayout.setOnClickListener(new ClickHandler(this, 11));
    }

    @Override
    public final void onResume() {

        super.onResume();

        refreshDisplay();

        loadBanner();
    }

    public final void refreshDisplay() {

        // The fallback runs only while no book is chosen, so a book the user picked is kept when
        // the activity resumes.
        if (selectedBook == null) {

            selectedBook = LedgerStore.getCurrentBook();
        }

        if (selectedBook != null) {

            bookNameText.setText(selectedBook.title);
            bookNameText.setTextColor(ContextCompat.getColor(context, R.color.text_dim));
        }

        // Unset dates show a placeholder in the hint colour; set dates show their text in the
        // normal colour.
        if (startDate.equals("")) {

            startDateText.setText("请选择");
            startDateText.setTextColor(ContextCompat.getColor(context, R.color.text_hint));
        } else {

            startDateText.setText(startDate);
            startDateText.setTextColor(ContextCompat.getColor(context, R.color.text_dim));
        }

        if (endDate.equals("")) {

            endDateText.setText("请选择");
            endDateText.setTextColor(ContextCompat.getColor(context, R.color.text_hint));
        } else {

            endDateText.setText(endDate);
            endDateText.setTextColor(ContextCompat.getColor(context, R.color.text_dim));
        }
    }

    /**
     * Type 1 edits the start date, and any other type edits the end date; the picked value goes to
     * ExportDateListener with the same type.
     */
    public final void showDatePicker(int type) {

        final Calendar calendar = Calendar.getInstance();

        final String recordDate;

        if (type == 1) {

            recordDate = startDate;
        } else {

            recordDate = endDate;
        }

        //解析日期
        if (recordDate != null && !recordDate.isEmpty()) {

            String[] datas = recordDate.split("[-]");

            // All three parts are parsed before any calendar field is set. A non-numeric part
            // therefore throws before any change, and the picker opens on today.
            if(datas.length == 3) {

                try {

                    int year = Integer.parseInt(datas[0]);
                    // Calendar months start at zero, so "2024-03-05" gives month 2.
                    int month = Integer.parseInt(datas[1]) - 1;
                    int day = Integer.parseInt(datas[2]);
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                }
                catch(NumberFormatException ignored) {}
            }
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String title = "选择开始日期";
        if (type != 1) title = "选择结束日期";

        DatePickerDialog dialog = new DatePickerDialog(context, new ExportDateListener(this, type), year, month, day);
        dialog.setTitle(title);
        dialog.show();
    }

    public final void exportIfValid() throws ParseException {

        if (selectedBook == null) {

            showToast("请选择账本");
            return;
        }

        if (startDate.equals("")) {

            showToast("请选择开始日期");
            return;
        }

        if (endDate.equals("")) {

            showToast("请选择结束日期");
            return;
        }

        // Removing the dashes turns a zero-padded date into a number that sorts by date:
        // 2024-01-31 becomes 20240131, which is below 20240201 for 2024-02-01. Equal or reversed
        // dates are rejected, so the range must span at least one day.
        if (startDate.equals(endDate) || Long.parseLong(startDate.replace("-", ""))
                >= Long.parseLong(endDate.replace("-", ""))) {

            showToast("结束日期必须大于开始日期");
            return;
        }

        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date1;
        Date date2;

        date1 = format.parse(startDate + " 00:00:00");
        date2 = format.parse(endDate + " 00:00:00");

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // 计算天数
        long gap = (cal2.getTime().getTime() - cal1.getTime().getTime());

        // Whole days between the two midnights, computed from milliseconds divided by 86,400,000.
        // For example, 2024-01-01 to 2025-01-06 is 371 days and is rejected, while up to 370 days
        // is accepted.
        int days = (int)(gap / (24 * 60 * 60 * 1000));

        if (days > 370) {

            showToast("日期间隔不得超过1年");
            return;
        }

        if (LedgerStore.isSuperUser()) {

            loadStatistics(selectedBook, startDate, endDate);
        } else {

            if (vipDialog != null) {

                vipDialog.dismiss();
                vipDialog = null;
            }

            vipDialog = new RewardAdDialog(context, this, "自定义统计为会员功能，您需开通会员", "免费查看统计结果");
            vipDialog.show();

            // The listener is set after show(). Both callbacks dismiss the dialog and clear the
            // field. onRewarded reads the selected book and dates as they stand when it fires.
            vipDialog.listener = new RewardAdDialog.Listener() {

                @Override
                public void onRewarded() {

                    if (vipDialog != null) {

                        vipDialog.dismiss();
                        vipDialog = null;
                    }

                    loadStatistics(selectedBook, startDate, endDate);
                }

                @Override
                public void onCancel() {

                    if (vipDialog != null) {

                        vipDialog.dismiss();
                        vipDialog = null;
                    }
                }
            };
        }
    }

    /**
     * The request sends month1 and month2, but the per-day grouping below walks the startDate and
     * endDate fields.
     */
    public final void loadStatistics(BookEntry book, String month1, String month2) {

        if (book != null) {

            String bookId = book.id;
            int showAsDay = book.showType;

            String[] counts = month1.split("[-]");
            int year = Integer.parseInt(counts[0]);
            int month = Integer.parseInt(counts[1]);

            showMessageDialog("正在加载数据");

            QueueCallback callback = new QueueCallback() {

                @Override
                public void onSuccess(Object object) {

                    showToast("");

                    JSONObject json = (JSONObject) object;

                    try {

                        // A false status does nothing more beyond the toast shown above.
                        if (json.getBoolean("status")) {

                            JSONObject result = json.getJSONObject("data");

                            List<WageRecord> wage = WageApi.parseWages(result.getJSONArray("wagelist"));
                            Collection details = HttpClient.parseRecords(result.getJSONArray("recordlist"));
                            Collection asDays = ThemeColors.parseAsDays(result.getJSONArray("asdaylist"));

                            BookRecords data = new BookRecords();
                            data.startDate = startDate;
                            data.endDate = endDate;

                            String currentDate = startDate;

                            List<DayGroup> list = new ArrayList<>();

                            // Builds one DayGroup per day, from startDate to endDate inclusive;
                            // for example, 2024-03-01 to 2024-03-03 gives three groups. The loop
                            // ends only when currentDate equals endDate, so startDate must come
                            // before endDate, as exportIfValid ensures. Each day filters the whole
                            // record and as-day collections, so the work grows with days times
                            // records.
                            while (true) {

                                DayGroup dayGroup = new DayGroup();
                                dayGroup.date = currentDate;
                                dayGroup.items = (List) details.stream().filter(new KeyFilter(currentDate, 8)).collect(Collectors.toList());
                                dayGroup.additions = (List) asDays.stream().filter(new FlagFilter(currentDate, 7)).collect(Collectors.toList());
                                dayGroup.deductions = (List) asDays.stream().filter(new LookupFilter(currentDate, 6)).collect(Collectors.toList());

                                list.add(dayGroup);

                                if (!currentDate.equals(endDate)) {

                                    currentDate = HttpClient.addDays(currentDate, 1);
                                } else {

                                    break;
                                }
                            }

                            data.days = list;

                            // These globals must be set before openExportPage, which reads them on
                            // the export page.
                            ExportGlobals.currentRecord = book;
                            ExportGlobals.currentSettings = data;
                            ExportGlobals.records = wage;

                            ExportGlobals.trueFlag = true;
                            ExportGlobals.falseFlag = false;

                            HttpClient.openExportPage(context);
                        }
                    } catch (Exception exception) {

                        showToast("出错了,请重试");
                    }
                }

                @Override
                public void onFailure(Object error) {

                    showToast("出错了,请重试");
                }
            };

            ThemeColors.fetchStatistics(
                    bookId, showAsDay,
                    month1, month2,
                    0, 1,
                    1,
                    0,
                    0, 1,
                    callback
            );
        } else {

            showToast("账本错误");
        }
    }
}
