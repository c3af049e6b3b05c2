/*
 * Routes clicks from many screens and dialogs through one View.OnClickListener. Each instance
 * pairs a target object with an integer kind, and onClick casts the target to the class that kind
 * expects and runs that screen's action. Most kinds pass the click to a listener stored on the
 * target, often after closing and replacing a dialog the target holds. Others flip a flag on the
 * target and refresh its views, open another screen, or start sharing, payment or a
 * customer-service chat. Kind 9 walks an export screen's statistics, totals hours and money,
 * builds a plain-text report and puts it on the clipboard.
 */
package app.click;

import com.ralmedor.hour.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.evrino.EvriNoRecord;
import app.asday.Adjustment;
import app.ads.RewardAdDialog;
import app.util.CommonUtils;
import app.book.BookEntry;
import app.ads.AdEventReporter;
import app.ads3.AdUtils;
import ui.callbacks.PageActionListener;
import adapter.gdt.HttpClient;
import com.ralmedor.hour.page.dialog.AlertDialog;
import app.addsub.sync.ListenerDispatcher;
import l3.BudgetItem;
import l3.RecordMatchPredicate;
import l3.RecordStatePredicate;
import app.export.BottomDialog;
import app.hour.listeners2.PageRefListener;
import app.hour.listeners2.PayDialog;
import app.picker.TimePicker;
import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;
import app.telvimex.MonthRecord;
import app.orderdetail.BookPage;
import app.orderdetail.DatePickerPage;
import app.orderdetail.OrderDetailDialog;
import app.orderdetail.TimePickerPage;
import app.net.PayApi;
import user.BookPrefs;
import user.PreferenceStore;
import user.UserInfo;
import share.EmptyShareListener;
import share.ShareDialog;
import app.model.ConfigState;
import app.sync.BookRecords;
import app.sync.DayGroup;
import app.util.AdParamLog;
import app.wage.WageRecord;
import vip.pay.PayDialogOrderCallback;
import vip.pay.WaitPayDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.addsub.AddDeductionDialog;
import com.ralmedor.hour.Page.addsub.AddDialogCallback;
import com.ralmedor.hour.Page.addsub.DayPaymentDialog;
import com.ralmedor.hour.Page.addsub.MonthPaymentEditDialog;
import com.ralmedor.hour.Page.book.BookDialog;
import com.ralmedor.hour.Page.exportstatistics.export.ExportActivity;
import com.ralmedor.hour.Page.exportstatistics.export.ExportSetActivity;
import com.ralmedor.hour.Page.exportstatistics.selectbook.SelectBookDialog;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsSetActivity;
import com.ralmedor.hour.Page.login.LoginActivity;
import com.ralmedor.hour.Page.mine.datalose.LoseActivity;
import com.ralmedor.hour.Page.mine.set.MusicActivity;
import com.ralmedor.hour.Page.mine.set.SetActivity;
import com.ralmedor.hour.Page.mine.set.SimpActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserSexActivity;
import com.ralmedor.hour.Page.mine.wage.DeleteWageDialog;
import com.ralmedor.hour.Page.mine.wage.WageActivity;
import com.ralmedor.hour.Page.mine.wage.WageEditActivity;
import com.ralmedor.hour.Page.mine.wage.WageItemCallback;
import com.ralmedor.hour.Page.statistics.StatisticsFragment;
import com.ralmedor.hour.Page.statistics.ExportChoiceListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

// Shared click listener; kind selects which action runs on target.
public final class ClickHandler implements View.OnClickListener {
    /**
     * The object the action works on. onClick casts it to the class its kind expects, so a
     * mismatched pair throws ClassCastException when the click arrives, not when the handler is
     * built.
     */
    public final Object target;
    /**
     * Picks the case in onClick. Values 0 to 24 each have their own case, and any other value
     * falls to the default wage-type toggle.
     */
    public final int kind;

