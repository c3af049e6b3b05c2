/*
 * Shows the statistics for one book over a date range, reading the book, its day-grouped records
 * and its wage list from GlobalState, which the caller fills before starting this screen. onCreate
 * builds two ViewPager pages, each holding a RecyclerView with its own adapter, and onResume calls
 * refreshData, so the figures are rebuilt every time the screen comes back. refreshData walks the
 * days to total money and hours, sorts the day records into fixed shift and leave buckets, and
 * builds a per-wage list. It then hands the new lists to both adapters and calls
 * notifyDataSetChanged.
 */
package com.ralmedor.hour.Page.exportstatistics.statistics;

import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.addsub.sync.ActionClickListener;
import app.asday.Adjustment;
import app.book.BookEntry;
import ui.callbacks.PageActionListener;
import app.click.ClickActionListener;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.statistics.StaristicsPagerAdapter;
import com.ralmedor.hour.Page.statistics.adapter.houramount.HourStatisticsHourAmountAdapter;
import com.ralmedor.hour.Page.statistics.adapter.shift.HourStatisticsShiftAdapter;
import com.ralmedor.hour.R;
import app.ads3.AdUtils;
import helper.ActivityHelper;
import app.ledger.SettingsPrefs;
import ledger.LedgerFilters;
import app.listener.GlobalState;
import app.listener.MultiCallback;
import app.listener.StatisticsClickListener;
import app.model.ConfigState;
import l3.BudgetItem;
import l3.RecordFilterPredicate;
import l3.RecordMatchPredicate;
import l3.RecordStatePredicate;
import app.sync.BookRecords;
import app.sync.DayGroup;
import theme.ThemeColors;
import app.util.CommonUtils;
import app.wage.WageFilter;
import app.wage.WageRecord;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class StatisticsActivity extends BasicActivity {

    /**
     * Wage list taken from GlobalState.selectedItems on each refresh; used for per-record wage
     * lookups and as the shift adapter's statistics data.
     */
    public List<WageRecord> wageRecords = new ArrayList<>();
    /**
     * Day-grouped records from GlobalState.currentUser; each DayGroup supplies items, additions
     * and deductions.
     */
    public BookRecords statisticsData = null;
    /**
     * Static, so the last book read by refreshData is shared by every instance of this screen.
     */
    public static BookEntry selectedBook;

    /**
     * Shift and leave buckets, built once on the first refresh and afterwards only emptied and
     * refilled, so the same list object stays in the shift adapter.
     */
    public ArrayList shiftItems = new ArrayList<>();
    /**
     * Replaced by a fresh list on each refresh; the previous list is only read to carry over each
     * wage's expanded flag.
     */
    public ArrayList wageSummaries = new ArrayList<>();
    /**
     * Set from averageMoney in refreshData and passed to the hour-amount adapter as its hourly
     * value; still 0 when that adapter is first built.
     */
    public double totalWage = 0;

    public ViewPager viewPager;
    public TextView tabFirst;
    public TextView tabSecond;
    /**
     * The two inflated pages, index 0 for amounts and index 1 for shifts, matching the tab
     * colouring in onPageScrolled.
     */
    public ArrayList pageViews;

    public TextView bookNameText;
    public TextView dateRangeText;
    public TextView totalAmountText;
    public TextView averageAmountText;
    public TextView totalHoursText;

    public RecyclerView hourAmountList;
    public HourStatisticsHourAmountAdapter hourAmountAdapter;

    public RecyclerView shiftList;
    public HourStatisticsShiftAdapter shiftAdapter;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.applyTheme(this);
        ActivityHelper.setupWindow(this);

        this.context = this;
        this.activity = this;
        this.setContentView(R.layout.activity_statistics);

        bannerContainer = findViewById(R.id.bannerContainer);

        // 返回按钮
        LinearLayout backLayout = findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new ActionClickListener(this, 10));

        bookNameText = findViewById(R.id.title_text);
        dateRangeText = findViewById(R.id.date_text);
        totalAmountText = findViewById(R.id.sum_money_text);
        averageAmountText = findViewById(R.id.average_money_text);
        totalHoursText = findViewById(R.id.total_hour_text);

        tabFirst = findViewById(R.id.tab_one);
        tabSecond = findViewById(R.id.tab_two);
        viewPager = findViewById(R.id.viewPager);

        // 切换视图
        this.pageViews = new ArrayList<View>();
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated without a parent; the pager adapter takes the views from pageViews.
        View pageview = inflater.inflate(R.layout.layout_statictics_amount, null);
        View pageview2 = inflater.inflate(R.layout.layout_statictics_shift, null);
        pageViews.add(pageview);
        pageViews.add(pageview2);
        viewPager.setAdapter(new StaristicsPagerAdapter(pageViews));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Tab colours are set from the position reported while scrolling; onPageSelected
                // is left empty, so in this class this is the only place the highlight changes.
                if (i == 0) {
                    tabFirst.setTextColor(ThemeColors.themeColor);
                    tabSecond.setTextColor(ContextCompat.getColor(context, R.color.grey_500));
                } else if (i == 1) {
                    tabFirst.setTextColor(ContextCompat.getColor(context, R.color.grey_500));
                    tabSecond.setTextColor(ThemeColors.themeColor);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(0);
        tabFirst.setOnClickListener(new ClickActionListener(this, 15));
        tabSecond.setOnClickListener(new StatisticsClickListener(this, 0));

        // 账本统计列表
        hourAmountList = pageview.findViewById(R.id.hourAmountList);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(mLinearLayoutManager.VERTICAL);
        hourAmountList.setLayoutManager(mLinearLayoutManager);
        // Built with the still-empty wageSummaries and totalWage 0; refreshData later swaps in the
        // real list and value through the adapter's fields.
        hourAmountAdapter = new HourStatisticsHourAmountAdapter(context, wageSummaries, totalWage);
        hourAmountList.setAdapter(hourAmountAdapter);
        hourAmountAdapter.toggleListener = new MultiCallback(this, 0);

        // 上下班打卡统计列表
        shiftList = pageview2.findViewById(R.id.shiftList);
        LinearLayoutManager mLinearLayoutManager2 = new LinearLayoutManager(context);
        mLinearLayoutManager2.setOrientation(mLinearLayoutManager2.VERTICAL);
        shiftList.setLayoutManager(mLinearLayoutManager2);
        // Also built with empty lists; refreshData sets shifts and statistics on the adapter
        // before redrawing it.
        shiftAdapter = new HourStatisticsShiftAdapter(context, shiftItems, wageRecords);
        shiftList.setAdapter(shiftAdapter);
        shiftAdapter.listener = new PageActionListener(this, 4);

        // 切换账本
        TextView changeBook = findViewById(R.id.changeBook);
        changeBook.setOnClickListener(new StatisticsClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A ParseException from refreshData is only printed, and the banner still loads
        // afterwards.
        try {
            refreshData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        loadBanner();
    }

    // 刷新数据
    @SuppressLint("SetTextI18n")
    public final void refreshData() throws ParseException {
        // These GlobalState fields must be filled before this screen resumes;
        // StatisticsSetActivity.loadStatistics writes them just before starting it.
        this.statisticsData = GlobalState.currentUser;
        this.wageRecords = GlobalState.selectedItems;
        selectedBook = GlobalState.savedData;

        Boolean readCache = GlobalState.flag1;
        Boolean readSharedPref = GlobalState.flag2;

        // 设置账本
        bookNameText.setText(selectedBook.title);

        // 设置日期
        dateRangeText.setText(this.statisticsData.startDate + " 至 " + this.statisticsData.endDate);

        // 统计收入
        // 初始化总收入
        double sumMoney = 0;
        // 初始化绩效收入
        double averageMoney = 0;
        // 初始化总工时
        double totalHour = 0;

        // 日统计
        double addMonth = 0;
        double delMonth = 0;

        if (statisticsData != null) {
            // 遍历每一天
            for (DayGroup it : (ArrayList<DayGroup>) statisticsData.days) {
                for (BudgetItem schedule : it.items) {
                    // 统计绩效收入
                    WageRecord wage = this.wageRecords.stream().filter(new RecordMatchPredicate(schedule, 2)).findFirst().orElse(null);
                    if (wage != null) {
                        // sumMoney and averageMoney receive the same term here, built from
                        // wage.amount with 0.01 and from schedule.hour and schedule.minute with
                        // 60.0; they differ only because the additions and deductions below change
                        // sumMoney alone.
                        sumMoney = AdUtils.addDecimal(sumMoney,
                                AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(wage.amount, 0.01).doubleValue(),
                                AdUtils.addDecimal(schedule.hour, AdUtils.divideDecimal(schedule.minute, 60.0).doubleValue()).doubleValue()).doubleValue()).doubleValue();
                        averageMoney = AdUtils.addDecimal(averageMoney,
                                AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(wage.amount, 0.01).doubleValue(),
                                AdUtils.addDecimal(schedule.hour, AdUtils.divideDecimal(schedule.minute, 60.0).doubleValue()).doubleValue()).doubleValue()).doubleValue();
                    }

                    // Only type 1 records count toward total hours; type 2 records are grouped
                    // with the size 2 buckets further down and add no hours.
                    if (schedule.type == 1) {
                        // 统计通用打卡工时
                        totalHour = AdUtils.addDecimal(totalHour, AdUtils.addDecimal(schedule.hour, AdUtils.divideDecimal(schedule.minute, 60.0).doubleValue()).doubleValue()).doubleValue();
                    }
                }

                for (Adjustment asDay : it.additions) {
                    // 加项
                    sumMoney = CommonUtils.computeRatio(asDay.amount, 0.01, sumMoney);
                    addMonth = CommonUtils.computeRatio(asDay.amount, 0.01, addMonth);
                }

                for (Adjustment asDay : it.deductions) {
                    // 减项
                    sumMoney = AdUtils.subtractDecimal(sumMoney, AdUtils.multiplyDecimal(asDay.amount, 0.01).doubleValue()).doubleValue();
                    delMonth = CommonUtils.computeRatio(asDay.amount, 0.01, delMonth);
                }
            }
        }

        // The wage-only total, without additions or deductions, becomes the hour-amount adapter's
        // hourly value.
        this.totalWage = averageMoney;

        // 保留2位小数
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        // Pattern #0.00 prints at least one integer digit and exactly two decimals, for example 0
        // gives 0.00 and 3.5 gives 3.50.
        String sumMoneyStr = decimalFormat.format(sumMoney);

        DecimalFormat decimalFormat2 = new DecimalFormat("#0.00");
        String averageMoneyStr = decimalFormat2.format(averageMoney);

        DecimalFormat format = new DecimalFormat("#0.00");
        String hourStr = format.format(totalHour);
        // Hours pass through AdUtils.stripTrailingZeros after formatting, while the two amounts
        // keep the plain two-decimal form.
        hourStr = AdUtils.stripTrailingZeros(hourStr);

        // 总收入和平均收入是否要隐藏
        if (SettingsPrefs.isHideAmount(this.context)) {
            totalAmountText.setText("****");
            averageAmountText.setText("****");
        } else {
            totalAmountText.setText(sumMoneyStr);
            averageAmountText.setText(averageMoneyStr);
        }
        // Hours are shown even when the amounts are hidden.
        totalHoursText.setText(hourStr);

        // On the first refresh this creates ten buckets: size 1 with page 0 to 5 for shifts, where
        // page 0 gets the no-shift label, then size 2 with page 1 to 4 for leave kinds.
        if (shiftItems.size() == 0) {
            for(int i = 0; i <= 5; i++) {
                ConfigState shiftItem = new ConfigState();
                shiftItem.size = 1;
                shiftItem.page = i;
                if (i == 1) {
                    shiftItem.label = "白班";
                } else if (i == 2) {
                    shiftItem.label = "夜班";
                } else if (i == 3) {
                    shiftItem.label = "早班";
                } else if (i == 4) {
                    shiftItem.label = "中班";
                } else if (i == 5) {
                    shiftItem.label = "晚班";
                } else {
                    shiftItem.label = "无班次";
                }
                shiftItems.add(shiftItem);
            }
            for(int i = 1; i <= 4; i++) {
                ConfigState shiftItem = new ConfigState();
                shiftItem.size = 2;
                shiftItem.page = i;
                if (i == 1) {
                    shiftItem.label = "事假";
                } else if (i == 2) {
                    shiftItem.label = "病假";
                } else if (i == 3) {
                    shiftItem.label = "调休 ";
                } else if (i == 4) {
                    shiftItem.label = "其他";
                }
                shiftItems.add(shiftItem);
            }
        } else {
            // Later refreshes keep the same bucket objects and only empty their item lists, so
            // records from the previous refresh are not counted twice.
            for(Object it : shiftItems) {
                ConfigState shiftItem = (ConfigState) it;
                shiftItem.items.clear();
            }
        }

        if (statisticsData != null) {
            // 遍历每一天
            for (DayGroup it : (ArrayList<DayGroup>) statisticsData.days) {
                for (BudgetItem schedule : it.items) {
                    if (schedule.type == 1) { // 上下班打卡
                        // Type 1 records with shift 0 to 5 go to the bucket picked by
                        // RecordFilterPredicate; other shift values are skipped.
                        if (schedule.shift >= 0 && schedule.shift <= 5) {
                            ConfigState shiftItem = (ConfigState) this.shiftItems.stream().filter(new RecordFilterPredicate(schedule, 3)).findFirst().orElse(null);
                            shiftItem.items.add(schedule);
                        }
                    } else if (schedule.type == 2) { // 请假
                        // Type 2 records with shift 1 to 4 go to a bucket picked by
                        // RecordStatePredicate; records of any other type land in no bucket.
                        if (schedule.shift >= 1 && schedule.shift <= 4) {
                            ConfigState shiftItem = (ConfigState) this.shiftItems.stream().filter(new RecordStatePredicate(schedule, 4)).findFirst().orElse(null);
                            shiftItem.items.add(schedule);
                        }
                    }
                }
            }
        }

        // Builds one summary per wage as a new WageRecord copying id, title and amount, so
        // attaching records here leaves the objects in wageRecords unchanged.
        ArrayList<WageRecord> oriItems = new ArrayList<>();
        for (WageRecord item : this.wageRecords) {
            WageRecord record = new WageRecord();
            record.id = item.id;
            record.title = item.title;
            record.amount = item.amount;
            record.expanded = false;
            // The matching entry from the previous wageSummaries, found through WageFilter mode 2,
            // passes on its expanded flag so expanded rows stay expanded after a refresh.
            WageRecord orginItem = (WageRecord) this.wageSummaries.stream().filter(new WageFilter(item, 2)).findFirst().orElse(null);
            if (orginItem != null) {
                record.expanded = orginItem.expanded;
            }
            if (statisticsData != null) {
                for (DayGroup it : (ArrayList<DayGroup>) statisticsData.days) {
                    // Each day's records accepted by WageFilter mode 0 for this wage are appended,
                    // so a summary's records come out in day order.
                    List<BudgetItem> items = it.items.stream().filter(new WageFilter(item, 0)).collect(Collectors.toList());
                    if (items != null && items.size() > 0) {
                        for (BudgetItem schedule : items) {
                            record.items.add(schedule);
                        }
                    }
                }
            }
            oriItems.add(record);
        }
        if (oriItems.size() > 0) {
            // Wages accepted by LedgerFilters.isEmptyWage are dropped from the shown list after their
            // records have been gathered.
            oriItems.removeIf(LedgerFilters.isEmptyWage);
        }
        this.wageSummaries = oriItems;

        // 刷新账本列表
        hourAmountAdapter.sections = oriItems;
        hourAmountAdapter.hourly = totalWage;
        hourAmountAdapter.notifyDataSetChanged();
        // 刷新记录数据
        shiftAdapter.shifts = shiftItems;
        shiftAdapter.statistics = wageRecords;
        shiftAdapter.notifyDataSetChanged();
    }
}
