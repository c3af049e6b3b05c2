/*
 * Shows pay, shift counts and category details for the current book over LedgerStore.viewStart to
 * viewEnd, on three ViewPager pages: amounts, shifts and detail. The work is split between two
 * methods. refreshViews reads the period from local data through LedgerStore, computes net income,
 * hourly pay and hours, regroups records by shift and by staff member, and pushes the results into
 * the three adapters. reloadData asks the server for the parts NetLoadFlagStore marks, or all of
 * them on pull-to-refresh, stores them, and calls refreshViews again when any store reports a
 * change. Changing the book or the period updates the static view range and then calls both
 * methods in that order.
 */
package com.ralmedor.hour.Page.statistics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.AdParamLog;
import app.evrino.EvriNoSync;
import app.asday.Adjustment;
import app.asday.AsDaySync;
import app.book.BookEntry;
import app.book.BookRepository;
import app.ads3.AdUtils;
import ui.callbacks.PageActionListener;
import adapter.gdt.HttpClient;
import app.datepicker.MonthPickerDialog;
import app.datepicker.YearPickerDialog;
import app.dialog2.AmountInputDialog;
import app.dialog2.MessageDialog;
import app.addsub.sync.ListenerDispatcher;
import app.model2.StatisticsEvent;
import app.model2.SyncEvent;
import app.export.BottomDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.listener.MultiCallback;
import app.ledger.LedgerStore;
import ledger.LedgerFilters;
import app.ledger.SettingsPrefs;
import app.statistics.listeners2.StatisticsActionListener;
import app.statistics.listeners2.StatisticsBackListener;
import app.statistics.listeners2.StatisticsDialogListener;
import app.loadflag.NetLoadFlagStore;
import app.model.ConfigState;
import app.telvimex.MonthRecord;
import app.telvimex.SubmonthSyncer;
import app.orderdetail.DatePickerPage;
import app.queue.QueueCallback;
import l3.BudgetItem;
import l3.RecordFilterPredicate;
import l3.RecordMatchPredicate;
import l3.RecordStatePredicate;
import l3.RecordSync;
import app.sync.BookRecords;
import app.sync.DayGroup;
import theme.ThemeColors;
import app.util.CommonUtils;
import app.wage.WageApi;
import app.wage.WageFilter;
import app.wage.WageRecord;
import app.wage.WageSync;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmedor.hour.Basic.BasicFragment;
import com.ralmedor.hour.Page.addsub.DayPaymentDialog;
import com.ralmedor.hour.Page.addsub.MonthListDialog;
import com.ralmedor.hour.Page.addsub.MonthPaymentEditDialog;
import com.ralmedor.hour.Page.book.BookDialog;
import com.ralmedor.hour.Page.statistics.adapter.detail.HourStatisticsDetailAdapter;
import com.ralmedor.hour.Page.statistics.adapter.houramount.HourStatisticsHourAmountAdapter;
import com.ralmedor.hour.Page.statistics.adapter.shift.HourStatisticsShiftAdapter;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class StatisticsFragment extends BasicFragment {
    public TextView tabAmount;
    public TextView tabShift;
    public TextView tabDetail;
    public RecyclerView amountRecycler;
    public RecyclerView shiftRecycler;
    public RecyclerView detailRecycler;
    public static final int NONE = 0;
    public ViewPager pager;
    /**
     * The three page layouts in tab order (amounts, shifts, detail); onPageScrolled assumes
     * positions 0, 1 and 2 follow this order.
     */
    public ArrayList pageViews;
    public TextView periodText;
    public TextView rangeText;
    public TextView incomeText;
    public TextView totalText;
    public TextView hoursText;
    public BookDialog bookDialog;
    /*------------ 工时 ------------*/
    public List<WageRecord> staffList = new ArrayList<>();
    /**
     * Data for the current book and view range, or null when there is no book or getOrLoadPeriod
     * returns none; DetailListener ignores category taps while it is null.
     */
    public BookRecords summary = null;
    /*------------ 时段 ------------*/
    public ArrayList shiftList = new ArrayList();
    /**
     * Reads shiftList, which refreshViews builds once and afterwards only empties and refills.
     */
    public HourStatisticsShiftAdapter shiftAdapter;
    /*------------ 工资 ------------*/
    public ArrayList amountList = new ArrayList();
    /**
     * Shows one entry per staff member; refreshViews gives it a new sections list on each run.
     */
    public HourStatisticsHourAmountAdapter amountAdapter;
    /**
     * Picker used when the current book's showType is 0; kept in a field so a repeated tap
     * dismisses the old one first.
     */
    public YearPickerDialog monthPicker = null;
    /**
     * Picker used for any other showType, returning a free start and end date.
     */
    public MonthPickerDialog rangePicker = null;
    /**
     * Lists the summary's categories and monthly entries; its taps go to DetailListener.
     */
    public HourStatisticsDetailAdapter detailAdapter;
    /**
     * Holds only the summed hourly pay (wagePayTotal), not the net income; the amount and detail
     * adapters receive this value.
     */
    public double totalAmount = 0.0;
    /**
     * Entry menu opened by DetailListener.onEntryMenu and closed by EntryActionListener before it
     * acts.
     */
    public DatePickerPage entryMenu = null;
    public DayPaymentDialog editChooser = null;
    public MonthListDialog editSheet = null;
    /**
     * Opened by EntryActionListener.onEditRequested, which first dismisses any earlier one.
     */
    public MonthPaymentEditDialog editDialog = null;
    /**
     * Opened by DetailListener.onCategoryClick; AmountListener closes it and sets it to null on
     * either button.
     */
    public AmountInputDialog amountDialog = null;
    public MessageDialog pendingDialog = null;
    /**
     * ExportChoiceListener closes it and sets it to null before acting on the chosen item.
     */
    public BottomDialog sheetDialog = null;
    public boolean syncRequested = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields point at the host activity, which later serves as the dialog context and the
        // source of the window manager.
        this.context = this.getActivity();
        this.activity = this.getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so nothing is attached here; the fragment framework attaches
        // the returned view.
        View root = inflater.inflate(R.layout.fragment_statistics, null);
        ImageView titleImage = (ImageView) root.findViewById(R.id.stat_title_image);
        ((RelativeLayout) AdParamLog.findAndTint(ThemeColors.themeColor, titleImage, root, R.id.stat_header_left)).setBackgroundColor(ThemeColors.themeColor);
        // Header parts are painted with ThemeColors.themeColor so they follow the current theme.
        root.findViewById(R.id.stat_header_right).setBackgroundColor(ThemeColors.themeColor);
        this.bannerContainer = (ViewGroup) root.findViewById(R.id.book_message);
        ImageView notice_image = (ImageView) root.findViewById(R.id.stat_notice_image);
        ImageView notice_icon = (ImageView) AdParamLog.findAndTint(ThemeColors.themeColor, notice_image, root, R.id.stat_notice_icon);
        TextView notice_text = (TextView) AdParamLog.findAndTint(ThemeColors.themeColor, notice_icon, root, R.id.stat_notice_text);
        notice_text.setTextColor(ThemeColors.themeColor);
        root.findViewById(R.id.stat_action_view).setOnClickListener(new StatisticsActionListener(this, 0));
        root.findViewById(R.id.stat_dialog_view).setOnClickListener(new StatisticsDialogListener(this, 0));
        LinearLayout book_select_layout = (LinearLayout) root.findViewById(R.id.book_select_layout);
        this.periodText = (TextView) root.findViewById(R.id.date_select_text);
        this.rangeText = (TextView) root.findViewById(R.id.date_show_text);
        this.incomeText = (TextView) root.findViewById(R.id.wage2_text);
        this.totalText = (TextView) root.findViewById(R.id.wage3_text);
        this.hoursText = (TextView) root.findViewById(R.id.wage4_text);
        // Switching books needs a login; without one the login page opens instead of the book
        // dialog.
        book_select_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (LedgerStore.isLoggedIn()) {
                    if (StatisticsFragment.this.bookDialog != null) {
                        StatisticsFragment.this.bookDialog.dismiss();
                        StatisticsFragment.this.bookDialog = null;
                    }

                    StatisticsFragment.this.bookDialog = new BookDialog(StatisticsFragment.this.context);
                    StatisticsFragment.this.bookDialog.show();
                    StatisticsFragment.this.bookDialog.listener = new BookDialog.ResultListener() {
                        public void onCancel() {
                            if (StatisticsFragment.this.bookDialog != null) {
                                StatisticsFragment.this.bookDialog.dismiss();
                                StatisticsFragment.this.bookDialog = null;
                            }

                        }

                        // Shows the new book from local data at once, then reloadData fetches
                        // whatever the server still has to supply for it.
                        public void onSuccess(String title) {
                            if (StatisticsFragment.this.bookDialog != null) {
                                StatisticsFragment.this.bookDialog.dismiss();
                                StatisticsFragment.this.bookDialog = null;
                            }

                            StatisticsFragment.this.refreshViews();
                            StatisticsFragment.this.showToast("已切换到:" + title);
                            StatisticsFragment.this.reloadData(null);
                        }
                    };
                } else {
                    HttpClient.openLogin(StatisticsFragment.this.context);
                }

            }
        });
        LinearLayout date_select_layout = (LinearLayout) root.findViewById(R.id.date_select_layout);
        date_select_layout.setBackgroundColor(ThemeColors.themelightColor);
        date_select_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (LedgerStore.isLoggedIn()) {
                    BookEntry book = LedgerStore.getCurrentBook();
                    // Without a current book there is no showType or start day to build a picker
                    // from.
                    if (book == null) {
                        return;
                    }
                    String[] dates;
                    int startYear;
                    int startMonth;
                    // Books with showType 0 pick a year and month and get a fixed-length period
                    // from book.startDay; other books take any start and end date.
                    if (book.showType == 0) {
                        if (StatisticsFragment.this.monthPicker != null) {
                            StatisticsFragment.this.monthPicker.dismiss();
                            StatisticsFragment.this.monthPicker = null;
                        }

                        // viewStart must be hyphen-separated with the year first and the month
                        // second, or parseInt throws; with parts y, m, d the picker opens on year
                        // y, month m.
                        dates = LedgerStore.viewStart.split("[-]");
                        startYear = Integer.parseInt(dates[0]);
                        startMonth = Integer.parseInt(dates[1]);

                        try {
                            StatisticsFragment.this.monthPicker = new YearPickerDialog(StatisticsFragment.this.context, startYear, startMonth);
                            StatisticsFragment.this.monthPicker.show();
                            StatisticsFragment.this.monthPicker.listener = new YearPickerDialog.PeriodSelectListener() {
                                @Override
                                public void onPeriodSelected(int year, int month) throws ParseException {
                                    if (StatisticsFragment.this.monthPicker != null) {
                                        StatisticsFragment.this.monthPicker.dismiss();
                                        StatisticsFragment.this.monthPicker = null;
                                    }
                                    // 起始日按账本的起始日计算，结束日为一个月后的前一天
                                    LedgerStore.viewStart = HttpClient.buildDate(year, month, book.startDay);
                                    LedgerStore.viewEnd = HttpClient.addDays(HttpClient.addMonths(LedgerStore.viewStart, 1), -1);
                                    StatisticsFragment.this.refreshViews();
                                    StatisticsFragment.this.reloadData(null);
                                }
                            };
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (StatisticsFragment.this.rangePicker != null) {
                            StatisticsFragment.this.rangePicker.dismiss();
                            StatisticsFragment.this.rangePicker = null;
                        }

                        dates = LedgerStore.viewStart.split("[-]");
                        startYear = Integer.parseInt(dates[0]);
                        startMonth = Integer.parseInt(dates[1]);

                        try {
                            // The same parse as above supplies the initial year and month, and the
                            // full viewStart is passed along too.
                            StatisticsFragment.this.rangePicker = new MonthPickerDialog(StatisticsFragment.this.context, startYear, startMonth, LedgerStore.viewStart);
                            StatisticsFragment.this.rangePicker.show();
                            StatisticsFragment.this.rangePicker.listener = new MonthPickerDialog.MonthSelectListener() {
                                @Override
                                public void onMonthSelected(String startDate, String endDate) {
                                    if (StatisticsFragment.this.rangePicker != null) {
                                        StatisticsFragment.this.rangePicker.dismiss();
                                        StatisticsFragment.this.rangePicker = null;
                                    }
                                    // The chosen dates become the view range exactly as returned;
                                    // no start-day rule is applied.
                                    LedgerStore.viewStart = startDate;
                                    LedgerStore.viewEnd = endDate;
                                    StatisticsFragment.this.refreshViews();
                                    StatisticsFragment.this.reloadData(null);
                                }
                            };
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    HttpClient.openLogin(StatisticsFragment.this.context);
                }

            }
        });
        RelativeLayout left_date = (RelativeLayout) root.findViewById(R.id.left_date);
        RelativeLayout right_date = (RelativeLayout) root.findViewById(R.id.right_date);
        left_date.setOnClickListener(new StatisticsBackListener(this, 0));
        right_date.setOnClickListener(new StatisticsActionListener(this, 1));
        this.tabAmount = (TextView) root.findViewById(R.id.tab_amount);
        this.tabShift = (TextView) root.findViewById(R.id.tab_shift);
        this.tabDetail = (TextView) root.findViewById(R.id.tab_detail);
        this.pager = (ViewPager) root.findViewById(R.id.vp_src);
        this.pageViews = new ArrayList();
        LayoutInflater inflater1 = this.getLayoutInflater();
        View layout1 = inflater1.inflate(R.layout.hour_statistics_amount, null);
        View layout2 = inflater1.inflate(R.layout.hour_statistics_shift, null);
        View layout3 = inflater1.inflate(R.layout.hour_statistics_detail, null);
        this.pageViews.add(layout1);
        this.pageViews.add(layout2);
        this.pageViews.add(layout3);
        this.pager.setAdapter(new StaristicsPagerAdapter(this.pageViews));
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            // The tab highlight follows position, the left page of the scroll in progress, so the
            // colour changes as the user drags rather than only when a page settles.
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                DisplayMetrics dm = new DisplayMetrics();
                StatisticsFragment.this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                if (position == 0) {
                    StatisticsFragment.this.tabAmount.setTextColor(ThemeColors.themeColor);
                    StatisticsFragment.this.tabShift.setTextColor(ContextCompat.getColor(StatisticsFragment.this.context, R.color.black50));
                    StatisticsFragment.this.tabDetail.setTextColor(ContextCompat.getColor(StatisticsFragment.this.context, R.color.black50));
                } else if (position == 1) {
                    StatisticsFragment.this.tabAmount.setTextColor(ContextCompat.getColor(StatisticsFragment.this.context, R.color.black50));
                    StatisticsFragment.this.tabShift.setTextColor(ThemeColors.themeColor);
                    StatisticsFragment.this.tabDetail.setTextColor(ContextCompat.getColor(StatisticsFragment.this.context, R.color.black50));
                } else if (position == 2) {
                    StatisticsFragment.this.tabAmount.setTextColor(ContextCompat.getColor(StatisticsFragment.this.context, R.color.black50));
                    StatisticsFragment.this.tabShift.setTextColor(ContextCompat.getColor(StatisticsFragment.this.context, R.color.black50));
                    StatisticsFragment.this.tabDetail.setTextColor(ThemeColors.themeColor);
                }

            }

            public void onPageSelected(int position) {
            }
        });
        // The pager opens on the amounts page; onResume can move it to the detail page.
        this.pager.setCurrentItem(0);
        this.tabAmount.setOnClickListener(new StatisticsDialogListener(this, 1));
        this.tabShift.setOnClickListener(new StatisticsBackListener(this, 1));
        this.tabDetail.setOnClickListener(new StatisticsActionListener(this, 2));
        RefreshLayout smartRefreshLayout = (RefreshLayout) root.findViewById(R.id.smart_refresh);
        ClassicsHeader classicsHeader = new ClassicsHeader(this.context, null);
        smartRefreshLayout.setRefreshHeader(classicsHeader);
        smartRefreshLayout.setOnRefreshListener(new PageActionListener(this, 11));
        this.amountRecycler = (RecyclerView) layout1.findViewById(R.id.rec_hour_amount);
        LinearLayoutManager recLinearLayoutManager = new LinearLayoutManager(this.context);
        recLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.amountRecycler.setLayoutManager(recLinearLayoutManager);
        // totalAmount is passed by value while still 0.0, so later totals reach this adapter only
        // through the hourly field that refreshViews sets.
        this.amountAdapter = new HourStatisticsHourAmountAdapter(this.context, this.amountList, this.totalAmount);
        this.amountRecycler.setAdapter(this.amountAdapter);
        this.amountAdapter.toggleListener = new ListenerDispatcher(this, 11);
        this.shiftRecycler = (RecyclerView) layout2.findViewById(R.id.rec_hour_statistics);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.shiftRecycler.setLayoutManager(linearLayoutManager);
        // refreshViews later sets both lists again, because staffList is replaced by the book's
        // own list there.
        this.shiftAdapter = new HourStatisticsShiftAdapter(this.context, this.shiftList, this.staffList);
        this.shiftRecycler.setAdapter(this.shiftAdapter);
        this.shiftAdapter.listener = new MultiCallback(this, 8);
        this.detailRecycler = (RecyclerView) layout3.findViewById(R.id.rec_hour_detail);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this.context);
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        this.detailRecycler.setLayoutManager(linearLayoutManager3);
        // summary is still null at this point; refreshViews assigns detailAdapter.summary and
        // calls rebuildData once data exists.
        this.detailAdapter = new HourStatisticsDetailAdapter(this.context, this.totalAmount, this.summary);
        this.detailRecycler.setAdapter(this.detailAdapter);
        this.detailAdapter.listener = new DetailListener(this);
        return root;
    }

    /**
     * Rebuilds every view from local data without any network call, so it can run after each local
     * change. The range text, totals, shift groups and staff entries are all derived from one
     * summary read after LedgerStore.updateDateRange, so they describe the same period.
     */
    public void refreshViews() {
        LedgerStore.updateDateRange();
        this.periodText.setText(LedgerStore.getCurrentBookName());
        String showDate = "";
        // If either end of the range is empty, the range text stays blank.
        if (!LedgerStore.viewStart.equals("") && !LedgerStore.viewEnd.equals("")) {
            String[] startDate = LedgerStore.viewStart.split("[-]");
            String[] cachedDate = LedgerStore.monthStart.split("[-]");
            String[] endDate = LedgerStore.viewEnd.split("[-]");
            // With start parts y, m, d and end parts y2, m2, d2 this gives "m.d - m2.d2". "y." is
            // put in front only when y differs from the year of LedgerStore.monthStart. The end
            // year is never shown.
            showDate = (startDate[0].equals(cachedDate[0]) ? "" : startDate[0] + ".") + startDate[1] + "." + startDate[2] + " - " + endDate[1] + "." + endDate[2];
        }

        this.rangeText.setText(showDate);
        BookEntry book = LedgerStore.getCurrentBook();
        if (book != null) {
            // staffList now refers to the book's notes list; the hourly rates used below come from
            // its entries.
            this.staffList = book.notes;
            this.summary = LedgerStore.getOrLoadPeriod(book.id, LedgerStore.viewStart, LedgerStore.viewEnd, this.context);
            if (this.summary != null) {
                // additions and deductions are derived again from the raw adjustment lists on each
                // run, before the totals below read them.
                for (DayGroup dayGroup : (ArrayList<DayGroup>) this.summary.days) {
                    dayGroup.additions =
                            dayGroup.addAdjustments.stream().filter(LedgerFilters.ADJUSTMENT_FILTER).collect(Collectors.toList());
                    dayGroup.deductions =
                            dayGroup.subAdjustments.stream().filter(LedgerFilters.ADJUSTMENT_FILTER).collect(Collectors.toList());
                }
            }
        }

        // wage becomes net income: monthly allowances, basic wages, day additions and hourly pay,
        // minus every deduction. wagePayTotal keeps hourly pay alone, and hours counts type 1
        // records only.
        double wage = 0.0D;
        double additionsTotal = 0.0D;
        double wagePayTotal = 0.0D;
        double hours = 0.0D;
        double deductionsTotal = 0.0D;
        if (this.summary != null) {
            // Each amount is scaled by 0.01 before it enters the totals; allowances go through
            // computeRatio, while deductions below are subtracted with the AdUtils decimal
            // helpers.
            for (MonthRecord supplement : this.summary.monthlyAllowances) {
                wage = CommonUtils.computeRatio(supplement.amount, 0.01, wage);
                additionsTotal = CommonUtils.computeRatio(supplement.amount, 0.01, additionsTotal);
            }

            for (MonthRecord deduction : this.summary.monthlyDeductions) {
                wage = AdUtils.subtractDecimal(wage, AdUtils.multiplyDecimal(deduction.amount, 0.01).doubleValue()).doubleValue();
                deductionsTotal = CommonUtils.computeRatio(deduction.amount, 0.01, deductionsTotal);
            }

            for (MonthRecord supplement : this.summary.basicWages) {
                wage = CommonUtils.computeRatio(supplement.amount, 0.01, wage);
                additionsTotal = CommonUtils.computeRatio(supplement.amount, 0.01, additionsTotal);
            }

            for (MonthRecord deduction : this.summary.otherDeductions) {
                wage = AdUtils.subtractDecimal(wage, AdUtils.multiplyDecimal(deduction.amount, 0.01).doubleValue()).doubleValue();
                deductionsTotal = CommonUtils.computeRatio(deduction.amount, 0.01, deductionsTotal);
            }

            for (DayGroup dayGroup : (ArrayList<DayGroup>) this.summary.days) {
                for (BudgetItem record : dayGroup.items) {
                    // A record whose staff member is not found adds no pay, but its time still
                    // counts in hours when it has type 1.
                    WageRecord staff = this.staffList.stream().filter(new RecordMatchPredicate(record, 5)).findFirst().orElse(null);
                    double itemPay;
                    if (staff != null) {
                        // Pay is staff.amount × 0.01 × (hour + minute / 60). For example, amount
                        // 2500 with 7 h 30 min gives 25.0 × 7.5 = 187.5, added to both wage and
                        // wagePayTotal.
                        itemPay = AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(staff.amount, 0.01D).doubleValue(), AdUtils.addDecimal(record.hour, AdUtils.divideDecimal(record.minute, 60.0D).doubleValue()).doubleValue()).doubleValue();
                        wage = AdUtils.addDecimal(wage, itemPay).doubleValue();
                        wagePayTotal = AdUtils.addDecimal(wagePayTotal, itemPay).doubleValue();
                    }

                    // Only type 1 adds to hours; type 2 records go to the leave entries of the
                    // shift tab.
                    if (record.type == 1) {
                        hours = AdUtils.addDecimal(hours, AdUtils.addDecimal(record.hour, AdUtils.divideDecimal(record.minute, 60.0D).doubleValue()).doubleValue()).doubleValue();
                    }
                }

                for (Adjustment supplement : dayGroup.additions) {
                    wage = CommonUtils.computeRatio(supplement.amount, 0.01, wage);
                    additionsTotal = CommonUtils.computeRatio(supplement.amount, 0.01, additionsTotal);
                }

                for (Adjustment deduction : dayGroup.deductions) {
                    wage = AdUtils.subtractDecimal(wage, AdUtils.multiplyDecimal(deduction.amount, 0.01).doubleValue()).doubleValue();
                    deductionsTotal = CommonUtils.computeRatio(deduction.amount, 0.01, deductionsTotal);
                }
            }
        }

        this.totalAmount = wagePayTotal;
        // The hide setting masks both money texts but leaves the hours text visible.
        if (SettingsPrefs.isHideAmount(this.context)) {
            this.incomeText.setText("****");
            this.totalText.setText("****");
        } else {
            // The sign is printed before the currency sign, and "#0.00" keeps two decimals. For
            // example, a wage of -12.5 shows as "-¥12.50" and a wage of 0 as "¥0.00".
            this.incomeText.setText((wage < 0 ? "-" : "") + "¥" + (new DecimalFormat("#0.00")).format(wage < 0 ? wage * -1 : wage));
            this.totalText.setText("¥" + (new DecimalFormat("#0.00")).format(this.totalAmount));
        }

        // Hours are first formatted to two decimals, so 7.5 becomes "7.50" before
        // stripTrailingZeros is applied.
        this.hoursText.setText(AdUtils.stripTrailingZeros((new DecimalFormat("#0.00")).format(hours)));
        // 首次构建班次列表（0无班次/1白班/2夜班/3早班/4中班/5晚班）和请假类别
        if (this.shiftList.size() == 0) {
            // Ten entries in total: six with size 1 for shift codes 0 to 5, then four with size 2
            // for leave codes 1 to 4. page holds the same code that record.shift is checked
            // against below.
            for (int i = 0; i <= 5; ++i) {
                ConfigState item = new ConfigState();
                item.size = 1;
                item.page = i;
                if (i == 1) {
                    item.label = "白班";
                } else if (i == 2) {
                    item.label = "夜班";
                } else if (i == 3) {
                    item.label = "早班";
                } else if (i == 4) {
                    item.label = "中班";
                } else if (i == 5) {
                    item.label = "晚班";
                } else {
                    item.label = "无班次";
                }

                this.shiftList.add(item);
            }

            for (int i = 1; i <= 4; ++i) {
                ConfigState item = new ConfigState();
                item.size = 2;
                item.page = i;
                if (i == 1) {
                    item.label = "事假";
                } else if (i == 2) {
                    item.label = "病假";
                } else if (i == 3) {
                    item.label = "调休 ";
                } else if (i == 4) {
                    item.label = "其他";
                }
                this.shiftList.add(item);
            }
        } else {
            // Later runs keep the ten entries and their order and only empty items, so records of
            // the previous period do not remain.
            for (ConfigState item : (ArrayList<ConfigState>) this.shiftList) {
                item.items.clear();
            }
        }

        if (this.summary != null) {
            for (DayGroup dayData : (ArrayList<DayGroup>) this.summary.days) {
                for (BudgetItem record : dayData.items) {
                    if (record.type == 1) {
                        // Shift records with a shift outside 0 to 5 and leave records outside 1
                        // to 4 are left out of the shift tab.
                        if (record.shift >= 0 && record.shift <= 5) {
                            // 无班次/白班/夜班/早班/中班/晚班
                            ConfigState item = (ConfigState) this.shiftList.stream().filter(new RecordFilterPredicate(record, 7)).findFirst().orElse(null);
                            item.items.add(record);
                        }
                    } else if (record.type == 2) {
                        // shift: 1-4 分别对应 事假/病假/调休/其他
                        if (record.shift >= 1 && record.shift <= 4) {
                            ConfigState item = (ConfigState) this.shiftList.stream().filter(new RecordStatePredicate(record, 8)).findFirst().orElse(null);
                            item.items.add(record);
                        }
                    }
                }
            }
        }

        // 构建各员工的工时汇总数据，并保留上次的勾选状态
        ArrayList newAmountList = new ArrayList();

        // Each staff member gets a fresh WageRecord copying id, title and amount, so the book's
        // own entries never collect items.
        for (WageRecord staff : this.staffList) {
            WageRecord fresh = new WageRecord();
            fresh.id = staff.id;
            fresh.title = staff.title;
            fresh.amount = staff.amount;
            fresh.expanded = false;
            // 从旧列表恢复勾选状态
            WageRecord prevState = (WageRecord) this.amountList.stream()
                    .filter(new WageFilter(staff, 3))
                    .findFirst()
                    .orElse(null);
            // expanded carries over from the previous list, so a redraw keeps sections the user
            // opened; staff members not found there start closed.
            if (prevState != null) {
                fresh.expanded = prevState.expanded;
            }
            // 收集该员工在当前账单中的记录
            if (this.summary != null) {
                // Gathers this staff member's records from every day of the period into the one
                // entry.
                for (DayGroup dayData : (ArrayList<DayGroup>) this.summary.days) {
                    List mathchList = dayData.items.stream()
                            .filter(new WageFilter(staff, 0))
                            .collect(Collectors.toList());
                    if (mathchList != null && mathchList.size() > 0) {
                        for (BudgetItem item : (List<BudgetItem>) mathchList) {
                            fresh.items.add(item);
                        }
                    }
                }
            }
            newAmountList.add(fresh);
        }
        // Entries that LedgerFilters.isEmptyWage matches are dropped before the list is shown.
        if (newAmountList.size() > 0) {
            newAmountList.removeIf(LedgerFilters.isEmptyWage);
        }
        // Kept so the next run can look up each entry's expanded state.
        this.amountList = newAmountList;

        this.amountAdapter.sections = newAmountList;
        this.amountAdapter.hourly = this.totalAmount;
        this.amountAdapter.notifyDataSetChanged();
        this.shiftAdapter.shifts = this.shiftList;
        this.shiftAdapter.statistics = this.staffList;
        this.shiftAdapter.notifyDataSetChanged();
        this.detailAdapter.hourIncome = this.totalAmount;
        this.detailAdapter.summary = this.summary;
        // rebuildData runs before notifyDataSetChanged, so the adapter's rows come from the new
        // summary and hourly income.
        this.detailAdapter.rebuildData();
        this.detailAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches from the server only the parts of the current book and range that need it, then
     * stores them locally. A non-null refresher means pull-to-refresh: every part is requested,
     * and the refresher is told to finish once the reply or failure arrives.
     */
    public void reloadData(final RefreshLayout refresher) {
        BookEntry book = LedgerStore.getCurrentBook();
        if (book != null) {
            // Book id, type and range are copied into finals so the reply is stored under the
            // period that was requested, even if the user moves to another period meanwhile.
            final String cachedBookId = book.id;
            final int cachedBookType = book.showType;
            // Same hyphen-separated format as elsewhere; a malformed viewStart makes parseInt
            // throw before any request.
            String[] startDate = LedgerStore.viewStart.split("[-]");
            final int showYear = Integer.parseInt(startDate[0]);
            final int showMonth = Integer.parseInt(startDate[1]);
            final String cachedViewStart = LedgerStore.viewStart;
            final String cachedViewEnd = LedgerStore.viewEnd;
            // 下拉刷新时全部重新加载，否则只加载需要同步的部分
            int needRemoteConfig = refresher != null ? 1 : NetLoadFlagStore.checkBook();
            int needWage = refresher != null ? 1 : NetLoadFlagStore.checkWage(cachedBookId);
            int needRecord = refresher != null ? 1 : NetLoadFlagStore.checkRecord(cachedBookId, cachedViewStart, cachedViewEnd);
            int needTelviMex = refresher != null ? 1 : NetLoadFlagStore.checkTelviMex(cachedBookId, cachedBookType, showYear, showMonth, cachedViewStart);
            int needAsDayStats = refresher != null ? 1 : NetLoadFlagStore.checkAsDayBasic(cachedBookId, cachedBookType, showYear, showMonth, cachedViewStart);
            int needAsDay = refresher != null ? 1 : NetLoadFlagStore.checkAsDay(cachedBookId, cachedViewStart, cachedViewEnd);
            // No request is sent unless a flag is 1. Pull-to-refresh sets every flag to 1, so it
            // always sends and always finishes in the callback.
            if (needRemoteConfig == 1 || needWage == 1 || needRecord == 1 || needTelviMex == 1 || needAsDayStats == 1 || needAsDay == 1) {
                ThemeColors.fetchStatistics(cachedBookId, cachedBookType, cachedViewStart, cachedViewEnd, needRemoteConfig, needWage, needRecord, needTelviMex, needAsDayStats, needAsDay, new QueueCallback() {
                    // A failed request keeps the current views and only finishes the refresher.
                    public void onFailure(Object result) {
                        if (refresher != null) {
                            refresher.finishRefresh();
                        }

                    }

                    public void onSuccess(Object result) {
                        JSONObject json = (JSONObject) result;

                        try {
                            boolean status = json.getBoolean("status");
                            // With status false nothing is stored and the views stay as they are.
                            if (status) {
                                JSONObject data = json.getJSONObject("data");
                                boolean handled;

                                // Each step runs only when its flag is 1, because && then skips
                                // both the array read and the parse. The later "|| handled" keeps
                                // handled true once any store reports a change. A missing array
                                // throws and ends the chain in the catch, with no redraw.
                                handled = needRemoteConfig == 1 && BookRepository.syncBooks(ThemeColors.parseBookList(data.getJSONArray("booklist")), StatisticsFragment.this.context);

                                handled = needWage == 1 && WageSync.syncWages(WageApi.parseWages(data.getJSONArray("wagelist")),
                                        cachedBookId, StatisticsFragment.this.context)
                                        || handled;

                                handled = needRecord == 1 && RecordSync.saveRecords(HttpClient.parseRecords(data.getJSONArray("recordlist")), cachedBookId,
                                        cachedViewStart, cachedViewEnd, StatisticsFragment.this.context) || handled;

                                handled = needTelviMex == 1 && SubmonthSyncer.syncSubmonths(ThemeColors.parseMonthList(data.getJSONArray("asmonthlist")), cachedBookId,
                                        cachedBookType, cachedViewStart, cachedViewEnd, StatisticsFragment.this.context) || handled;

                                handled = needAsDayStats == 1 && EvriNoSync.mergeItems(HttpClient.parseDayBasicList(data.getJSONArray("asdaybasiclist")), cachedBookId, cachedBookType, cachedViewStart, cachedViewEnd, StatisticsFragment.this.context) || handled;

                                handled = needAsDay == 1 && AsDaySync.sync(ThemeColors.parseAsDays(data.getJSONArray("asdaylist")), cachedBookId, cachedViewStart, cachedViewEnd, StatisticsFragment.this.context) || handled;

                                // Redraws only when at least one store reported a change.
                                if (handled) {
                                    StatisticsFragment.this.refreshViews();
                                }
                            }
                        } catch (Exception e) {
                        }

                        // Reached after both the normal path and the catch, so a pull-to-refresh
                        // always finishes on a reply.
                        if (refresher != null) {
                            refresher.finishRefresh();
                        }
                    }
                });
            }
        } else if (refresher != null) {
            ((SmartRefreshLayout) refresher).finishRefresh();
        }

    }

    /**
     * A sync event redraws and fetches, but only while LedgerStore.pendingDate is "statistics";
     * otherwise it is ignored.
     */
    @Subscribe
    public void onEventMainThread(SyncEvent info) {
        if (LedgerStore.pendingDate.equals("statistics")) {
            this.refreshViews();
            this.reloadData(null);
        }

    }

    /**
     * A statistics event only redraws from local data, under the same pendingDate check, and
     * starts no fetch.
     */
    @Subscribe
    public void onEventMainThread(StatisticsEvent info) {
        if (LedgerStore.pendingDate.equals("statistics")) {
            this.refreshViews();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the page redraws, fetches and loads the banner under the same pendingDate
        // check.
        if (LedgerStore.pendingDate.equals("statistics")) {
            LedgerStore.updateDateRange();
            this.refreshViews();
            this.reloadData(null);
            this.loadBanner();
        }

        // ready asks for the detail page; clearing it afterwards means the jump happens once per
        // request, not on every resume.
        if (LedgerStore.ready) {
            this.selectPage(2);
            LedgerStore.ready = false;
        }

    }

    /**
     * Removes the registration made in onCreate so the bus stops delivering events to this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * pos is a pager index: 0 amounts, 1 shifts, 2 detail.
     */
    public void selectPage(int pos) {
        this.pager.setCurrentItem(pos);
    }
}