    /**
     * Stores both values with no checks, so the target and kind can only be matched up at click
     * time through the casts in onClick.
     */
    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Every case ends in return or break, so exactly one action runs per click and nothing
        // falls through to the next case.
        switch (this.kind) {
            case 0:
                ((NavigationBarView) target).callback.onClick();
                break;
            case 1: {
                // Kinds 1, 2, 3 and 13 follow the same pattern: call the target's optional
                // listener, and do nothing when none is attached.
                AlertDialog.onClickListener confirmListener = ((AlertDialog) target).listener;
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                    return;
                }
                return;
            }
            case 2: {
                MonthPaymentEditDialog.SuccessCallback successCallback = ((MonthPaymentEditDialog) target).callback;
                if (successCallback != null) {
                    successCallback.onSuccess();
                    return;
                }
                return;
            }
            case 3: {
                BookDialog.ResultListener resultListener = ((BookDialog) target).listener;
                if (resultListener != null) {
                    resultListener.onCancel();
                    return;
                }
                return;
            }
            case 4: {
                // Replaces whatever add or edit dialog the day-payment dialog has open with a new
                // AddDeductionDialog for this page's record.
                BookPage bookPage = (BookPage) target;
                BookPage.RecordEditCallback recordEditCallback = bookPage.callback;
                if (recordEditCallback != null) {
                    EvriNoRecord evriNoRecord = bookPage.record;
                    // The page's callback is assumed to be an AddDialogCallback; any other
                    // implementation throws ClassCastException here.
                    AddDialogCallback addDialogCallback = (AddDialogCallback) recordEditCallback;
                    // Both old dialogs are dismissed and their references cleared first, so at
                    // most one of them stays on screen once the new one is shown.
                    if (addDialogCallback.dialog.editDialog != null) {
                        addDialogCallback.dialog.editDialog.dismiss();
                        addDialogCallback.dialog.editDialog = null;
                    }
                    if (addDialogCallback.dialog.addDialog != null) {
                        addDialogCallback.dialog.addDialog.dismiss();
                        addDialogCallback.dialog.addDialog = null;
                    }
                    DayPaymentDialog dayPaymentDialog = addDialogCallback.dialog;
                    Context context = addDialogCallback.context;
                    dayPaymentDialog.addDialog = new AddDeductionDialog(context, evriNoRecord);
                    addDialogCallback.dialog.addDialog.show();
                    // Results from the new deduction dialog go to a PageActionListener that wraps
                    // the same callback with kind 1.
                    addDialogCallback.dialog.addDialog.callback = new PageActionListener(addDialogCallback, 1);
                    return;
                }
                return;
            }
            case 5: {
                DatePickerPage datePickerPage = (DatePickerPage) target;
                DatePickerPage.EntryMenuListener datePickListener = datePickerPage.listener;
                if (datePickListener != null) {
                    // Passes the page's currently selected value to the listener's delete request.
                    // With no listener set, the click is ignored.
                    datePickListener.onDeleteRequested(datePickerPage.selected);
                }
                return;
            }
            case 6: {
                TimePickerPage timePickerPage = (TimePickerPage) target;
                TimePickerPage.ItemListener timePickerListener = timePickerPage.listener;
                if (timePickerListener != null) {
                    // Hands the page's stored time value to the listener's edit hook.
                    timePickerListener.onEdit(timePickerPage.time);
                    return;
                }
                return;
            }
            case 7: {
                OrderDetailDialog orderDetailDialog = (OrderDetailDialog) target;
                OrderDetailDialog.Callback2 callback2 = orderDetailDialog.callback;
                if (callback2 != null) {
                    WageRecord wageRecord = orderDetailDialog.item;
                    WageActivity.WageActivityRef wageActivityRef = (WageActivity.WageActivityRef) callback2;
                    // Marks the wage screen as changed, closes its detail dialog, and reloads the
                    // list. It then opens a DeleteWageDialog whose listener carries the clicked
                    // WageRecord, so kind 24 can later reach that dialog again.
                    wageActivityRef.activity.changed = true;
                    if (wageActivityRef.activity.dialog != null) {
                        wageActivityRef.activity.dialog.dismiss();
                        wageActivityRef.activity.dialog = null;
                    }
                    wageActivityRef.activity.refreshList();
                    WageActivity wageActivity = wageActivityRef.activity;
                    BasicActivity basicActivity = wageActivityRef.activity.context;
                    wageActivity.callback = new DeleteWageDialog(basicActivity);
                    wageActivityRef.activity.callback.show();
                    wageActivityRef.activity.callback.listener = new WageItemCallback(wageActivityRef, wageRecord);
                    return;
                }
                return;
            }
            case 8: {
                RewardAdDialog rewardAdDialog = (RewardAdDialog) target;
                if (rewardAdDialog.listener != null) {
                    // The dialog's rewarded flag decides which listener method runs: onRewarded
                    // once the reward was earned, otherwise onCancel.
                    if (rewardAdDialog.rewarded) {
                        rewardAdDialog.listener.onRewarded();
                        return;
                    } else {
                        rewardAdDialog.listener.onCancel();
                        return;
                    }
                }
                return;
            }
            case 9: {
                ExportActivity exportActivity = (ExportActivity) target;
                // The book title comes from a static field on ExportActivity, while the date range
                // and the three header totals are copied from the screen's current view text
                // rather than recalculated.
                BookEntry reportData = ExportActivity.reportData;
                String packResult = AdParamLog.concat(AdEventReporter.startEntry("账本名称:" + reportData.title
                        + "  开始日期:" + exportActivity.statisticsData.startDate
                        + "  结束日期:" + exportActivity.statisticsData.endDate, "\r\r总收入:")
                        .append(exportActivity.totalIncomeView.getText())
                        .append("  工时收入:").append(exportActivity.workIncomeView.getText())
                        .append("  工作时长:").append(exportActivity.totalHoursView.getText()).toString(),
                        "\r\r类型  时长  时薪(元)  金额");

                // Nine running totals are kept in display-ready form only after scaling. Money
                // values here are in hundredths and time is in minutes until formatting.
                BookRecords statisticsData = exportActivity.statisticsData;
                double workTime = 0.0;
                double workIncome = 0.0;
                double totalIncome = 0.0;
                double dayAddTotal = 0.0;
                double dayDeductionTotal = 0.0;
                double basicWageTotal = 0.0;
                double monthAddTotal = 0.0;
                double monthDeductionTotal = 0.0;
                double otherDeductionTotal = 0.0;
                // When no statistics are loaded, every total stays 0, and the report still prints
                // its rows with zero amounts.
                if (statisticsData != null) {
                    for (DayGroup dayGroup : statisticsData.days) {
                        for (BudgetItem budgetItem :
                                dayGroup.items) {
                            // 是否上班
                            if (budgetItem.type == 1) {
                                // Only entries with type 1 count toward worked time, converted to
                                // minutes. For example, 8 h 30 min adds 8×60+30 = 510.
                                workTime = AdUtils.addDecimal(workTime, AdUtils.addDecimal(
                                        AdUtils.multiplyDecimal(budgetItem.hour, 60.0).doubleValue(),
                                        budgetItem.minute).doubleValue()).doubleValue();
                            }
                            // The first job accepted by the predicate supplies the hourly rate. An
                            // entry with no match adds no money, though its minutes were already
                            // counted above.
                            WageRecord record = exportActivity.jobList.stream().filter(new RecordMatchPredicate(budgetItem, 1)).findFirst().orElse(null);

                            if (record != null) {
                                // Pay is hours × rate + (minutes/60) × rate. For example, 2 h 30
                                // min at a rate of 2500 gives 5000 + 1250 = 6250 hundredths.
                                totalIncome = AdUtils.addDecimal(totalIncome,
                                        AdUtils.addDecimal(AdUtils.multiplyDecimal(budgetItem.hour, record.amount).doubleValue(),
                                        AdUtils.multiplyDecimal(AdUtils.divideDecimal(budgetItem.minute, 60.0).doubleValue(), record.amount).doubleValue())
                                        .doubleValue()).doubleValue();
                                // workIncome receives the same pay as totalIncome but none of the
                                // later additions or deductions, so it stays pure hourly earnings.
                                workIncome = AdUtils.addDecimal(workIncome,
                                        AdUtils.addDecimal(AdUtils.multiplyDecimal(budgetItem.hour, record.amount).doubleValue(),
                                        AdUtils.multiplyDecimal(AdUtils.divideDecimal(budgetItem.minute, 60.0).doubleValue(), record.amount).doubleValue())
                                        .doubleValue()).doubleValue();
                            }
                        }
                        for (Adjustment item :
                                dayGroup.additions) {
                            // Daily additions raise the grand total and are also kept separately
                            // for the daily allowance row.
                            totalIncome = AdUtils.addDecimal(totalIncome, item.amount).doubleValue();
                            dayAddTotal = AdUtils.addDecimal(dayAddTotal, item.amount).doubleValue();
                        }
                        for (Adjustment item :
                                dayGroup.deductions) {
                            // Daily deductions lower the grand total while their own total grows,
                            // so the report shows deductions as positive amounts.
                            totalIncome = AdUtils.subtractDecimal(totalIncome, item.amount).doubleValue();
                            dayDeductionTotal = AdUtils.addDecimal(dayDeductionTotal, item.amount).doubleValue();
                        }
                    }
                    // In custom statistics mode, the monthly groups are left out of both the
                    // totals and the report rows printed below.
                    if (!ExportActivity.customStatistics) {
                        // 月费用计算
                        for (MonthRecord item :
                                statisticsData.basicWages) {
                            basicWageTotal = AdUtils.addDecimal(basicWageTotal, item.amount).doubleValue();
                            totalIncome = AdUtils.addDecimal(totalIncome, item.amount).doubleValue();
                        }
                        for (MonthRecord item :
                                statisticsData.monthlyAllowances) {
                            monthAddTotal = AdUtils.addDecimal(monthAddTotal, item.amount).doubleValue();
                            totalIncome = AdUtils.addDecimal(totalIncome, item.amount).doubleValue();
                        }
                        for (MonthRecord item :
                                statisticsData.monthlyDeductions) {
                            monthDeductionTotal = AdUtils.addDecimal(monthDeductionTotal, item.amount).doubleValue();
                            totalIncome = AdUtils.subtractDecimal(totalIncome, item.amount).doubleValue();
                        }
                        for (MonthRecord item :
                                statisticsData.otherDeductions) {
                            otherDeductionTotal = AdUtils.addDecimal(otherDeductionTotal, item.amount).doubleValue();
                            totalIncome = AdUtils.subtractDecimal(totalIncome, item.amount).doubleValue();
                        }
                    }
                }
                // Multiplying by 0.01 turns hundredths into display units. For example, 6250
                // becomes "62.50".
                String totalIncomeText = new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(totalIncome, 0.01).doubleValue());
                String workIncomeText = new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(workIncome, 0.01).doubleValue());
                // Worked minutes are turned back into hours. For example, 510 / 60 = 8.5 is
                // formatted as "8.50" and then passed through stripTrailingZeros.
                String workHoursText = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.divideDecimal(workTime, 60.0).doubleValue()));

                ArrayList<Object> arrayList = new ArrayList<>();

                // 已创建工资
                if (exportActivity.jobGroups.size() > 0) {
                    // Writes one report row per wage group, totalling that group's entries
                    // independently of the running totals above.
                    for (WageRecord item :
                            (ArrayList<WageRecord>) exportActivity.jobGroups) {
                        int hoursSum = 0;
                        int minutesSum = 0;
                        for (BudgetItem v :
                                item.items) {
                            // Hours and minutes are summed separately, so minutes may exceed 59.
                            // For example, 1 h 50 min plus 0 h 40 min gives 1 h 90 min, which
                            // becomes (60+90)/60 = 2.5 hours.
                            hoursSum += v.hour;
                            minutesSum += v.minute;
                        }
                        NumberFormat format = new DecimalFormat("#0.00");
                        double hours = hoursSum;
                        double hoursInMinutes = AdUtils.multiplyDecimal(hours, 60.0).doubleValue();
                        double minutes = minutesSum;
                        String hoursText = AdUtils.stripTrailingZeros(format.format(AdUtils.divideDecimal(
                                AdUtils.addDecimal(hoursInMinutes, minutes).doubleValue(), 60.0).doubleValue()));
                        // The row amount is rate × 0.01 × total hours. For example, a rate of 2000
                        // over 2.5 hours gives 50.
                        String amountText = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00")
                                .format(AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(item.amount, 0.01).doubleValue(),
                                AdUtils.divideDecimal(AdUtils.addDecimal(AdUtils.multiplyDecimal(hours, 60.0).doubleValue(), minutes).doubleValue(), 60.0)
                                .doubleValue()).doubleValue()));
                        // Each row holds the title, hours with an "H" suffix, the hourly rate in
                        // display units, and the "¥" amount, separated by two spaces.
                        packResult = AdEventReporter.startEntry(packResult, "\r").append(item.title).append("  ").append(hoursText).append("H  ")
                                .append(AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(item.amount, 0.01).doubleValue())))
                                .append("  ¥").append(amountText).toString();
                    }
                }

                // 基本工资
                if (!ExportActivity.customStatistics) {
                    // The basic wage row has dashes in the hours and rate columns because it is a
                    // flat monthly amount.
                    packResult = AdParamLog.concat(packResult, "\r基本工资  -  -  ¥",
                            AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(basicWageTotal, 0.01).doubleValue())));
                }
                // Adds two rows, daily allowances at index 0 and daily deductions at index 1. Both
                // are printed even in custom statistics mode.
                for (int index = 0; index <= 1; index++) {
                    String label = index == 0 ? "日补贴" :
                            index == 1 ? "日扣款" :
                                    "";
                    String dailyGroupsText;
                    if (index == 0) {
                        dailyGroupsText = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(dayAddTotal, 0.01).doubleValue()));
                    } else if (index == 1) {
                        dailyGroupsText = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(dayDeductionTotal, 0.01).doubleValue()));
                    } else {
                        dailyGroupsText = "";
                    }
                    packResult = AdParamLog.concat(packResult, "\r", label, "  -  -  ¥", dailyGroupsText);
                }
                if (!ExportActivity.customStatistics) {
                    // Adds three monthly rows for allowances, deductions and other deductions.
                    // Only the third puts a label in the second column; the others show "-".
                    for (int index = 0; index <= 2; index++) {
                        String label = index == 0 ? "月补贴" :
                                index == 1 ? "月扣款" :
                                        index == 2 ? "其他扣款" :
                                                "";
                        String monthlyGroupsText;
                        if (index == 0) {
                            monthlyGroupsText = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(monthAddTotal, 0.01).doubleValue()));
                        } else if (index == 1) {
                            monthlyGroupsText = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(monthDeductionTotal, 0.01).doubleValue()));
                        } else if (index == 2) {
                            monthlyGroupsText = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(otherDeductionTotal, 0.01).doubleValue()));
                        } else {
                            monthlyGroupsText = "";
                        }
                        packResult = CommonUtils.appendThree(new StringBuilder().append(packResult).append("\r").append(label).append("  "),
                                index == 2 ? "社保等" : "-", "  -  ¥", monthlyGroupsText);
                    }
                }
                // The totals row pairs all worked hours with the grand total, which includes every
                // addition and deduction applied above.
                String exportText = AdParamLog.concat(packResult, "\r总计  ", workHoursText, "H  -  ¥", totalIncomeText);

                // 班次数据
                if (exportActivity.shiftGroups.size() > 0) {
                    // A shift section is written only when shift groups exist, with its own header
                    // and one row per group.
                    exportText = AdParamLog.concat(exportText, "\r\r\r班次  次数  时长  金额");
                    for (ConfigState item :
                            (ArrayList<ConfigState>) exportActivity.shiftGroups) {
                        int hoursSum = 0;
                        int minutesSum = 0;
                        for (BudgetItem v :
                                item.items) {
                            hoursSum += v.hour;
                            minutesSum += v.minute;
                        }
                        String hoursText = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00")
                                .format(AdUtils.divideDecimal(AdUtils.addDecimal(AdUtils.multiplyDecimal(hoursSum, 60.0).doubleValue(), minutesSum).doubleValue(), 60.0)
                                .doubleValue()));
                        // Each entry's rate is scaled to display units before it is multiplied by
                        // the hours, so amount is already in display units and is not scaled again
                        // below. An entry with no matching job adds 0.
                        double amount = 0.0;
                        for (BudgetItem v :
                                item.items) {
                            WageRecord record = exportActivity.jobList.stream().filter(new RecordMatchPredicate(v, 3)).findFirst().orElse(null);
                            long wage;
                            if (record != null) {
                                wage = record.amount;
                            } else {
                                wage = 0L;
                            }
                            amount = AdUtils.addDecimal(amount,
                                    AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(wage, 0.01).doubleValue(),
                                    AdUtils.addDecimal(v.hour, AdUtils.divideDecimal(v.minute, 60.0).doubleValue()).doubleValue()).doubleValue())
                                    .doubleValue();
                        }
                        String amountText = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(amount));
                        // The row shows the group label, its entry count, and hours and amount. A
                        // leave group prints "-" in both value columns.
                        exportText = AdEventReporter.startEntry(exportText, "\r").append(item.label).append("  ").append(item.items.size()).append("  ")
                                .append(item.label.equals("休假") ? "-" : AdParamLog.concat(hoursText, "H")).append("  ")
                                .append(item.label.equals("休假") ? "-" : AdParamLog.concat("¥", amountText)).toString();
                    }
                }

                // 工时数据
                if (exportActivity.statisticsData != null && exportActivity.statisticsData.days.size() > 0) {
                    // The per-day detail section appears only when statistics exist and hold at
                    // least one day.
                    exportText = AdParamLog.concat(exportText, "\r\r\r日期  班次  工时名称  时长  金额  备注");
                    for (DayGroup item :
                            exportActivity.statisticsData.days) {
                        for (BudgetItem v : item.items) {
                            // Entries with type other than 1 are labelled as leave. Shift
                            // codes 1 to 5 map to named shifts, and any other code prints "-".
                            String label = v.type == 1 ?
                                    v.shift == 1 ? "白班" :
                                            v.shift == 2 ? "夜班" :
                                                    v.shift == 3 ? "早班" :
                                                            v.shift == 4 ? "中班" :
                                                                    v.shift == 5 ? "晚班" :
                                                                            "-" :
                                    "休假";
                            // This match uses a different predicate than the totals above. With no
                            // match, the name column is blank and the rate is 0, so the amount
                            // shows as 0.
                            WageRecord record = exportActivity.jobList.stream().filter(new RecordStatePredicate(v, 3)).findFirst().orElse(null);
                            long wage;
                            String wageName;
                            if (record != null) {
                                wage = record.amount;
                                wageName = record.title;
                            } else {
                                wage = 0L;
                                wageName = "";
                            }
                            String hoursText = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00")
                                    .format(AdUtils.divideDecimal(AdUtils.addDecimal(AdUtils.multiplyDecimal(v.hour, 60.0).doubleValue(), v.minute).doubleValue(),
                                    60.0).doubleValue()));
                            // For example, a rate of 2500 for 1 h 45 min gives 25 × (1 + 0.75) =
                            // 43.75.
                            String amountText = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00")
                                    .format(AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(wage, 0.01).doubleValue(),
                                    AdUtils.addDecimal(v.hour, AdUtils.divideDecimal(v.minute, 60.0).doubleValue()).doubleValue()).doubleValue()));
                            // Each detail row starts on a new line with the entry's date, shift
                            // label, and wage name.
                            StringBuilder builder = AdEventReporter.startEntry(exportText, "\r");
                            CommonUtils.appendFour(builder, v.date, "  ", label, "  ");
                            // A remark is appended with a prefix only when it is non-empty;
                            // otherwise the row ends with trailing spaces.
                            exportText = builder.append(wageName).append("  ")
                                    .append(label.equals("休假") ? "-" : AdParamLog.concat(hoursText, "H")).append("  ")
                                    .append(label.equals("休假") ? "-" : AdParamLog.concat("¥", amountText)).append("  ")
                                    .append(v.remarks.equals("") ? "" : AdParamLog.newBuilder("备注:").append(v.remarks).toString())
                                    .toString();
                        }
                    }
                }
                // A fixed source footer is appended before the whole text is placed on the
                // clipboard as plain text with no label, and a toast confirms the copy.
                String copyText = AdParamLog.concat(exportText, "\r\r*数据来源【轻松记工时App】*");
                ((ClipboardManager) exportActivity.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, copyText));
                exportActivity.showToast("已复制在粘贴板");
                return;
            }
            case 10: {
                // With a listener present, it is treated as an ExportChoiceListener and told that
                // choice 0 was picked.
                BottomDialog.DialogListener dialogListener = ((BottomDialog) target).listener;
                if (dialogListener != null) {
                    ((ExportChoiceListener) dialogListener).onItemChosen(0);
                }
                return;
            }
            case 11: {
                ExportSetActivity exportSetActivity = (ExportSetActivity) target;
                // Any open book picker is closed before a new one is built around the currently
                // selected book, so two pickers never stack.
                if (exportSetActivity.bookDialog != null) {
                    exportSetActivity.bookDialog.dismiss();
                    exportSetActivity.bookDialog = null;
                }
                exportSetActivity.bookDialog = new SelectBookDialog(exportSetActivity.context, exportSetActivity.selectedBook);
                exportSetActivity.bookDialog.show();
                // The new picker reports its selection through a ListenerDispatcher of kind 2
                // bound to this activity.
                exportSetActivity.bookDialog.callback = new ListenerDispatcher(exportSetActivity, 2);
                return;
            }
            case 12: {
                StatisticsSetActivity statisticsSetActivity = (StatisticsSetActivity) target;
                // Opens the statistics screen's date picker in mode 1.
                statisticsSetActivity.showDatePicker(1);
                return;
            }
            case 13: {
                // Forwards the cancel to the pay dialog's optional cancel listener.
                PayDialog.OnPayCancelListener onPayCancelListener = ((PayDialog) target).cancelListener;
                if (onPayCancelListener != null) {
                    onPayCancelListener.onCancel();
                    return;
                }
                return;
            }
            case 14: {
                TimePicker timePicker = (TimePicker) target;
                if (timePicker.listener != null) {
                    // The typed text is trimmed before it is stored. For example, "  late  "
                    // becomes "late" in both the page's remark field and its label.
                    String trim = timePicker.inputView.getText().toString().trim();
                    PageRefListener pageRefListener = (PageRefListener) timePicker.listener;
                    // The picker is reached through the page reference and cleared there, so the
                    // page can open a fresh picker next time.
                    if (pageRefListener.page.timePicker != null) {
                        pageRefListener.page.timePicker.dismiss();
                        pageRefListener.page.timePicker = null;
                    }
                    pageRefListener.page.remark = trim;
                    pageRefListener.page.remarkText.setText(trim);
                    return;
                }
                return;
            }
            case 15: {
                LoginActivity loginActivity = (LoginActivity) target;
                // Each click flips the flag and swaps the check image to match, so two clicks
                // return to the starting state.
                boolean accepted = !loginActivity.ispict;
                loginActivity.ispict = accepted;
                loginActivity.avatarImg.setImageResource(accepted ? R.mipmap.hour_check_yes : R.mipmap.hour_check_no);
                return;
            }
            case 16: {
                LoseActivity loseActivity = (LoseActivity) target;
                // Builds a support summary from the stored nickname, member id and book info, and
                // copies it to the clipboard before any chat opens.
                String userInfoText = "用户昵称:" + LedgerStore.getNickname() + "\r用户信息:" + LedgerStore.getMemberId()
                        + "\r账本信息:" + LedgerStore.getAvatarUrl();
                ClipData clipData = ClipData.newPlainText(null, userInfoText);
                ((ClipboardManager) loseActivity.context.getSystemService("clipboard")).setPrimaryClip(clipData);
                loseActivity.showToast("已复制在粘贴板, 可发送给微信客服");
                IWXAPI api = WXAPIFactory.createWXAPI(loseActivity.context, "YOUR_WECHAT_APP_ID");
                // The customer-service chat request is sent only when the installed WeChat
                // supports that API level. Otherwise the user is left with just the clipboard copy
                // and the toast.
                if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_WECOM_CORP_ID";
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                    api.sendReq(req);
                }
                return;
            }
            case 17: {
                MusicActivity musicActivity = (MusicActivity) target;
                // Switches sound off and redraws the switch colors. Switching it on again is not
                // handled in this class.
                musicActivity.soundOn = false;
                musicActivity.updateSwitchColors();
                return;
            }
            case 18: {
                SetActivity setActivity = (SetActivity) target;
                Context context = setActivity.context;
                // Logged-in users go to the music settings screen, and everyone else is sent to
                // login first.
                if (LedgerStore.isLoggedIn()) {
                    context.startActivity(new Intent(context, MusicActivity.class));
                } else {
                    HttpClient.openLogin(context);
                }
                return;
            }
            case 19: {
                SimpActivity simpActivity = (SimpActivity) target;
                // Settings are written only when the chosen mode differs from the stored one and a
                // current user exists. Either way, the activity closes.
                if (simpActivity.simpleMode != LedgerStore.isSimplified()) {
                    UserInfo user = LedgerStore.currentUser;
                    if (user != null) {
                        // Stores the chosen mode as flag 1 for simplified and 0 otherwise, then
                        // saves preferences and uploads the same 1 or 0 value.
                        if (simpActivity.simpleMode) {
                            user.simplifyFlag = 1;
                        } else {
                            user.simplifyFlag = 0;
                        }
                        PreferenceStore.save(simpActivity.context);
                        SettingsPrefs.setSimplify(false, simpActivity.context);
                        BookPrefs.uploadDisplayMode(simpActivity.simpleMode ? 1 : 0, simpActivity.context);
                    }
                }
                simpActivity.activity.finish();
                return;
            }
            case 20: {
                ShareDialog shareDialog = (ShareDialog) target;
                // This shares to WeChat Moments as a web page, and results go to a listener that
                // ignores them.
                Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setText("专业记录工时,支持补贴扣款,查工资超级方便,快来试一下。");
                shareParams.setTitle("我一直在用“轻松记工时”，工资记录清晰，推荐你们试试");
                shareParams.setUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.ralmedor.hour");
                shareParams.setImageUrl("http://logo.example/img/logo.png");
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new EmptyShareListener());
                platform.share(shareParams);
                return;
            }
            case 21: {
                UserSexActivity userSexActivity = (UserSexActivity) target;
                // Sets sex to 1 and redraws the selection. Other values are set elsewhere.
                userSexActivity.sex = 1;
                userSexActivity.updateSexSelection();
                return;
            }
            case 22: {
                WaitPayDialog waitPayDialog = (WaitPayDialog) target;
                int initialState = WaitPayDialog.INITIAL_STATE;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("正在支付");
                // The waiting dialog is shown before the order request starts, and
                // PayDialogOrderCallback receives the result of creating an order of type 2.
                waitPayDialog.showDialog(sb2.toString());
                PayApi.createOrder(2, waitPayDialog.context, new PayDialogOrderCallback(waitPayDialog));
                return;
            }
            case 23: {
                WageActivity wageActivity = (WageActivity) target;
                // Opens the wage editor with an empty string argument.
                HttpClient.openWageEdit(wageActivity.context, "");
                return;
            }
            case 24: {
                DeleteWageDialog deleteWageDialog = (DeleteWageDialog) target;
                // The listener is assumed to be a WageItemCallback. The dialog it closes is the
                // one the wage activity keeps in callback, and that reference is then cleared.
                if (deleteWageDialog.listener != null) {
                    WageItemCallback wageItemCallback = (WageItemCallback) deleteWageDialog.listener;
                    wageItemCallback.activityRef.activity.callback.dismiss();
                    wageItemCallback.activityRef.activity.callback = null;
                    return;
                }
                return;
            }
            default: {
                // Every kind outside 0 to 24 lands here and treats the target as a
                // WageEditActivity.
                WageEditActivity wageEditActivity = (WageEditActivity) target;
                int wageType;
                // Wage type 1 becomes 0 and any other value becomes 1. For example, 0 becomes 1, 1
                // becomes 0, and 5 becomes 1.
                if (wageEditActivity.wageType == 1) {
                    wageType = 0;
                } else {
                    wageType = 1;
                }
                wageEditActivity.wageType = wageType;

                // The check image shows "yes" only when the new type is 1.
                wageEditActivity.typeIcon.setImageResource(wageType != 1 ? R.mipmap.hour_check_no : R.mipmap.hour_check_yes);
                return;
            }
        }
    }
}
