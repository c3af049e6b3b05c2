/*
 * Shows a month calendar of work-hour records and, below it, the detail list for one selected day.
 * Three shared inputs feed every row: bookRecords for the calendar grid, dayGroup for the selected
 * day and wageRecords for hourly rates, all swapped together by setData. getItemCount and
 * getItemViewType decide which rows exist, onCreateViewHolder inflates a layout per view type, and
 * onBindViewHolder fills each holder. Money amounts are scaled by 0.01 through AdUtils decimal
 * helpers and shown with two decimals.
 */
package com.ralmedor.hour.Page.hour.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

import app.util.AdParamLog;

import app.util.CommonUtils;

import adapter.gdt.HttpClient;

import theme.ThemeColors;

import app.ledger.LedgerStore;

import app.asday.Adjustment;
import app.asday.BasicIdFilter;
import app.asday.RecordMatchFilter;

import app.action.BookMoveListener;

import app.evrino.EvriNoRecord;

import app.ads3.AdUtils;

import app.sync.BookRecords;
import app.sync.DayGroup;

import l3.BudgetItem;
import l3.RecordMatchPredicate;
import l3.RecordStatePredicate;

import app.click.ClickActionListener;

import app.wage.WageRecord;

import app.addsub.sync.ActionClickListener;
import app.addsub.sync.DialogClickListener;
import app.addsub.sync.SaveClickListener;

import app.dialog2.DialogClickDispatcher;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Four view types are used: 0 calendar grid, 1 day header, 2 footer, 3 entry row. getItemViewType
 * and onCreateViewHolder must agree on these numbers.
 */
