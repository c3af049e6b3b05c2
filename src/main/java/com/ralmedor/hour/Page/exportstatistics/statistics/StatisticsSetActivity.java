/*
 * Lets the user pick a book and a start and end date, checks them, fetches the records for that
 * range and opens StatisticsActivity with the result. onResume redraws the current choices through
 * refreshSelection. queryStatistics validates the input and calls loadStatistics either at once
 * for members or after a reward dialog. loadStatistics builds one DayGroup per day, writes the
 * book, days and wage list into GlobalState and only then starts the statistics screen.
 */
package com.ralmedor.hour.Page.exportstatistics.statistics;

import app.ads.RewardAdDialog;

import helper.ActivityHelper;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import adapter.gdt.HttpClient;

import app.asday.Adjustment;
import app.asday.FlagFilter;
import app.asday.KeyFilter;
import app.asday.LookupFilter;
import app.book.BookEntry;
import app.click.ClickActionListener;
import app.click.ClickHandler;
import app.ledger.LedgerStore;
import app.listener.GlobalState;
import app.listener.StartEndDateListener;
import app.listener.StatisticsSetClickListener;
import app.queue.QueueCallback;
import l3.BudgetItem;
import app.sync.BookRecords;
import app.sync.DayGroup;
import app.wage.WageApi;
import app.wage.WageRecord;
import theme.ThemeColors;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.exportstatistics.selectbook.SelectBookDialog;
import com.ralmedor.hour.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class StatisticsSetActivity extends BasicActivity {

    public LinearLayout startDateLayout;
    public LinearLayout endDateLayout;
    public LinearLayout bookLayout;

    public TextView bookNameText;
    public TextView startDateText;
    public TextView endDateText;

    /**
     * Stays null until chosen, or until refreshSelection falls back to LedgerStore.getCurrentBook.
     */
    public BookEntry selectedBook;
    public SelectBookDialog bookListHelper;

    /**
     * Dates are held as yyyy-MM-dd text, the form queryStatistics parses; an empty string means
     * not yet chosen, which refreshSelection shows as a placeholder and queryStatistics rejects.
     */
    public String startDate = "";
    public String endDate = "";

    public static final int DEFAULT_MODE = 0;

    /**
     * Holds the open reward dialog, if any, so a new query can dismiss it before showing another.
     */
    public RewardAdDialog vipDialog;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = this;
        this.context = this;

        ActivityHelper.applyTheme(this);
        ActivityHelper.setupWindow(this);

        this.setContentView(R.layout.activity_statistics_set);

        bannerContainer = findViewById(R.id.bannerContainer);

        navigationBar = findViewById(R.id.mainNav);
        navigationBar.setup(activity, "自定义统计");

        this.startDateLayout = findViewById(R.id.startDateLayout);
        this.endDateLayout = findViewById(R.id.endDateLayout);
        this.bookLayout = findViewById(R.id.bookLayout);

        this.bookNameText = findViewById(R.id.bookNameText);
        this.startDateText = findViewById(R.id.startDateText);
        this.endDateText = findViewById(R.id.endDateText);

        TextView startChart = findViewById(R.id.startChart);
        startChart.setBackgroundColor(ThemeColors.themeColor);
        startChart.setOnClickListener(new StatisticsSetClickListener(this, 0));

        this.startDateLayout.setOnClickListener(new ClickHandler(this, 12));
        this.endDateLayout.setOnClickListener(new StatisticsSetClickListener(this, 1));
        this.bookLayout.setOnClickListener(new ClickActionListener(this, 16));
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshSelection();
        loadBanner();
    }

    /* 查询数据 */
    public final void queryStatistics() throws ParseException {
        // Checks run in order and stop at the first failure with a toast: book, start date, end
        // date, then the order of the dates.
        if (selectedBook == null) {
            showToast("请选择账本");
            return;
        } else if (startDate.equals("")) {
            showToast("请选择开始日期");
            return;
        } else if (endDate.equals("")) {
            showToast("请选择结束日期");
            return;
        } else if (startDate.equals(endDate) || Long.parseLong(startDate.replace("-", "")) >= Long.parseLong(endDate.replace("-", ""))) {
            showToast("结束日期必须大于开始日期");
            return;
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Date date1 = df.parse(startDate + " 00:00:00");
        Date date2 = df.parse(endDate + " 00:00:00");
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTime(date1);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(date2);
        // Whole days between the two midnights, by integer division of the millisecond gap; only
        // gaps above 370 are refused, so ranges slightly longer than a year still pass.
        int days = (int) ((endCalendar.getTime().getTime() - beginCalendar.getTime().getTime()) / (24 * 60 * 60 * 1000));
        if (days > 370) {
            showToast("日期间隔不得超过1年");
        } else {
            // Members load at once; others load only after the dialog calls onRewarded, and
            // onCancel just closes the dialog without loading.
            if (LedgerStore.isSuperUser()) {
                loadStatistics(this.selectedBook, this.startDate, this.endDate);
            } else {
                // An older dialog is dismissed first so only one is shown at a time.
                if (this.vipDialog != null) {
                    this.vipDialog.dismiss();
                    this.vipDialog = null;
                }
                this.vipDialog = new RewardAdDialog(context, this, "自定义统计为会员功能，您需开通会员", "免费查看统计结果");
                this.vipDialog.show();
                this.vipDialog.listener = new RewardAdDialog.Listener() {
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
    }

    /* 加载统计数据 */
    public final void loadStatistics(final BookEntry book, final String startDate, final String endDate) {
        if (book != null) {
            String bookId = book.id;
            int showType = book.showType;

            String[] yearMonth = startDate.split("[-]");
            final int year = Integer.parseInt(yearMonth[0]);
            final int month = Integer.parseInt(yearMonth[1]);

            // A loading dialog is shown while the request runs.
            showMessageDialog("正在加载数据");

            ThemeColors.fetchStatistics(bookId, showType, startDate, endDate, 0, 1, 1, 0, 0, 1, new QueueCallback() {
                @Override
                public void onSuccess(Object data) {
                    showToast("");

                    JSONObject jsonObject = (JSONObject) data;
                    try {
                        // When status is false nothing further happens in this callback, so no
                        // screen is opened and no error is shown.
                        boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            JSONObject data2 = jsonObject.getJSONObject("data");
                            List<WageRecord> wageList = WageApi.parseWages(data2.getJSONArray("wagelist"));
                            Collection recordList = HttpClient.parseRecords(data2.getJSONArray("recordlist"));
                            Collection asDayList = ThemeColors.parseAsDays(data2.getJSONArray("asdaylist"));

                            BookRecords userData = new BookRecords();
                            userData.startDate = StatisticsSetActivity.this.startDate;
                            userData.endDate = StatisticsSetActivity.this.endDate;
                            userData.days = new ArrayList<>();

                            // Walks from the start date to the end date inclusive, using the
                            // fields rather than the parameters, one DayGroup per day holding the
                            // records, additions and deductions the filter objects accept for that
                            // date; the loop stops only when date equals endDate, which
                            // queryStatistics ensures comes after the start.
                            String date = StatisticsSetActivity.this.startDate;
                            while (true) {
                                DayGroup day = new DayGroup();
                                day.date = date;

                                day.items = (List<BudgetItem>) recordList.stream().filter(new LookupFilter(date, 7)).collect(Collectors.toList());

                                day.additions = (List<Adjustment>) asDayList.stream().filter(new KeyFilter(date, 9)).collect(Collectors.toList());
                                day.deductions = (List<Adjustment>) asDayList.stream().filter(new FlagFilter(date, 8)).collect(Collectors.toList());

                                userData.days.add(day);
                                if (date.equals(StatisticsSetActivity.this.endDate)) {
                                    break;
                                }
                                date = HttpClient.addDays(date, 1);
                            }

                            // These writes must happen before startActivity, because
                            // StatisticsActivity reads them in refreshData when it resumes.
                            GlobalState.savedData = book;
                            GlobalState.currentUser = userData;
                            GlobalState.selectedItems = (ArrayList) wageList;
                            GlobalState.flag1 = true;
                            GlobalState.flag2 = false;

                            Intent intent = new Intent(context, StatisticsActivity.class);
                            context.startActivity(intent);
                        }
                    } catch (Exception ex) {
                        // Any parsing or cast error ends in the same retry message as a failed
                        // request.
                        showToast("出错了,请重试");
                    }
                }

                @Override
                public void onFailure(Object msg) {
                    showToast("出错了,请重试");
                }
            });
        } else {
            showToast("账本错误");
        }
    }

    // 刷新选项
    public final void refreshSelection() {
        // Falls back to the current book only when none is chosen, so a picked book is kept across
        // later resumes.
        if (this.selectedBook == null) {
            this.selectedBook = LedgerStore.getCurrentBook();
        }

        // 设置账本名称
        if (this.selectedBook != null) {
            this.bookNameText.setText(this.selectedBook.title);
            this.bookNameText.setTextColor(ContextCompat.getColor(context, R.color.grey_600));
        }

        if (!this.startDate.isEmpty()) {
            this.startDateText.setText(this.startDate);
            this.startDateText.setTextColor(ContextCompat.getColor(context, R.color.grey_600));
        } else {
            this.startDateText.setText("请选择");
            this.startDateText.setTextColor(ContextCompat.getColor(context, R.color.grey_300));
        }

        if (!this.endDate.isEmpty()) {
            this.endDateText.setText(this.endDate);
            this.endDateText.setTextColor(ContextCompat.getColor(context, R.color.grey_600));
        } else {
            this.endDateText.setText("请选择");
            this.endDateText.setTextColor(ContextCompat.getColor(context, R.color.grey_300));
        }
    }

    // 弹出日期选择器
    public final void showDatePicker(final int type){
        // Starts from today and moves to the stored date when it has three dash-separated parts;
        // type 1 reads the start date and any other value reads the end date.
        Calendar calendar = Calendar.getInstance();
        String oriDate = type == 1?this.startDate:this.endDate;
        if (oriDate != null && !oriDate.isEmpty()) {
            String[] yearMonth = oriDate.split("[-]");
            if (yearMonth.length == 3) {
                // A part that is not a number stops the setting at that point, leaving any later
                // fields at today's values.
                try {
                    calendar.set(Calendar.YEAR, Integer.parseInt(yearMonth[0]));
                    // Calendar months count from 0, hence the minus one.
                    calendar.set(Calendar.MONTH, Integer.parseInt(yearMonth[1]) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(yearMonth[2]));
                } catch (NumberFormatException e) {
                }
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String title = type == 1?"选择开始日期":"选择结束日期";
        // StartEndDateListener receives the same type value together with the date the user picks.
        DatePickerDialog treeDatePicker = new DatePickerDialog(
                context, new StartEndDateListener(this, type), year, month, day);
        treeDatePicker.setTitle(title);
        treeDatePicker.show();
    }
}
