/*
 * Computes hour and income statistics for one report and shows them in three lists: per-job and
 * total summary rows, per-shift rows, and one detail row per day record. onCreate binds the views
 * and copies the report inputs from ExportGlobals into fields. Every onResume runs
 * refreshStatistics, which totals the day and monthly data and refills the row lists that the list
 * adapter holds. exportToExcel writes a titled workbook and passes the shown totals and the same
 * row lists to TimesheetExporter.exportReport, so it reflects whatever the last refresh produced.
 * When customStatistics is true, the base wage row, the monthly rows and the monthly amounts are
 * left out.
 */
package com.ralmedor.hour.Page.exportstatistics.export;

import org.greenrobot.eventbus.EventBus;
import app.ads.PromptDialog;
import app.ads.RewardAdDialog;
import app.addsub.sync.ActionClickListener;
import helper.ActivityHelper;
import app.asday.Adjustment;
import app.telvimex.MonthRecord;
import app.ads3.AdUtils;
import app.book.BookEntry;
import app.click.ClickActionListener;
import app.click.ClickHandler;
import app.export.ExportCallbackAdapter;
import app.export.ExportGlobals;
import app.export.MatchIdPredicate;
import app.export.ShareContent;
import app.export2.TimesheetExporter;
import app.init.PrivacyController;
import app.ledger.DataConfig;
import ledger.LedgerFilters;
import app.util.AdParamLog;
import app.model.ConfigState;
import l3.BudgetItem;
import l3.RecordFilterPredicate;
import l3.RecordStatePredicate;
import app.sync.BookRecords;
import app.sync.DayGroup;
import app.wage.WageFilter;
import app.wage.WageRecord;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mob.MobSDK;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.ScriptStyle;
import jxl.format.UnderlineStyle;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExportActivity extends BasicActivity {
    /**
     * Wage records with id, title and an hourly amount; records are matched to day items through
     * the predicates below to find a rate and a job name.
     */
    public List<WageRecord> jobList = new ArrayList<>();
    public BookRecords statisticsData;
    /**
     * Static, like the two flags below, so each onCreate overwrites the value for all instances
     * from ExportGlobals.
     */
    public static BookEntry reportData;
    public static Boolean extraFlag = false;
    public static Boolean customStatistics = false;
    public CusExportListAdapter listAdapter;
    public RecyclerView listView;
    public TextView titleView;
    public TextView dateRangeView;
    /**
     * Rebuilt as new lists on each refreshStatistics call; only read within that call to build
     * rows.
     */
    public ArrayList jobGroups = new ArrayList();
    public ArrayList shiftGroups = new ArrayList();
    public TextView totalIncomeView;
    public TextView workIncomeView;
    public TextView totalHoursView;
    /**
     * These three lists are handed to the adapter in onCreate and are cleared and refilled in
     * place, so the adapter keeps seeing the same instances.
     */
    public ArrayList summaryRows = new ArrayList();
    public ArrayList shiftRows = new ArrayList();
    public ArrayList detailRows = new ArrayList();
    public TextView tipView;
    /**
     * Dismissed and set to null by ExportDialogListener before it starts an export.
     */
    public RewardAdDialog policyDialog;
    /**
     * At most one is kept: exportToExcel dismisses any earlier dialog before showing a new one.
     */
    public PromptDialog progressDialog2;

    /**
     * Binds the views and loads the inputs; no statistics are computed here, as refreshStatistics
     * runs from onResume, which follows onCreate.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initWindow(this);
        ActivityHelper.initActivity(this);
        context = this;
        activity = this;
        setContentView(R.layout.dcp_list_exp);
        CardView navBar = findViewById(R.id.xxex6);
        navBar.setVisibility(View.GONE);
        bannerContainer = findViewById(R.id.xxed9);
        LinearLayout ll1 = findViewById(R.id.xxex19);
        ll1.setOnClickListener(new ActionClickListener(this, 7));
        titleView = findViewById(R.id.xxex10);
        dateRangeView = findViewById(R.id.xxex7);
        totalIncomeView = findViewById(R.id.xxex8);
        workIncomeView = findViewById(R.id.xxex15);
        totalHoursView = findViewById(R.id.xxex16);
        tipView = findViewById(R.id.xxex2);
        TextView ll2 = findViewById(R.id.xxex18);
        TextView ll3 = findViewById(R.id.xxex17);
        ll2.setOnClickListener(new ClickActionListener(this, 13));
        ll3.setOnClickListener(new ClickHandler(this, 9));
        // The ExportGlobals values must be set before this activity starts, since
        // refreshStatistics reads statisticsData, jobList and reportData without further loading.
        statisticsData = ExportGlobals.currentSettings;
        jobList = ExportGlobals.records;
        reportData = ExportGlobals.currentRecord;
        customStatistics = ExportGlobals.trueFlag;
        extraFlag = ExportGlobals.falseFlag;
        listView = findViewById(R.id.xxedf1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        // The adapter receives the row list instances that refreshStatistics later fills, so rows
        // appear only after the first onResume.
        listAdapter = new CusExportListAdapter(context, summaryRows, shiftRows, detailRows);
        listView.setLayoutManager(mLayoutManager);
        listView.setAdapter(listAdapter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on every return to the foreground, so the statistics are recomputed from the current
     * inputs each time.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // A parse failure is only logged, so the privacy grant and loadBanner below still run.
        try {
            refreshStatistics();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // AdUtils.ready is set right after the grant, so the grant is submitted at most once while
        // that flag stays true.
        if (DataConfig.isLimited(context) && !AdUtils.ready) {
            MobSDK.submitPolicyGrantResult(new PrivacyController(), true);
            AdUtils.ready = true;
        }
        loadBanner();
    }

    /**
     * Walks statisticsData.days three times: once for the totals and once each to group items by
     * wage record and by shift. It then builds summary, shift and detail rows as display strings
     * and pushes them to the adapter. Amounts are kept as stored values and multiplied by 0.01
     * only when formatted with two decimals.
     */
    public final void refreshStatistics() throws ParseException {
        // Running totals in stored units: hours as minutes, money before the 0.01 scaling.
        double monthEndSubsidy = 0;
        double monthEndDeduction = 0;
        double socialInsurance = 0;
        double totalWorkMinutes = 0;
        double monthlyBaseWage = 0;
        double supplementIncome = 0;
        double deductionIncome = 0;
        double workIncome = 0;
        double totalIncome = 0;
        if (customStatistics) {
            tipView.setText("提示:自定义统计，因日期的不固定，未对基本工资、月补扣、与其他项目(社保、公积金、个人所得税)进行统计。\r合计收入 = 工时收入 + 日补扣收入");
        } else {
            tipView.setText("提示：总收入=基本工资+工时收入+补贴-扣款");
        }
        titleView.setText(reportData.title);
        String dateRange = statisticsData.startDate + " 至 " + statisticsData.endDate;
        dateRangeView.setText(dateRange);
        if (statisticsData != null) {
            for (DayGroup day1 : (ArrayList<DayGroup>) statisticsData.days) {
                for (BudgetItem record1 : day1.items) {
                    // Hours count only records with type 1. Income below counts every record
                    // that matches a wage record, whatever its type value.
                    if (record1.type == 1) {
                        // hour is scaled by 60 and minute added, so this sum is in minutes.
                        // Example: 8 and 30 give 510, shown later as 8.5.
                        totalWorkMinutes = AdUtils.addDecimal(totalWorkMinutes, AdUtils.addDecimal(AdUtils.multiplyDecimal(record1.hour, 60.0).doubleValue(), record1.minute).doubleValue()).doubleValue();
                    }
                    // findFirst means that when several wage records match, the first in jobList
                    // supplies the rate; with no match the item adds hours but no income.
                    WageRecord job1 = jobList.stream().filter(new RecordStatePredicate(record1, 1)).findFirst().orElse(null);
                    if (job1 != null) {
                        // Income is rate × (hour + minute/60). Example: rate 2500, 8 and 30 give
                        // 8×2500 + 0.5×2500 = 21250, shown as 212.50.
                        totalIncome = AdUtils.addDecimal(totalIncome, AdUtils.addDecimal(AdUtils.multiplyDecimal(record1.hour, job1.amount).doubleValue(), AdUtils.multiplyDecimal(AdUtils.divideDecimal(record1.minute, 60.0).doubleValue(), job1.amount).doubleValue()).doubleValue()).doubleValue();
                        // workIncome gets only this per-item income, while totalIncome also takes
                        // the daily additions and deductions and, unless customStatistics, the
                        // monthly amounts.
                        workIncome = AdUtils.addDecimal(workIncome, AdUtils.addDecimal(AdUtils.multiplyDecimal(record1.hour, job1.amount).doubleValue(), AdUtils.multiplyDecimal(AdUtils.divideDecimal(record1.minute, 60.0).doubleValue(), job1.amount).doubleValue()).doubleValue()).doubleValue();
                    }
                }
                // Daily additions raise both the grand total and the daily-addition row total.
                for (Adjustment dayExtension1 : day1.additions) {
                    totalIncome = AdUtils.addDecimal(totalIncome, dayExtension1.amount).doubleValue();
                    supplementIncome = AdUtils.addDecimal(supplementIncome, dayExtension1.amount).doubleValue();
                }
                for (Adjustment dayExtension2 : day1.deductions) {
                    totalIncome = AdUtils.subtractDecimal(totalIncome, dayExtension2.amount).doubleValue();
                    // Summed positive, like the monthly deduction totals below.
                    deductionIncome = AdUtils.addDecimal(deductionIncome, dayExtension2.amount).doubleValue();
                }
            }
            // Base wage and the three monthly lists add to or subtract from totalIncome, and each
            // also feeds its own summary row.
            if (!customStatistics) {
                for (MonthRecord monthExtension1 : statisticsData.basicWages) {
                    monthlyBaseWage = AdUtils.addDecimal(monthlyBaseWage, monthExtension1.amount).doubleValue();
                    totalIncome = AdUtils.addDecimal(totalIncome, monthExtension1.amount).doubleValue();
                }
                for (MonthRecord monthExtension2 : statisticsData.monthlyAllowances) {
                    monthEndSubsidy = AdUtils.addDecimal(monthEndSubsidy, monthExtension2.amount).doubleValue();
                    totalIncome = AdUtils.addDecimal(totalIncome, monthExtension2.amount).doubleValue();
                }
                for (MonthRecord monthExtension3 : statisticsData.monthlyDeductions) {
                    monthEndDeduction = AdUtils.addDecimal(monthEndDeduction, monthExtension3.amount).doubleValue();
                    totalIncome = AdUtils.subtractDecimal(totalIncome, monthExtension3.amount).doubleValue();
                }
                for (MonthRecord monthExtension4 : statisticsData.otherDeductions) {
                    socialInsurance = AdUtils.addDecimal(socialInsurance, monthExtension4.amount).doubleValue();
                    totalIncome = AdUtils.subtractDecimal(totalIncome, monthExtension4.amount).doubleValue();
                }
            }
        }
        // The total and work income strings are not passed through stripTrailingZeros, so they
        // always keep two decimals, such as 212.50.
        NumberFormat tempJob = new DecimalFormat("#0.00");
        double total = AdUtils.multiplyDecimal(totalIncome, 0.01).doubleValue();
        String totalStr2 = tempJob.format(total);
        NumberFormat tempWork = new DecimalFormat("#0.00");
        double totalWork = AdUtils.multiplyDecimal(workIncome, 0.01).doubleValue();
        String workStr2 = tempWork.format(totalWork);
        NumberFormat tempShift = new DecimalFormat("#0.00");
        // totalWorkMinutes holds minutes, so dividing by 60 gives hours.
        double totalHours = AdUtils.divideDecimal(totalWorkMinutes, 60.0).doubleValue();
        String hourStr2 = AdUtils.stripTrailingZeros(tempShift.format(totalHours));
        // These same three strings are read back from the views by exportToExcel.
        totalIncomeView.setText(totalStr2);
        workIncomeView.setText(workStr2);
        totalHoursView.setText(hourStr2);
        ArrayList tempList = new ArrayList();
        // One group per wage record, holding that record's items across all days. Groups that
        // LedgerFilters.isEmptyWage matches are dropped.
        for (WageRecord job : jobList) {
            // A fresh WageRecord is filled for grouping, so the records in jobList are not
            // changed; its items list is added to directly.
            WageRecord wageGroup = new WageRecord();
            wageGroup.id = job.id;
            wageGroup.title = job.title;
            wageGroup.amount = job.amount;
            wageGroup.expanded = true;
            if (statisticsData != null) {
                for (DayGroup day : (ArrayList<DayGroup>) statisticsData.days) {
                    // Each day contributes the items WageFilter accepts for this job, appended in
                    // day order.
                    List<BudgetItem> list = day.items.stream().filter(new WageFilter(job, 1)).collect(Collectors.toList());
                    if (list != null && list.size() > 0) {
                        for (BudgetItem rec : list) {
                            wageGroup.items.add(rec);
                        }
                    }
                }
            }
            tempList.add(wageGroup);
        }
        if (tempList.size() > 0) {
            tempList.removeIf(LedgerFilters.isEmptyWage);
        }
        // Replaced by a new list on each call, so groups from earlier refreshes do not remain.
        jobGroups = tempList;
        ArrayList tempList2 = new ArrayList();
        // Index 0 to 5 maps to the shift labels, with 0 as 无班次. Detail rows below use the same
        // names for shift 1 to 5.
        for (int i = 0; i <= 5; i++) {
            // Page holds the shift index that MatchIdPredicate is built with, and label the text
            // shown in the shift row.
            ConfigState shiftGroup = new ConfigState();
            shiftGroup.page = i;
            shiftGroup.size = 1;
            if (i == 1) {
                shiftGroup.label = "白班";
            } else if (i == 2) {
                shiftGroup.label = "夜班";
            } else if (i == 3) {
                shiftGroup.label = "早班";
            } else if (i == 4) {
                shiftGroup.label = "中班";
            } else if (i == 5) {
                shiftGroup.label = "晚班";
            } else {
                shiftGroup.label = "无班次";
            }
            shiftGroup.enabled = true;
            if (statisticsData != null) {
                for (DayGroup day2 : (ArrayList<DayGroup>) statisticsData.days) {
                    // Collects the items MatchIdPredicate accepts for shift index i, across all
                    // days.
                    List<BudgetItem> list = day2.items.stream().filter(new MatchIdPredicate(i)).collect(Collectors.toList());
                    if (list != null && list.size() > 0) {
                        for (BudgetItem rec : list) {
                            shiftGroup.items.add(rec);
                        }
                    }
                }
            }
            tempList2.add(shiftGroup);
        }
        if (tempList2.size() > 0) {
            // Drops shift groups that LedgerFilters.isEmptyConfig matches, so only those left get
            // a row.
            tempList2.removeIf(LedgerFilters.isEmptyConfig);
        }
        shiftGroups = tempList2;
        // Clearing the shared lists in place stops rows from piling up when onResume calls this
        // method again.
        if (summaryRows.size() > 0) {
            summaryRows.clear();
        }
        if (shiftRows.size() > 0) {
            shiftRows.clear();
        }
        if (detailRows.size() > 0) {
            detailRows.clear();
        }
        // One row per wage group: hours and minutes are summed first and then converted. Example:
        // items of 8h30 and 7h00 at amount 2500 give 15 and 30, so 930 minutes, 15.5 h, rate 25.00
        // and income 387.5, formatted as 387.50 before stripping.
        if (jobGroups.size() > 0) {
            for (Object o : jobGroups) {
                WageRecord row = (WageRecord) o;
                int totalWorkItems = 0;
                int totalRestItems = 0;
                for (BudgetItem record : (List<BudgetItem>) row.items) {
                    totalWorkItems += record.hour;
                    totalRestItems += record.minute;
                }
                NumberFormat jobHourFormat = new DecimalFormat("#0.00");
                double totalWorkTime = AdUtils.multiplyDecimal(totalWorkItems, 60.0).doubleValue();
                double totalRestTime = totalRestItems;
                double combinedTime = AdUtils.addDecimal(totalWorkTime, totalRestTime).doubleValue();
                double jobWorkHours = AdUtils.divideDecimal(combinedTime, 60.0).doubleValue();
                String jobHourStr = AdUtils.stripTrailingZeros(jobHourFormat.format(jobWorkHours));
                NumberFormat jobIncomeFormat = new DecimalFormat("#0.00");
                double jobHourlyRate = AdUtils.multiplyDecimal(row.amount, 0.01).doubleValue();
                // Recomputes the same hours as jobWorkHours, so hours and income come from
                // identical sums.
                double jobTotalTime = AdUtils.addDecimal(AdUtils.multiplyDecimal(totalWorkItems, 60.0).doubleValue(), totalRestTime).doubleValue();
                double jobWorkHoursDecimal = AdUtils.divideDecimal(jobTotalTime, 60.0).doubleValue();
                double jobTotalIncome = AdUtils.multiplyDecimal(jobHourlyRate, jobWorkHoursDecimal).doubleValue();
                String jobIncomeStr2 = AdUtils.stripTrailingZeros(jobIncomeFormat.format(jobTotalIncome));
                double hourlyRate = AdUtils.multiplyDecimal(row.amount, 0.01).doubleValue();
                // Columns are job title, hours with " H", hourly rate with "¥", and income with
                // "¥".
                summaryRows.add(new ShareContent(row.title, AdParamLog.concat(jobHourStr, " H"), AdParamLog.builder("¥").append(AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(hourlyRate))).toString(), AdParamLog.concat("¥", jobIncomeStr2)));
            }
        }
        // Only non-custom reports get the base wage row, since base wage is only summed in that
        // case.
        if (!customStatistics) {
            NumberFormat baseWageFormat = new DecimalFormat("#0.00");
            double baseWage = AdUtils.multiplyDecimal(monthlyBaseWage, 0.01).doubleValue();
            String totalIncomeStr2 = AdUtils.stripTrailingZeros(baseWageFormat.format(baseWage));
            summaryRows.add(new ShareContent("基本工资", "-", "-", AdParamLog.concat("¥", totalIncomeStr2)));
        }
        // Two rows always follow: daily additions and daily deductions, both shown as positive
        // amounts even when zero.
        for (int k = 0; k <= 1; k++) {
            String jobName2 = "";
            if (k == 0) {
                jobName2 = "日补贴";
            } else if (k == 1) {
                jobName2 = "日扣款";
            }
            String amountStr = "";
            if (k == 0) {
                amountStr = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(supplementIncome, 0.01).doubleValue()));
            } else if (k == 1) {
                amountStr = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(deductionIncome, 0.01).doubleValue()));
            }
            summaryRows.add(new ShareContent(jobName2, "-", "-", AdParamLog.concat("¥", amountStr)));
        }
        // Three monthly rows for non-custom reports; only the third has a text in its second
        // column.
        if (!customStatistics) {
            for (int j = 0; j <= 2; j++) {
                String jobName = "";
                if (j == 0) {
                    jobName = "月补贴";
                } else if (j == 1) {
                    jobName = "月扣款";
                } else if (j == 2) {
                    jobName = "其他扣款";
                }
                String amountStr = "";
                if (j == 0) {
                    amountStr = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(monthEndSubsidy, 0.01).doubleValue()));
                } else if (j == 1) {
                    amountStr = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(monthEndDeduction, 0.01).doubleValue()));
                } else if (j == 2) {
                    amountStr = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(socialInsurance, 0.01).doubleValue()));
                }
                String secondColumn = "-";
                if (j == 2) {
                    secondColumn = "社保等";
                }
                summaryRows.add(new ShareContent(jobName, secondColumn, "-", AdParamLog.concat("¥", amountStr)));
            }
        }
        // The total row reuses the hour and income strings shown in the header views, so both
        // always agree.
        summaryRows.add(new ShareContent("总计", AdParamLog.concat(hourStr2, " H"), "-", AdParamLog.concat("¥", totalStr2)));
        // Per shift: the item count, the summed hours, and income that is added up item by item
        // because items in one shift may belong to different wage records.
        if (shiftGroups.size() > 0) {
            for (Object o : shiftGroups) {
                ConfigState row = (ConfigState) o;
                int totalWorkItems = 0;
                int totalRestItems = 0;
                for (BudgetItem record : (List<BudgetItem>) row.items) {
                    totalWorkItems += record.hour;
                    totalRestItems += record.minute;
                }
                NumberFormat jobHourFormat = new DecimalFormat("#0.00");
                double jobTotalTime = AdUtils.multiplyDecimal(totalWorkItems, 60.0).doubleValue();
                double special = AdUtils.addDecimal(jobTotalTime, totalRestItems).doubleValue();
                double specialDecimal = AdUtils.divideDecimal(special, 60.0).doubleValue();
                String jobHourStr = AdUtils.stripTrailingZeros(jobHourFormat.format(specialDecimal));
                double specialIncome = 0.0;
                for (BudgetItem record : (List<BudgetItem>) row.items) {
                    // With no matching wage record the rate stays 0, so that item's hours count
                    // but its income adds nothing.
                    WageRecord rec = jobList.stream().filter(new RecordFilterPredicate(record, 1)).findFirst().orElse(null);
                    long jobRate = 0L;
                    if (rec != null) {
                        jobRate = rec.amount;
                    }
                    double jobHourlyRate = AdUtils.multiplyDecimal(jobRate, 0.01).doubleValue();
                    // hour + minute/60 gives hours, the same quantity as in the per-job rows.
                    double shiftTotalTime = AdUtils.addDecimal(AdUtils.divideDecimal(record.minute, 60.0).doubleValue(), record.hour).doubleValue();
                    double jobTotalIncome = AdUtils.multiplyDecimal(jobHourlyRate, shiftTotalTime).doubleValue();
                    specialIncome = AdUtils.addDecimal(specialIncome, jobTotalIncome).doubleValue();
                }
                NumberFormat shiftIncomeFormat = new DecimalFormat("#0.00");
                String shiftIncomeStr = AdUtils.stripTrailingZeros(shiftIncomeFormat.format(specialIncome));
                // Columns are shift label, number of items, hours and income.
                shiftRows.add(new ShareContent(row.label, String.valueOf(row.items.size()), row.label.equals("休假") ? "-" : AdParamLog.concat(jobHourStr, " H"), row.label.equals("休假") ? "=" : AdParamLog.concat("¥", shiftIncomeStr)));
            }
        }
        // One detail row per day item, in day order then item order, apart from the per-job and
        // per-shift grouping.
        if (statisticsData != null) {
            for (DayGroup groupRow : (ArrayList<DayGroup>) statisticsData.days) {
                for (BudgetItem record : groupRow.items) {
                    String shiftName;
                    // Any record with type other than 1 is listed as 休假, with "-" for hours and
                    // income.
                    if (record.type == 1) {
                        if (record.shift == 1) {
                            shiftName = "白班";
                        } else if (record.shift == 2) {
                            shiftName = "夜班";
                        } else if (record.shift == 3) {
                            shiftName = "早班";
                        } else if (record.shift == 4) {
                            shiftName = "中班";
                        } else if (record.shift == 5) {
                            shiftName = "晚班";
                        } else {
                            shiftName = "-";
                        }
                    } else {
                        shiftName = "休假";
                    }
                    NumberFormat shiftHourFormat = new DecimalFormat("#0.00");
                    double shiftWorkMinutes = AdUtils.multiplyDecimal(record.hour, 60.0).doubleValue();
                    double shiftTotalTime = AdUtils.addDecimal(shiftWorkMinutes, record.minute).doubleValue();
                    double shiftTotalTimeDecimal = AdUtils.divideDecimal(shiftTotalTime, 60.0).doubleValue();
                    String shiftHourStr = AdUtils.stripTrailingZeros(shiftHourFormat.format(shiftTotalTimeDecimal));
                    long rate = 0L;
                    String shiftJobName = "";
                    // This lookup uses RecordStatePredicate with 2, unlike the 1 used for the
                    // totals; the first match supplies the job name and rate.
                    WageRecord job = jobList.stream().filter(new RecordStatePredicate(record, 2)).findFirst().orElse(null);
                    // With no match the job name stays empty and the rate 0, so income shows as 0.
                    if (job != null) {
                        shiftJobName = job.title;
                        rate = job.amount;
                    }
                    NumberFormat shiftIncomeFormat = new DecimalFormat("#0.00");
                    double shiftHourlyRate = AdUtils.multiplyDecimal(rate, 0.01).doubleValue();
                    double shiftTotalTime2 = AdUtils.addDecimal(record.hour, (AdUtils.divideDecimal(record.minute, 60.0).doubleValue())).doubleValue();
                    double shiftTotalIncome = AdUtils.multiplyDecimal(shiftHourlyRate, shiftTotalTime2).doubleValue();
                    String shiftIncomeStr = AdUtils.stripTrailingZeros(shiftIncomeFormat.format(shiftTotalIncome));
                    String shiftHourStr3 = shiftName.equals("休假") ? "-" : AdParamLog.concat(shiftHourStr, " H");
                    String shiftIncomeStr2 = shiftName.equals("休假") ? "-" : AdParamLog.concat("¥", shiftIncomeStr);
                    // Dashes in the date become dots, so a value like a-b-c shows as a.b.c.
                    String dateText = record.date.replace("-", ".");
                    // The note gets its 备注: prefix only when remarks is not empty; record.remarks
                    // must not be null.
                    String noteStr = record.remarks.equals("") ? "" : AdParamLog.builder("备注:").append(record.remarks).toString();
                    detailRows.add(new ShareContent(dateText, shiftName, shiftHourStr3, shiftIncomeStr2, noteStr, shiftJobName));
                }
            }
        }
        // The adapter fields are pointed at the three lists and the whole list is redrawn.
        listAdapter.typeItems = summaryRows;
        listAdapter.shiftItems = shiftRows;
        listAdapter.dateItems = detailRows;
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Writes to the app's external files folder under shareData, then has
     * TimesheetExporter.exportReport fill the same file from the current rows and header texts,
     * and finally shows a PromptDialog.
     */
    public final void exportToExcel() {
        String dataPath = context.getExternalFilesDir(null) + "/shareData";
        File shareFolder = new File(dataPath);
        if (!shareFolder.exists()) {
            shareFolder.mkdirs();
        }
        String overviewFilePath = dataPath + "/轻松记工时-数据.xls";
        WritableWorkbook excelWriter = null;
        try {
            // The shared TimesheetExporter fonts and formats are set before any cell is written;
            // the title cell below uses headerStyle.
            TimesheetExporter.headerFont = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT);
            TimesheetExporter.headerFont.setColour(Colour.BLACK);
            TimesheetExporter.headerStyle = new WritableCellFormat(TimesheetExporter.headerFont);
            TimesheetExporter.headerStyle.setAlignment(Alignment.CENTRE);
            TimesheetExporter.valueFont = new WritableFont(WritableFont.ARIAL, 12, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT);
            TimesheetExporter.valueFont.setColour(Colour.BLACK);
            TimesheetExporter.valueStyle = new WritableCellFormat(TimesheetExporter.valueFont);
            TimesheetExporter.valueStyle.setAlignment(Alignment.CENTRE);
        } catch (WriteException e) {
            e.printStackTrace();
        }
        try {
            File overviewFile = new File(overviewFilePath);
            // Workbook.createWorkbook writes a new workbook to this path, so an existing file is
            // replaced rather than appended to.
            if (!overviewFile.exists()) {
                overviewFile.createNewFile();
            }
            excelWriter = Workbook.createWorkbook(overviewFile);
            WritableSheet mainSheet = excelWriter.createSheet("sheet1", 0);
            // The title cell spans columns 0 to 5 of the first row.
            mainSheet.mergeCells(0, 0, 5, 0);
            mainSheet.addCell(new Label(0, 0, "轻松记工时-数据", TimesheetExporter.headerStyle));
            excelWriter.write();
        } catch (IOException | WriteException e) {
            e.printStackTrace();
        } finally {
            // close runs in finally so the file is released even when creating or writing the
            // sheet fails.
            if (excelWriter != null) {
                try {
                    excelWriter.close();
                } catch (IOException | WriteException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Runs after the workbook is closed and whether or not writing succeeded; the header texts
        // are cast to String from the views.
        TimesheetExporter.exportReport(reportData.title, statisticsData.startDate, statisticsData.endDate, (String) totalIncomeView.getText(), (String) workIncomeView.getText(), (String) totalHoursView.getText(), summaryRows, shiftRows, detailRows, overviewFilePath);
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
            progressDialog2 = null;
        }
        // The callback adapter is attached after show.
        progressDialog2 = new PromptDialog(context);
        progressDialog2.show();
        progressDialog2.listener = new ExportCallbackAdapter(this);
    }
}