public class HourAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Wage definitions that attendance entries are matched against; the matched amount times the
     * hours gives income. The constructor and setData store the caller's list reference as is.
     */
    public List<WageRecord> wageRecords = new ArrayList<>();
    /**
     * Month data for the calendar grid. When null, getItemCount falls back to the three-row layout
     * and the calendar row returns without binding.
     */
    public BookRecords bookRecords = null;
    /**
     * The selected day's entries, additions and deductions. It stays null until setData supplies
     * one, and while it is null a logged-in list holds only the calendar row.
     */
    public DayGroup dayGroup = null;
    /**
     * Picks between card mode, with hours and income in separate cards, and a compact one-line
     * summary. It affects both the header row and the entry rows.
     */
    public boolean showWorkHours = false;
    public Context context;
    public LayoutInflater inflater;
    public Callback2 callback;

    /**
     * dayGroup starts null, so a logged-in user sees only the calendar until setData provides a
     * day.
     */
    public HourAdapter(Context context, BookRecords bookRecords ,List<WageRecord> wageRecords,boolean showWorkHours) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.bookRecords = bookRecords;
        this.wageRecords = wageRecords;
        this.dayGroup = null;
        this.showWorkHours = showWorkHours;
    }

    /**
     * Replaces all four inputs at once without notifying the RecyclerView. The caller must call a
     * notify method afterwards, or the rows keep their old count and content.
     */
    public final void setData(BookRecords bookRecords, List<WageRecord> wageRecords,DayGroup dayGroup,boolean showWorkHours) {
        this.bookRecords = bookRecords;
        this.wageRecords = wageRecords;
        this.dayGroup = dayGroup;
        this.showWorkHours = showWorkHours;
    }

    @Override
    public final int getItemCount() {
        if (LedgerStore.isLoggedIn() && bookRecords != null) {
            if (dayGroup != null)
                return 3 + dayGroup.items.size() + dayGroup.additions.size() + dayGroup.deductions.size();
            else
                return 1;
        } else
            return 3;
    }

    @Override
    public final int getItemViewType(int position) {
        if (LedgerStore.isLoggedIn() && bookRecords != null) {
            if (position == 0) {
                return 0;
            } else if (dayGroup != null) {
                if (position == 1) {
                    return 1;
                } else if (position == (2 + dayGroup.items.size() + dayGroup.additions.size() + dayGroup.deductions.size()))
                    return 2;
                else
                    return 3;
            } else {
                // Only positions past 0 reach this branch, and getItemCount never yields them
                // while dayGroup is null.
                return 3;
            }
        } else {
            // Not logged in, or no month data: the rows are a fixed calendar, header and footer.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String dayHoursText;
        if (!(holder instanceof RecyclerViewHolder_Calendar)) {
            String textWeekday = "";
            if (!(holder instanceof RecyclerViewHolder_Head)) {
                double income;
                double hourlyRate;

                if (holder instanceof RecyclerViewHolder_Item) {

                    String wageLabel;
                    // Entry rows start at position 2, after the calendar and header, so this index
                    // runs over entries, then additions, then deductions, in that order. dayGroup
                    // must be non-null here, which getItemViewType guarantees for entry rows.
                    // Example: with 2 entries, position 4 gives index 2, which is past the entries
                    // and selects additions[0].
                    int hourRecordIndex = position - 2;

                    if (hourRecordIndex < dayGroup.items.size()) {
                        BudgetItem budgetItem = dayGroup.items.get(hourRecordIndex);
                        RecyclerViewHolder_Item recyclerViewHolderItem = (RecyclerViewHolder_Item) holder;
                        // Entry rows hide the adjustment dots and name and show the type label
                        // instead. This resets views that a reused adjustment row may have
                        // changed.
                        recyclerViewHolderItem.dotStartCard.setVisibility(View.GONE);
                        recyclerViewHolderItem.dotEndCard.setVisibility(View.GONE);
                        recyclerViewHolderItem.nameText.setVisibility(View.GONE);
                        recyclerViewHolderItem.typeText.setVisibility(View.VISIBLE);
                        // Type 1 entries carry a wage, a shift and hours. Type 2 entries get a
                        // fixed leave label and show only a leave kind and remarks.
                        switch (budgetItem.type) {
                            case 1:
                                // The wage is the first record accepted by RecordMatchPredicate
                                // for this entry. With no match the label falls back to "--" and
                                // both rate and income become zero.
                                WageRecord wageRecord = wageRecords.stream().filter(new RecordMatchPredicate(budgetItem, 4)).findFirst().orElse(null);
                                if (wageRecord != null)
                                    wageLabel = wageRecord.title;
                                else
                                    wageLabel = "--";
                                recyclerViewHolderItem.typeText.setText(wageLabel);

                                // A positive shift code shows the shift card, with fixed labels
                                // for codes 1 to 5. A code of zero or below hides the card.
                                if (budgetItem.shift > 0) {
                                    recyclerViewHolderItem.shiftCard.setVisibility(View.VISIBLE);
                                    switch (budgetItem.shift) {
                                        case 1:
                                            recyclerViewHolderItem.shiftText.setText("白班");
                                            break;
                                        case 2:
                                            recyclerViewHolderItem.shiftText.setText("夜班");
                                            break;
                                        case 3:
                                            recyclerViewHolderItem.shiftText.setText("早班");
                                            break;
                                        case 4:
                                            recyclerViewHolderItem.shiftText.setText("中班");
                                            break;
                                        case 5:
                                            recyclerViewHolderItem.shiftText.setText("晚班");
                                            break;
                                    }
                                } else {
                                    recyclerViewHolderItem.shiftCard.setVisibility(View.GONE);
                                }
                                // Minutes are turned into a fraction of an hour and added to the
                                // hours; 8 h 45 min gives 8 + 45/60 = 8.75.
                                double totalHours = AdUtils.addDecimal(budgetItem.hour, AdUtils.divideDecimal(budgetItem.minute, 60.0).doubleValue()).doubleValue();

                                if (wageRecord != null) {
                                    // wageRecord.amount is held in hundredths and scaled by 0.01
                                    // for display. Example: amount 2500 with 7 h 30 min gives
                                    // totalHours 7.5, a rate of 25.00 and income 2500 × 7.5 × 0.01
                                    // = 187.50.
                                    hourlyRate = AdUtils.multiplyDecimal(wageRecord.amount, 0.01).doubleValue();
                                    income = AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(wageRecord.amount, totalHours).doubleValue(), 0.01).doubleValue();
                                } else {
                                    hourlyRate = 0.0d;
                                    income = 0.0d;
                                }
                                // Both values use two fixed decimals. The hours string also goes
                                // through AdUtils.stripTrailingZeros, while income keeps both
                                // decimals.
                                @SuppressLint("DefaultLocale") DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                                String hoursStr = AdUtils.stripTrailingZeros(decimalFormat.format(totalHours));
                                String incomeStr = decimalFormat.format(income);
                                // incomeText is made visible in both modes because a leave row
                                // bound earlier into this holder hides it.
                                recyclerViewHolderItem.incomeText.setVisibility(View.VISIBLE);
                                // Card mode puts hours and income in their own cards and marks
                                // remarks only with remarkCard. The summary line and the remark
                                // text stay hidden.
                                if (showWorkHours) {//显示工时信息
                                    recyclerViewHolderItem.hoursCard.setVisibility(View.VISIBLE);
                                    recyclerViewHolderItem.hoursText.setVisibility(View.VISIBLE);
                                    recyclerViewHolderItem.incomeCard.setVisibility(View.VISIBLE);
                                    if (budgetItem.remarks.equals(""))
                                        recyclerViewHolderItem.remarkCard.setVisibility(View.GONE);
                                    else
                                        recyclerViewHolderItem.remarkCard.setVisibility(View.VISIBLE);
                                    recyclerViewHolderItem.hoursText.setText(hoursStr);
                                    recyclerViewHolderItem.incomeText.setText(incomeStr);
                                    recyclerViewHolderItem.summaryText.setVisibility(View.GONE);
                                    recyclerViewHolderItem.remarkText.setVisibility(View.GONE);
                                } else {//隐藏工时信息
                                    recyclerViewHolderItem.remarkCard.setVisibility(View.GONE);
                                    recyclerViewHolderItem.hoursCard.setVisibility(View.GONE);
                                    recyclerViewHolderItem.hoursText.setVisibility(View.GONE);
                                    recyclerViewHolderItem.incomeCard.setVisibility(View.GONE);
                                    recyclerViewHolderItem.summaryText.setVisibility(View.VISIBLE);
                                    recyclerViewHolderItem.incomeText.setText("¥" + incomeStr);
                                    recyclerViewHolderItem.summaryText.setText(AdParamLog.startBuilder("¥").append(new DecimalFormat("#0.00").format(hourlyRate)).append(" × ").append(hoursStr).append("小时").toString());
                                    // The prefixed remark line appears only for non-empty remarks.
                                    // remarks must be non-null, because equals is called on it.
                                    if (budgetItem.remarks.equals(""))
                                        recyclerViewHolderItem.remarkText.setVisibility(View.GONE);
                                    else {
                                        recyclerViewHolderItem.remarkText.setText(AdParamLog.startBuilder("备注:").append(budgetItem.remarks).toString());
                                        recyclerViewHolderItem.remarkText.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            case 2:
                                // Leave entries use their own label set for shift codes 1 to 4 and
                                // never show hours or income.
                                recyclerViewHolderItem.typeText.setText("休假");
                                if (budgetItem.shift > 0) {
                                    recyclerViewHolderItem.shiftCard.setVisibility(View.VISIBLE);
                                    switch (budgetItem.shift) {
                                        case 1:
                                            recyclerViewHolderItem.shiftText.setText("事假");
                                            break;
                                        case 2:
                                            recyclerViewHolderItem.shiftText.setText("病假");
                                            break;
                                        case 3:
                                            recyclerViewHolderItem.shiftText.setText("调休");
                                            break;
                                        case 4:
                                            recyclerViewHolderItem.shiftText.setText("其他");
                                            break;
                                    }
                                } else {
                                    recyclerViewHolderItem.shiftCard.setVisibility(View.GONE);
                                }
                                // Every hour and income view is hidden in both modes, since a
                                // leave entry has no wage.
                                recyclerViewHolderItem.hoursCard.setVisibility(View.GONE);
                                recyclerViewHolderItem.hoursText.setVisibility(View.GONE);
                                recyclerViewHolderItem.incomeCard.setVisibility(View.GONE);
                                recyclerViewHolderItem.incomeText.setVisibility(View.GONE);
                                recyclerViewHolderItem.summaryText.setVisibility(View.GONE);
                                if (showWorkHours) {//显示工时信息
                                    if (budgetItem.remarks.equals(""))
                                        recyclerViewHolderItem.remarkCard.setVisibility(View.GONE);
                                    else
                                        recyclerViewHolderItem.remarkCard.setVisibility(View.VISIBLE);
                                    recyclerViewHolderItem.summaryText.setVisibility(View.GONE);
                                    recyclerViewHolderItem.remarkText.setVisibility(View.GONE);
                                } else {//隐藏工时信息
                                    recyclerViewHolderItem.remarkCard.setVisibility(View.GONE);
                                    if (budgetItem.remarks.equals(""))
                                        recyclerViewHolderItem.remarkText.setVisibility(View.GONE);
                                    else {
                                        recyclerViewHolderItem.remarkText.setText(AdParamLog.startBuilder("备注:").append(budgetItem.remarks).toString());
                                        recyclerViewHolderItem.remarkText.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                        }
                        // Each row kind gets its own listener class holding this adapter and the
                        // exact item it was bound to, so a tap acts on that item.
                        recyclerViewHolderItem.itemView.setOnClickListener(new DialogClickDispatcher(this, budgetItem, 1));
                    } else if (hourRecordIndex < dayGroup.items.size() + dayGroup.additions.size()) {
                        // Addition rows hide every entry view and show only the name, dot and
                        // amount. Each view is set explicitly because holders are reused across
                        // row kinds.
                        RecyclerViewHolder_Item recyclerViewHolderItem = (RecyclerViewHolder_Item) holder;
                        recyclerViewHolderItem.typeText.setVisibility(View.GONE);
                        recyclerViewHolderItem.shiftCard.setVisibility(View.GONE);
                        recyclerViewHolderItem.remarkCard.setVisibility(View.GONE);
                        recyclerViewHolderItem.hoursCard.setVisibility(View.GONE);
                        recyclerViewHolderItem.hoursText.setVisibility(View.GONE);
                        recyclerViewHolderItem.incomeCard.setVisibility(View.GONE);
                        recyclerViewHolderItem.summaryText.setVisibility(View.GONE);
                        recyclerViewHolderItem.remarkText.setVisibility(View.GONE);

                        recyclerViewHolderItem.incomeText.setVisibility(View.VISIBLE);
                        recyclerViewHolderItem.nameText.setVisibility(View.VISIBLE);
                        Adjustment adjustment = dayGroup.additions.get(hourRecordIndex - dayGroup.items.size());
                        // Adjustment type 1 shows the start dot and type 2 the end dot. Entry rows
                        // hide both dots, so each type must set both.
                        switch (adjustment.type) {
                            case 1:
                                recyclerViewHolderItem.dotStartCard.setVisibility(View.VISIBLE);
                                recyclerViewHolderItem.dotEndCard.setVisibility(View.GONE);
                                break;
                            case 2:
                                recyclerViewHolderItem.dotStartCard.setVisibility(View.GONE);
                                recyclerViewHolderItem.dotEndCard.setVisibility(View.VISIBLE);
                                break;
                        }
                        // The name comes from the first item in bookRecords.addItems accepted by
                        // RecordMatchFilter. With no match the name is left blank.
                        EvriNoRecord addSubRecord = bookRecords.addItems.stream().filter(new RecordMatchFilter(adjustment, 5)).findFirst().orElse(null);
                        double doubleIncome = AdUtils.multiplyDecimal(adjustment.amount,0.01).doubleValue();
                        if (addSubRecord != null)
                            recyclerViewHolderItem.nameText.setText(addSubRecord.title);
                        else recyclerViewHolderItem.nameText.setText("");
                        String incomeStr = new DecimalFormat("#0.00").format(doubleIncome);
                        // A minus sign is added only for type 2 with a positive amount. Type 2
                        // with amount 1250 shows -¥12.50, type 1 with the same amount shows
                        // ¥12.50, and a zero or negative type 2 amount gets no extra sign.
                        recyclerViewHolderItem.incomeText.setText(((adjustment.type == 2 && adjustment.amount > 0) ? "-" : "") + "¥" + incomeStr);
                        recyclerViewHolderItem.itemView.setOnClickListener(new SaveClickListener(this, adjustment, 4));
                    } else if (hourRecordIndex < dayGroup.items.size() + dayGroup.additions.size() + dayGroup.deductions.size()) {
                        // Deduction rows mirror addition rows. The index is offset by entries plus
                        // additions, and names come from bookRecords.subItems through
                        // BasicIdFilter.
                        RecyclerViewHolder_Item recyclerViewHolderItem = (RecyclerViewHolder_Item) holder;
                        recyclerViewHolderItem.typeText.setVisibility(View.GONE);
                        recyclerViewHolderItem.shiftCard.setVisibility(View.GONE);
                        recyclerViewHolderItem.remarkCard.setVisibility(View.GONE);
                        recyclerViewHolderItem.hoursCard.setVisibility(View.GONE);
                        recyclerViewHolderItem.hoursText.setVisibility(View.GONE);
                        recyclerViewHolderItem.incomeCard.setVisibility(View.GONE);
                        recyclerViewHolderItem.summaryText.setVisibility(View.GONE);
                        recyclerViewHolderItem.remarkText.setVisibility(View.GONE);

                        recyclerViewHolderItem.incomeText.setVisibility(View.VISIBLE);
                        recyclerViewHolderItem.nameText.setVisibility(View.VISIBLE);
                        Adjustment adjustment = dayGroup.deductions.get(hourRecordIndex - dayGroup.items.size() - dayGroup.additions.size());
                        switch (adjustment.type) {
                            case 1:
                                recyclerViewHolderItem.dotStartCard.setVisibility(View.VISIBLE);
                                recyclerViewHolderItem.dotEndCard.setVisibility(View.GONE);
                                break;
                            case 2:
                                recyclerViewHolderItem.dotStartCard.setVisibility(View.GONE);
                                recyclerViewHolderItem.dotEndCard.setVisibility(View.VISIBLE);
                                break;
                        }
                        EvriNoRecord subRecord = bookRecords.subItems.stream().filter(new BasicIdFilter(adjustment, 3)).findFirst().orElse(null);
                        double doubleIncome = AdUtils.multiplyDecimal(adjustment.amount,0.01).doubleValue();
                        if (subRecord != null)
                            recyclerViewHolderItem.nameText.setText(subRecord.title);
                        else recyclerViewHolderItem.nameText.setText("");
                        String incomeStr = new DecimalFormat("#0.00").format(doubleIncome);
                        recyclerViewHolderItem.incomeText.setText(((adjustment.type == 2 && adjustment.amount > 0) ? "-" : "") + "¥" + incomeStr);
                        recyclerViewHolderItem.itemView.setOnClickListener(new DialogClickListener(this, adjustment, 4));
                    }

                } else if (holder instanceof RecyclerViewHolder_Foot) {

                    // The prompt has three forms. The default covers no selected day, or an empty
                    // day other than today. A repeat prompt appears once the day has entries, and
                    // a today prompt, with a leading space, appears for an empty current day.
                    String footText = "记一笔";
                    if (dayGroup != null) {
                        if (dayGroup.items.size() > 0)
                            footText = "再记一笔";
                        else if (dayGroup.date.equals(LedgerStore.today) && dayGroup.items.size() == 0)
                            footText = " 今天记一笔";
                    }
                    RecyclerViewHolder_Foot recyclerViewHolderFoot = (RecyclerViewHolder_Foot) holder;
                    recyclerViewHolderFoot.footText.setText(footText);
                    // Both listeners hold this adapter and are set on every bind, so a reused
                    // footer always acts on the current adapter.
                    recyclerViewHolderFoot.recordButton.setOnClickListener(new ActionClickListener(this, 11));
                    recyclerViewHolderFoot.noteButton.setOnClickListener(new ClickActionListener(this, 17));
                }
            } else {
                // Totals start at zero, so without a day the header shows an empty title with zero
                // hours and income.
                double totalIncome = 0.0d;
                double totalHours = 0.0d;
                String headText = "";
                if (dayGroup != null) {
                    // The date is expected as hyphen-separated year, month and day; fewer than
                    // three parts throw here. The title joins month and day with fixed suffixes
                    // and gains a today marker when the date equals LedgerStore.today.
                    String splitDate[] = dayGroup.date.split("[-]");
                    headText = CommonUtils.appendTwo(new StringBuilder().append(splitDate[1]).append("月"), splitDate[2], "日");
                    if (dayGroup.date.equals(LedgerStore.today)) {
                        headText = AdParamLog.concat(headText, " 今天");
                    }
                    // The weekday number from HttpClient.getWeekday is rendered through
                    // AdUtils.chineseNumeral between fixed brackets.
                    textWeekday = AdParamLog.startBuilder("(周").append(AdUtils.chineseNumeral(HttpClient.getWeekday(dayGroup.date))).append(")").toString();
                    // Only attendance entries add to hours and wage income; leave entries add
                    // nothing. Here the wage is looked up with RecordStatePredicate, not the
                    // RecordMatchPredicate used by entry rows.
                    for (BudgetItem budgetItem1 : dayGroup.items) {
                        if (budgetItem1.type == 1) {

                            double hours = AdUtils.addDecimal(budgetItem1.hour, AdUtils.divideDecimal(budgetItem1.minute, 60.0).doubleValue()).doubleValue();
                            totalHours = AdUtils.addDecimal(totalHours, hours).doubleValue();
                            WageRecord wageRecord = wageRecords.stream().filter(new RecordStatePredicate(budgetItem1, 5)).findFirst().orElse(null);
                            if (wageRecord != null) {
                                // Each entry adds amount × hours × 0.01 to the total, with AdUtils
                                // doing each step. Entries with no wage add hours but no income.
                                // Example: 8.75 h at amount 2000 adds 175.00.
                                totalIncome = AdUtils.addDecimal(AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(wageRecord.amount, hours).doubleValue(), 0.01).doubleValue(), totalIncome).doubleValue();
                            }
                        }

                    }

                    for (Adjustment adjustment : dayGroup.additions) {
                        // Additions are folded into the running total by CommonUtils.computeRatio,
                        // using the same 0.01 scale.
                        totalIncome = CommonUtils.computeRatio(adjustment.amount, 0.01d, totalIncome);
                    }

                    // Each deduction subtracts amount × 0.01. A total of 175.00 with a deduction
                    // of 2500 leaves 150.00.
                    for (Adjustment deduction : dayGroup.deductions) {
                        totalIncome = AdUtils.subtractDecimal(totalIncome, AdUtils.multiplyDecimal(deduction.amount, 0.01d).doubleValue()).doubleValue();
                    }
                }
                // Hours lose trailing zeros while income keeps two decimals, matching the entry
                // rows.
                dayHoursText = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(totalHours));
                String incomeStr = new DecimalFormat("#0.00").format(totalIncome);
                RecyclerViewHolder_Head recyclerViewHolderHead = (RecyclerViewHolder_Head) holder;
                recyclerViewHolderHead.titleView.setText(headText);
                recyclerViewHolderHead.weekdayView.setText(textWeekday);
                // Card mode fills separate hour and income views. Compact mode hides the cards and
                // writes both totals into incomeView as one line.
                if (showWorkHours) {//显示工时信息
                    recyclerViewHolderHead.hoursCard.setVisibility(View.VISIBLE);
                    recyclerViewHolderHead.hoursView.setVisibility(View.VISIBLE);
                    recyclerViewHolderHead.incomeCard.setVisibility(View.VISIBLE);
                    recyclerViewHolderHead.hoursView.setText(dayHoursText);
                    recyclerViewHolderHead.incomeView.setText(incomeStr);
                } else {//隐藏工时信息
                    recyclerViewHolderHead.hoursCard.setVisibility(View.GONE);
                    recyclerViewHolderHead.hoursView.setVisibility(View.GONE);
                    recyclerViewHolderHead.incomeCard.setVisibility(View.GONE);
                    recyclerViewHolderHead.incomeView.setText("工时:" + dayHoursText + " 收入:¥" + incomeStr);
                }
            }

        } else {
            // Without month data the calendar row keeps its inflated state.
            if (bookRecords == null)
                return;
            String weekStartDate = bookRecords.startDate;
            // weekOffset comes from HttpClient.getWeekday of bookRecords.startDate and is the cell
            // taken by the last list entry. Cells 1 to weekOffset - 1 are hidden as padding.
            int weekOffset = HttpClient.getWeekday(weekStartDate);
            RecyclerViewHolder_Calendar recyclerViewHolderCalendar = (RecyclerViewHolder_Calendar) holder;
            RelativeLayout relativeLayout;
            LinearLayout linearLayout;
            Resources resources = context.getResources();
            TextView dayCountText;
            TextView shiftText;
            TextView hoursText;
            TextView remarksText;
            LinearLayout linearLayout2;
            if (weekOffset > 1) {
                for (int cell = 1; cell < weekOffset; cell++) {
                    linearLayout = (LinearLayout) recyclerViewHolderCalendar.itemView.findViewById(resources.getIdentifier(CommonUtils.concatInt("view_",cell), "id", context.getPackageName()));
                    linearLayout.setOnClickListener(null);
                    linearLayout.setVisibility(View.GONE);
                }
            }
            // Hides every cell from the last day's cell, n + weekOffset - 1, through view_42. That
            // last cell is hidden too but is shown again by the day loop below, so the day loop
            // must run after this one. Example: 30 days with weekOffset 3 hide cells 32 to 42,
            // then cell 32 is restored.
            for (int cell = (bookRecords.days.size() + weekOffset) - 1; cell <= 42; cell++) {
                linearLayout = (LinearLayout) recyclerViewHolderCalendar.itemView.findViewById(resources.getIdentifier(CommonUtils.concatInt("view_",cell), "id", context.getPackageName()));
                linearLayout.setOnClickListener(null);
                linearLayout.setVisibility(View.GONE);
            }
            // Divider views are found by name at bind time through Resources.getIdentifier.
            View viewLine2 = recyclerViewHolderCalendar.itemView.findViewById(resources.getIdentifier("view_line_2", "id", context.getPackageName()));
            View viewLine3 = recyclerViewHolderCalendar.itemView.findViewById(resources.getIdentifier("view_line_3", "id", context.getPackageName()));
            View viewLine4 = recyclerViewHolderCalendar.itemView.findViewById(resources.getIdentifier("view_line_4", "id", context.getPackageName()));
            View viewLine5 = recyclerViewHolderCalendar.itemView.findViewById(resources.getIdentifier("view_line_5", "id", context.getPackageName()));
            View viewLine6 = recyclerViewHolderCalendar.itemView.findViewById(resources.getIdentifier("view_line_6", "id", context.getPackageName()));
            // Each divider shows once the used cells pass the row above it, that is more than 7,
            // 14, 21, 28 or 35 cells. Example: 30 days with weekOffset 3 use 32 cells, so dividers
            // 2 to 5 show and divider 6 is hidden.
            if (bookRecords.days.size() + weekOffset - 1 > 35) {
                viewLine6.setVisibility(View.VISIBLE);
            } else
                viewLine6.setVisibility(View.GONE);
            if (bookRecords.days.size() + weekOffset - 1 > 28) {
                viewLine5.setVisibility(View.VISIBLE);
            } else
                viewLine5.setVisibility(View.GONE);
            if (bookRecords.days.size() + weekOffset - 1 > 21) {
                viewLine4.setVisibility(View.VISIBLE);
            } else
                viewLine4.setVisibility(View.GONE);
            if (bookRecords.days.size() + weekOffset - 1 > 14) {
                viewLine3.setVisibility(View.VISIBLE);
            } else
                viewLine3.setVisibility(View.GONE);
            if (bookRecords.days.size() + weekOffset - 1 > 7) {
                viewLine2.setVisibility(View.VISIBLE);
            } else
                viewLine2.setVisibility(View.GONE);
            // days are laid out newest first
            for (int dayIndex = bookRecords.days.size() - 1; dayIndex >= 0; dayIndex--) {
                // These flags are reset for every day and decide the text, colors and marker of
                // this cell only.
                String shiftLabel = "";
                String leaveLabel = "";
                String hoursLabel = "";
                boolean haveAdj = false;
                boolean haveRemark = false;
                boolean haveAttendance = false;
                boolean haveLeave = false;
                // Maps the list index to a grid cell. With n days, dayIndex = n-1 lands in cell
                // weekOffset and dayIndex = 0 in cell n + weekOffset - 1. For n = 30 and
                // weekOffset 3 that is cells 3 through 32.
                int currentIndex = (bookRecords.days.size() + weekOffset) - dayIndex - 1;
                // The day of the month is parsed as an int to drop a leading zero, so 05 becomes
                // 5; a non-numeric part throws. Today's cell gets a fixed one-character marker
                // instead.
                String dayValue = String.valueOf(Integer.parseInt(bookRecords.days.get(dayIndex).date.split("[-]")[2]));
                if (bookRecords.days.get(dayIndex).date.equals(LedgerStore.today)) {
                    dayValue = "今";
                }
                if (bookRecords.days.get(dayIndex).items.size() > 0) {
                    // Hours and minutes are summed separately as ints and converted once. Example:
                    // 3 h 40 min plus 2 h 50 min give 5 h 90 min, then 5 + 1.5 = 6.50, which is
                    // stripped and given the H suffix.
                    int sumHours = 0;
                    int sumMinutes = 0;
                    // only the first record with a shift sets the shift label
                    boolean firstShift = true;
                    for (BudgetItem budget : bookRecords.days.get(dayIndex).items) {
                        // Any entry with remarks, attendance or leave, sets the remark flag.
                        // remarks must be non-null here.
                        if (!budget.remarks.equals("")) {
                            haveRemark = true;
                        }
                        if (budget.type == 1) {
                            haveAttendance = true;
                            sumHours += budget.hour;
                            sumMinutes += budget.minute;
                            if (firstShift && budget.shift != 0) {
                                switch (budget.shift) {
                                    case 1:
                                        shiftLabel = "白";
                                        break;
                                    case 2:
                                        shiftLabel = "夜";
                                        break;
                                    case 3:
                                        shiftLabel = "早";
                                        break;
                                    case 4:
                                        shiftLabel = "中";
                                        break;
                                    case 5:
                                        shiftLabel = "晚";
                                        break;
                                }
                                firstShift = false;
                            }
                        } else if (budget.type == 2) {
                            haveLeave = true;
                            if (firstShift && budget.shift != 0) {
                                switch (budget.shift) {
                                    case 1:
                                        shiftLabel = "事";
                                        break;
                                    case 2:
                                        shiftLabel = "病";
                                        break;
                                    case 3:
                                        shiftLabel = "调";
                                        break;
                                    case 4:
                                        shiftLabel = "其";
                                        break;
                                }
                                firstShift = false;
                            }
                            // Leave sets only a marker text, and hoursText shows it only when the
                            // day has no attendance.
                            leaveLabel = "休";
                        }
                    }
                    hoursLabel = new DecimalFormat("#0.00").format(AdUtils.addDecimal(sumHours, (AdUtils.divideDecimal(sumMinutes, 60.0d)).doubleValue()).doubleValue());
                    hoursLabel = AdUtils.stripTrailingZeros(hoursLabel)+"H";
                }
                // Any addition or deduction on the day turns on the marker area.
                if (bookRecords.days.get(dayIndex).additions.size() > 0 || bookRecords.days.get(dayIndex).deductions.size() > 0)
                    haveAdj = true;

                // Cell views are found by id names built from a prefix and the cell number. Every
                // used cell therefore needs view_, txt_day_, txt_shift_, txt_hour_, txt_remarks_
                // and view_astip_ ids in the layout.
                linearLayout2 = (LinearLayout) recyclerViewHolderCalendar.itemView.findViewById(resources.getIdentifier(CommonUtils.concatInt("view_",currentIndex), "id", context.getPackageName()));
                linearLayout2.setVisibility(View.VISIBLE);
                dayCountText = (TextView) recyclerViewHolderCalendar.itemView.findViewById(resources.getIdentifier(CommonUtils.concatInt("txt_day_",currentIndex), "id", context.getPackageName()));
                dayCountText.setText(dayValue);
                shiftText = (TextView) recyclerViewHolderCalendar.itemView.findViewById(resources.getIdentifier(CommonUtils.concatInt("txt_shift_",currentIndex), "id", context.getPackageName()));
                // shiftLabel is set only inside the attendance or leave branches, so a non-empty
                // label always comes with one of those flags and a color is chosen. Attendance
                // takes precedence over leave for the color.
                if (!shiftLabel.equals("")) {
                    shiftText.setText(shiftLabel);
                    if (haveAttendance) {
                        if (bookRecords.days.get(dayIndex).date.equals(LedgerStore.startupDate))
                            shiftText.setTextColor(ContextCompat.getColor(context, R.color.picker_selected_text));
                        else
                            shiftText.setTextColor(ThemeColors.themeColor);
                    } else if (haveLeave) {
                        if (bookRecords.days.get(dayIndex).date.equals(LedgerStore.startupDate))
                            shiftText.setTextColor(ContextCompat.getColor(context, R.color.picker_selected_text));
                        else
                            shiftText.setTextColor(ContextCompat.getColor(context, R.color.calendar_sub_text));
                    }
                    shiftText.setVisibility(View.VISIBLE);
                } else {
                    shiftText.setText("");
                    shiftText.setVisibility(View.GONE);
                }
                hoursText = (TextView) recyclerViewHolderCalendar.itemView.findViewById(resources.getIdentifier(CommonUtils.concatInt("txt_hour_",currentIndex), "id", context.getPackageName()));
                remarksText = (TextView) recyclerViewHolderCalendar.itemView.findViewById(resources.getIdentifier(CommonUtils.concatInt("txt_remarks_",currentIndex), "id", context.getPackageName()));
                // Attendance hours take priority over the leave marker when a day has both.
                if (haveAttendance) {
                    hoursText.setText(hoursLabel);
                } else if (haveLeave) {
                    hoursText.setText(leaveLabel);
                } else {
                    hoursText.setText("");
                }
                relativeLayout = (RelativeLayout) recyclerViewHolderCalendar.itemView.findViewById(resources.getIdentifier(CommonUtils.concatInt("view_astip_",currentIndex), "id", context.getPackageName()));
                if (haveRemark) {
                    remarksText.setVisibility(View.VISIBLE);
                } else
                    remarksText.setVisibility(View.GONE);
                // The day equal to LedgerStore.startupDate is drawn inverted: a theme-colored
                // background with the selected text color. Its marker area swaps its two colors so
                // it stays visible against that background.
                if (bookRecords.days.get(dayIndex).date.equals(LedgerStore.startupDate)) {
                    linearLayout2.setBackgroundColor(ThemeColors.themeColor);
                    dayCountText.setTextColor(ContextCompat.getColor(context, R.color.picker_selected_text));
                    hoursText.setTextColor(ContextCompat.getColor(context, R.color.picker_selected_text));
                    if (haveRemark) {
                        remarksText.setTextColor(ContextCompat.getColor(context, R.color.picker_selected_text));
                    }
                    if (haveAdj) {
                        relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.picker_selected_text));
                    } else
                        relativeLayout.setBackgroundColor(ThemeColors.themeColor);
                } else {
                    // Other days use the normal background. hoursText gets a color only when the
                    // day has attendance or leave.
                    linearLayout2.setBackgroundColor(ContextCompat.getColor(context, R.color.picker_selected_text));
                    dayCountText.setTextColor(ContextCompat.getColor(context, R.color.calendar_day_text));
                    if (haveRemark) {
                        remarksText.setTextColor(ContextCompat.getColor(context, R.color.calendar_sub_text));
                    }
                    if (haveAdj) {
                        relativeLayout.setBackgroundColor(ThemeColors.themeColor);
                    } else
                        relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.picker_selected_text));

                    if (haveAttendance)
                        hoursText.setTextColor(ThemeColors.themeColor);
                    else if (haveLeave)
                        hoursText.setTextColor(ContextCompat.getColor(context, R.color.calendar_sub_text));
                }
                // The listener keeps this adapter and the day's list index, not its grid cell.
                linearLayout2.setOnClickListener(new BookMoveListener(this, dayIndex, 0));
            }
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            return new RecyclerViewHolder_Calendar(inflater.inflate(R.layout.ad_layout_book_calendar, parent, false));
        } else if (viewType == 1) {
            return new RecyclerViewHolder_Head(inflater.inflate(R.layout.list_layout_hour_head, parent, false));
        } else if (viewType == 3) {
            return new RecyclerViewHolder_Item(inflater.inflate(R.layout.list_layout_hour_item, parent, false));
        } else if (viewType == 2) {
            return new RecyclerViewHolder_Foot(inflater.inflate(R.layout.list_layout_hour_foot, parent, false));
        } else
            return null;
    }

    public interface Callback2 {
    }

    /**
     * Caches no views; the calendar binding looks up each cell by name on every bind.
     */
    public static class RecyclerViewHolder_Calendar extends RecyclerView.ViewHolder {
        public RecyclerViewHolder_Calendar(View itemView) {
            super(itemView);
        }
    }

    /**
     * Finds the header views once and tints the frame and weekday text with ThemeColors.themeColor
     * at creation, so binds change only text and visibility.
     */
    public static class RecyclerViewHolder_Head extends RecyclerView.ViewHolder {
        public RelativeLayout topLayout;
        public RelativeLayout bottomLayout;
        public TextView titleView;
        public TextView weekdayView;
        public CardView hoursCard;
        public TextView hoursView;
        public CardView incomeCard;
        public TextView incomeView;

        public RecyclerViewHolder_Head(View viewHead) {
            super(viewHead);
            topLayout = viewHead.findViewById(R.id.view_li_ic_deduction_dot_end);
            bottomLayout = viewHead.findViewById(R.id.rlt_show_hour);
            topLayout.setBackgroundColor(ThemeColors.themeColor);
            bottomLayout.setBackgroundColor(ThemeColors.themeColor);
            titleView = viewHead.findViewById(R.id.txt_hourhead_title);
            weekdayView = viewHead.findViewById(R.id.txt_hourhead_weekday);
            weekdayView.setTextColor(ThemeColors.themeColor);
            hoursCard = viewHead.findViewById(R.id.crd_hourhead_hourlabel);
            hoursView = viewHead.findViewById(R.id.txt_hourhead_hournumber);
            incomeCard = viewHead.findViewById(R.id.crd_hourhead_incomelabel);
            incomeView = viewHead.findViewById(R.id.txt_hourhead_incomenumber);
        }
    }

    /**
     * Caches every entry-row view and applies ThemeColors once, at creation rather than on bind.
     * Several id names are shared with the header layout.
     */
    public static class RecyclerViewHolder_Item extends RecyclerView.ViewHolder {
        public RelativeLayout topLayout;
        public RelativeLayout bottomLayout;
        public RelativeLayout leftLayout;
        public RelativeLayout rightLayout;
        public CardView dotStartCard;
        public CardView dotEndCard;
        public TextView nameText;
        public TextView typeText;
        public CardView shiftCard;
        public TextView shiftText;
        public CardView remarkCard;
        public CardView hoursCard;
        public TextView hoursText;
        public CardView incomeCard;
        public TextView incomeText;
        public TextView summaryText;
        public TextView remarkText;

        public RecyclerViewHolder_Item(View viewRec) {
            super(viewRec);
            topLayout = viewRec.findViewById(R.id.view_li_ic_deduction_dot_end);
            bottomLayout = viewRec.findViewById(R.id.rlt_show_hour);
            topLayout.setBackgroundColor(ThemeColors.themeColor);
            bottomLayout.setBackgroundColor(ThemeColors.themeColor);
            ((RelativeLayout) viewRec.findViewById(R.id.rlt_recinfo_datainfo)).setBackgroundColor(ThemeColors.themelightColor);
            ((TextView) viewRec.findViewById(R.id.txt_recinfo_name)).setTextColor(ThemeColors.themeColor);
            leftLayout = viewRec.findViewById(R.id.view_recinfo_dot_left);
            rightLayout = viewRec.findViewById(R.id.view_recinfo_dot_right);
            leftLayout.setBackgroundColor(ThemeColors.themeColor);
            rightLayout.setBackgroundColor(ThemeColors.themeColor);
            dotStartCard = viewRec.findViewById(R.id.crd_book_item_dot_add);
            dotEndCard = viewRec.findViewById(R.id.crd_book_item_dot_sub);
            nameText = viewRec.findViewById(R.id.txt_bookitem_name);
            typeText = viewRec.findViewById(R.id.txt_bookitem_type);
            shiftCard = viewRec.findViewById(R.id.crd_recinfo_shift);
            shiftText = viewRec.findViewById(R.id.txt_recinfo_shift);
            remarkCard = viewRec.findViewById(R.id.crd_recinfo_remark);
            hoursCard = viewRec.findViewById(R.id.crd_hourhead_hourlabel);
            hoursText = viewRec.findViewById(R.id.txt_hourhead_hournumber);
            incomeCard = viewRec.findViewById(R.id.crd_hourhead_incomelabel);
            incomeText = viewRec.findViewById(R.id.txt_hourhead_incomenumber);
            summaryText = viewRec.findViewById(R.id.txt_hourhead_summary);
            remarkText = viewRec.findViewById(R.id.txt_book_item_remarks);
        }
    }

    /**
     * Tints the record button with the light theme color and the note button with the main one;
     * footText is filled on bind.
     */
    public static class RecyclerViewHolder_Foot extends RecyclerView.ViewHolder {
        public LinearLayout recordButton;
        public LinearLayout noteButton;
        public TextView footText;

        public RecyclerViewHolder_Foot(View viewFoot) {
            super(viewFoot);
            recordButton = (LinearLayout) viewFoot.findViewById(R.id.llt_listfoot);
            recordButton.setBackgroundColor(ThemeColors.themelightColor);

            ((TextView) viewFoot.findViewById(R.id.txt_listfoot)).setTextColor(ThemeColors.themeColor);

            noteButton = (LinearLayout) viewFoot.findViewById(R.id.rlt_readnote_listfoot);
            noteButton.setBackgroundColor(ThemeColors.themeColor);

            footText = viewFoot.findViewById(R.id.txt_listfoot_hint);

        }

    }
}
