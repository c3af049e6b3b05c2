/*
 * Renders a list of days as a sectioned RecyclerView: each entry in hourData.days becomes one
 * section with a header summing hours and income, item rows for the day's entries, additions and
 * deductions, and a footer with add and copy actions. The sectioned base adapter first asks
 * getSectionCount, getSectionItemCount and hasFooter for the layout, then inflates rows through
 * the create methods and fills them through the bind methods. Every bind method reads the shared
 * hourData, workers and showDetail fields, so those must stay consistent with each other between
 * refreshes. Wage amounts in WageRecord and Adjustment are treated as cents and scaled by 0.01 for
 * display. Day dates are matched to LedgerStore.today by string equality, so both must use the
 * same yyyy-MM-dd text.
 */
package com.ralmedor.hour.Page.hourlist.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import app.action.BookMoveListener;
import app.asday.Adjustment;
import app.click.ExtraItemClickListener;
import app.click.HeaderActionListener;
import app.click.ItemClickListener;
import app.click.NormalItemClickListener;
import adapter.gdt.HttpClient;
import l3.BudgetItem;
import l3.RecordStatePredicate;
import app.ledger.LedgerStore;
import app.sync.BookRecords;
import app.ads3.AdUtils;
import app.wage.WageRecord;

import com.ralmedor.baselib.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.ralmedor.hour.Page.hourlist.adapter.section.HourListFooterViewHolder;
import com.ralmedor.hour.Page.hourlist.adapter.section.HourListHeadViewHolder;
import com.ralmedor.hour.Page.hourlist.adapter.section.HourListItemViewHolder;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class HourListAdapter extends SectionedRecyclerViewAdapter {
    public Context context = null;
    /**
     * Source of all sections; while it is null the adapter reports zero sections, and a header
     * bound anyway falls back to blank date text.
     */
    public BookRecords hourData = null;
    /**
     * Searched by stream for each type 1 entry with no null check, so it must be non-null whenever
     * such an entry is bound; an empty list just yields "--" and zero pay.
     */
    public List<WageRecord> workers = new ArrayList<>();
    /**
     * Picks between the split layout (separate hour and money views) and the compact layout (one
     * combined text line) in both headers and items.
     */
    public boolean showDetail;
    public Listener listener;

    @Override
    public final int getSectionCount() {
        return hourData != null ? hourData.days.size() : 0;
    }

    @Override
    public final int getSectionItemCount(int section) {
        // A section's rows are its items, then additions, then deductions, counted together; for
        // example 2 items, 1 addition and 3 deductions give 6 rows.
        return hourData != null ? hourData.days.get(section).items.size()+hourData.days.get(section).additions.size()+hourData.days.get(section).deductions.size() : 0;
    }

    @Override
    public final boolean hasFooter(int section) {
        // Because && binds tighter than ||, a footer appears when the day has any row or when the
        // day is today, so an empty past or future day gets no footer.
        if (hourData != null && hourData.days.get(section).items.size()+hourData.days.get(section).additions.size()+hourData.days.get(section).deductions.size() != 0 || hourData != null && hourData.days.get(section).date.equals(LedgerStore.today)){
            return true;
        }
        else{
            return false;
        }
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, final int section, final int position) {
        // The base adapter only calls this for item rows, so the holder is always the type built
        // by createItemViewHolder.
        HourListItemViewHolder mHolder = (HourListItemViewHolder)holder;
        if (hourData != null && hourData.days.get(section).items.size()+hourData.days.get(section).additions.size()+hourData.days.get(section).deductions.size() > 0) {
            // Positions below items.size() are work or leave entries; higher positions fall
            // through to additions and deductions.
            if (position < hourData.days.get(section).items.size()) {
                BudgetItem item = hourData.days.get(section).items.get(position);
                // Local copy so the whole row is bound against one value of the field.
                boolean showDetail = this.showDetail;
                // Holders are recycled, so these views are reset before each bind rather than
                // relying on the previous row's state.
                mHolder.llPre.setVisibility(View.GONE);
                mHolder.llDone.setVisibility(View.GONE);
                mHolder.llNursing.setVisibility(View.GONE);
                mHolder.tvItem.setVisibility(View.VISIBLE);
                // Type 1 is a work entry with pay; type 2 is leave with no amount; any other type
                // keeps only the reset above and the click listener.
                if (item.type == 1){
                    // The first wage record accepted by the predicate supplies the title and the
                    // rate; with no match the row shows "--" and the amounts stay 0.0.
                    WageRecord worker = workers.stream().filter(new RecordStatePredicate(item, 7)).findFirst().orElse(null);
                    mHolder.tvItem.setText(worker != null ? worker.title : "--");
                    // A shift value above 0 shows llNightShift with a label for codes 1 to 5; 0 or
                    // below hides it.
                    if (item.shift > 0){
                        mHolder.llNightShift.setVisibility(View.VISIBLE);
                        if (item.shift == 1){
                            mHolder.tvNightShift.setText("白班");
                        }
                        else if (item.shift == 2){
                            mHolder.tvNightShift.setText("夜班");
                        }
                        else if (item.shift == 3){
                            mHolder.tvNightShift.setText("早班");
                        }
                        else if (item.shift == 4){
                            mHolder.tvNightShift.setText("中班");
                        }
                        else if (item.shift == 5){
                            mHolder.tvNightShift.setText("晚班");
                        }
                    }
                    else{
                        mHolder.llNightShift.setVisibility(View.GONE);
                    }
                    // Hours and minutes are merged into decimal hours through the AdUtils helpers;
                    // for example hour 2 and minute 30 give 2 + 30/60 = 2.5.
                    double hours = AdUtils.addDecimal(item.hour,AdUtils.divideDecimal(item.minute,60.0).doubleValue()).doubleValue();
                    double rate = 0.0;
                    double amount = 0.0;
                    if (worker != null){
                        // the rate is stored in cents
                        rate = AdUtils.multiplyDecimal(worker.amount,0.01).doubleValue();
                        // Pay is rate times hours, scaled from cents; with amount 2000 and 2.5
                        // hours this is 2000 × 2.5 = 5000, times 0.01 = 50.00, while the rate
                        // above becomes 20.00.
                        amount = AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(worker.amount,hours).doubleValue(),0.01).doubleValue();
                    }
                    // Hours are formatted to two decimals before AdUtils strips trailing zeros,
                    // whereas money keeps both decimals.
                    String hoursText = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(hours));
                    String amountText = new DecimalFormat("#0.00").format(amount);
                    mHolder.tvSum.setVisibility(View.VISIBLE);
                    // In the split layout the hours and the sum go to their own views and a
                    // non-empty remark only toggles tvBefore; the compact layout writes the remark
                    // text instead.
                    if (showDetail) {
                        mHolder.llDetail.setVisibility(View.VISIBLE);
                        mHolder.tvHour.setVisibility(View.VISIBLE);
                        mHolder.tvMaoHao.setVisibility(View.VISIBLE);
                        // remarks is compared with equals, so it must be non-null for every entry.
                        if(item.remarks.equals("")){
                            mHolder.tvBefore.setVisibility(View.GONE);
                        }
                        else{
                            mHolder.tvBefore.setVisibility(View.VISIBLE);
                        }
                        mHolder.tvHour.setText(hoursText);
                        mHolder.tvSum.setText(amountText);
                        mHolder.llDescription.setVisibility(View.GONE);
                        mHolder.tvDescription.setVisibility(View.GONE);
                    }
                    else{
                        mHolder.tvBefore.setVisibility(View.GONE);
                        mHolder.llDetail.setVisibility(View.GONE);
                        mHolder.tvHour.setVisibility(View.GONE);
                        mHolder.tvMaoHao.setVisibility(View.GONE);
                        mHolder.llDescription.setVisibility(View.VISIBLE);

                        // The compact layout folds the calculation into llDescription, so the
                        // earlier example reads "¥20.00 × 2.5小时" beside a total of "¥50.00".
                        mHolder.tvSum.setText("¥"+amountText);
                        mHolder.llDescription.setText("¥"+new DecimalFormat("#0.00").format(rate)+" × "+hoursText+"小时");

                        if(item.remarks.equals("")){
                            mHolder.tvDescription.setVisibility(View.GONE);
                        }
                        else{
                            mHolder.tvDescription.setText("备注:"+item.remarks);
                            mHolder.tvDescription.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else if (item.type == 2){
                    mHolder.tvItem.setText("休假");
                    if (item.shift > 0){
                        mHolder.llNightShift.setVisibility(View.VISIBLE);
                        if (item.shift == 1){
                            mHolder.tvNightShift.setText("事假");
                        }
                        else if (item.shift == 2){
                            mHolder.tvNightShift.setText("病假");
                        }
                        else if (item.shift == 3){
                            mHolder.tvNightShift.setText("调休");
                        }
                        else if (item.shift == 4){
                            mHolder.tvNightShift.setText("其他");
                        }
                    }
                    else{
                        mHolder.llNightShift.setVisibility(View.GONE);
                    }
                    mHolder.llDetail.setVisibility(View.GONE);
                    mHolder.tvHour.setVisibility(View.GONE);
                    mHolder.tvMaoHao.setVisibility(View.GONE);
                    mHolder.tvSum.setVisibility(View.GONE);
                    mHolder.llDescription.setVisibility(View.GONE);
                    if (showDetail) {
                        if(item.remarks.equals("")){
                            mHolder.tvBefore.setVisibility(View.GONE);
                        }
                        else{
                            mHolder.tvBefore.setVisibility(View.VISIBLE);
                        }
                        mHolder.llDescription.setVisibility(View.GONE);
                        mHolder.tvDescription.setVisibility(View.GONE);
                    }
                    else{
                        mHolder.tvBefore.setVisibility(View.GONE);
                        if(item.remarks.equals("")){
                            mHolder.tvDescription.setVisibility(View.GONE);
                        }
                        else{
                            mHolder.tvDescription.setText("备注:"+item.remarks);
                            mHolder.tvDescription.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Work and leave rows pass the section and the row position, plus a fixed 0, to
                // ItemClickListener.
                mHolder.itemView.setOnClickListener(new ItemClickListener(this,section,position,0));
            }
            else{

                // Rows past the entries map back into additions by subtracting items.size(); with
                // 2 items, position 2 is additions index 0.
                if (position < hourData.days.get(section).items.size()+hourData.days.get(section).additions.size()){
                    // hourData.addItems is handed in with the addition so the holder can bind it.
                    mHolder.bindItem(hourData.days.get(section).additions.get(position-hourData.days.get(section).items.size()),hourData.addItems);
                    // The click listener receives the combined row position, not the index inside
                    // additions.
                    mHolder.itemView.setOnClickListener(new NormalItemClickListener(this,section,position));
                }
                else if (position < hourData.days.get(section).items.size()+hourData.days.get(section).additions.size()+hourData.days.get(section).deductions.size()){
                    // Deductions bind against hourData.subItems, mirroring how additions use
                    // addItems.
                    mHolder.bindItem(hourData.days.get(section).deductions.get(position-hourData.days.get(section).items.size()-hourData.days.get(section).additions.size()),hourData.subItems);
                    // Like the addition branch, ExtraItemClickListener gets the combined row
                    // position.
                    mHolder.itemView.setOnClickListener(new ExtraItemClickListener(this,section,position));
                }
            }
        }

    }

    @Override
    public final void bindFooterViewHolder(RecyclerView.ViewHolder holder, final int section) {
        // Footers exist only for sections where hasFooter is true, so this runs just for days with
        // rows or for today.
        HourListFooterViewHolder mHolder = (HourListFooterViewHolder)holder;

        String stringOfAddRecord;
        // Only an empty today gets the today-specific label; any day with rows offers to add
        // another record.
        if (hourData != null && hourData.days.get(section).date.equals(LedgerStore.today) && hourData.days.get(section).items.size() == 0 && hourData.days.get(section).additions.size() == 0 && hourData.days.get(section).deductions.size() == 0){
            stringOfAddRecord = " 今天记一笔";
        }
        else{
            stringOfAddRecord = "再记一笔";
        }

        mHolder.tvCount.setText(stringOfAddRecord);

        // Both buttons pass this adapter and the section; the trailing 0 and 1 are the only
        // difference between the two actions.
        mHolder.itemView.findViewById(R.id.add_time).setOnClickListener(new HeaderActionListener(this,section,0));

        mHolder.itemView.findViewById(R.id.copy).setOnClickListener(new BookMoveListener(this,section,1));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void bindHeaderViewHolder(RecyclerView.ViewHolder holder, final int section) {
        HourListHeadViewHolder mHolder = (HourListHeadViewHolder)holder;
        String dateText, weekdayText, addText, todayMark;
        int addVisibility, summaryVisibility;
        double income = 0.0;
        double totalHours = 0.0;

        if (hourData != null){
            // Splitting on '-' assumes yyyy-MM-dd, so indexes 1 and 2 are month and day and the
            // label reads MM月dd日; a shorter string throws ArrayIndexOutOfBoundsException.
            String[] strings = hourData.days.get(section).date.split("[-]");
            dateText = strings[1]+"月"+strings[2]+"日";
            if(hourData.days.get(section).date.equals(LedgerStore.today)){
                dateText = dateText+" 今天";
                todayMark = "今天";
            }
            else{
                todayMark = "";
            }
            // Both strings must parse with the same pattern or LocalDate throws
            // DateTimeParseException; the parsed values only choose the add label.
            LocalDate date = LocalDate.parse(hourData.days.get(section).date, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            LocalDate todayDate = LocalDate.parse(LedgerStore.today, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            // Days before today offer a late entry label; today and later days use the plain add
            // label.
            if(date.isBefore(todayDate)){
                addText = "补记";
            }
            else{
                addText = "记一笔";
            }
            // HttpClient.getWeekday turns the date string into a number that AdUtils renders as a
            // Chinese numeral inside "(周…)".
            weekdayText = new StringBuilder("(周").append(AdUtils.chineseNumeral(HttpClient.getWeekday(hourData.days.get(section).date))).append(")").toString();
            // Only type 1 entries add hours and pay; leave entries add nothing to either total.
            for (BudgetItem item : hourData.days.get(section).items){
                if (item.type == 1){
                    double hours = AdUtils.addDecimal(item.hour,AdUtils.divideDecimal(item.minute,60.0).doubleValue()).doubleValue();
                    totalHours = AdUtils.addDecimal(totalHours,hours).doubleValue();
                    WageRecord worker = workers.stream().filter(new RecordStatePredicate(item,6)).findFirst().orElse(null);
                    if (worker != null) {
                        // Each entry adds amount × hours × 0.01 to the running income, the same
                        // formula the item rows use.
                        income = AdUtils.addDecimal(AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(worker.amount,hours).doubleValue(),0.01).doubleValue(),income).doubleValue();
                    }
                }
            }
            // additions raise the day's income, deductions lower it (amounts in cents)
            for (Adjustment adjustment : hourData.days.get(section).additions){
                income = AdUtils.addDecimal(AdUtils.multiplyDecimal(adjustment.amount,0.01).doubleValue(),income).doubleValue();
            }
            for (Adjustment adjustment:hourData.days.get(section).deductions) {
                income = AdUtils.subtractDecimal(income,AdUtils.multiplyDecimal(adjustment.amount,0.01).doubleValue()).doubleValue();
            }
            // The add prompt shows only for an empty day that is not today; otherwise the summary
            // shows, even when its totals are zero.
            if (hourData.days.get(section).items.size()+hourData.days.get(section).additions.size()+hourData.days.get(section).deductions.size() > 0 || todayMark.equals("今天")){
                addVisibility = View.GONE;
                summaryVisibility = View.VISIBLE;
            }
            else{
                addVisibility = View.VISIBLE;
                summaryVisibility = View.GONE;
            }
        }
        else{
            // Fallback when no data is set: blank date texts, the plain add label, and zero totals
            // formatted below.
            dateText = "";
            weekdayText = "";
            addText = "记一笔";
            addVisibility = View.VISIBLE;
            summaryVisibility = View.GONE;
        }

        // Totals are formatted once here so both layouts show the same text; hours drop trailing
        // zeros and income keeps two decimals.
        String hoursText = AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(totalHours));

        String incomeText = new DecimalFormat("#0.00").format(income);

        mHolder.tvDate.setText(dateText);
        mHolder.tvWeekday.setText(weekdayText);
        // The split layout fills two numeric views; the compact layout hides them and puts both
        // totals into tvNumberMoneyTriplet as one line.
        if(showDetail){
            mHolder.llTextWorkTripet.setVisibility(View.VISIBLE);
            mHolder.tvNumberWorkTripet.setVisibility(View.VISIBLE);
            mHolder.tvHint.setVisibility(View.VISIBLE);
            mHolder.tvNumberWorkTripet.setText(hoursText);
            mHolder.tvNumberMoneyTriplet.setText(incomeText);
        }
        else{
            mHolder.llTextWorkTripet.setVisibility(View.GONE);
            mHolder.tvNumberWorkTripet.setVisibility(View.GONE);
            mHolder.tvHint.setVisibility(View.GONE);
            mHolder.tvNumberMoneyTriplet.setText("工时:"+hoursText+" 收入:¥"+incomeText);
        }
        // The add label is written only when llRelaxed is shown, so a hidden prompt keeps whatever
        // text it had.
        mHolder.llRelaxed.setVisibility(addVisibility);
        if (addVisibility == View.VISIBLE){
            mHolder.tvMaybe.setText(addText);
        }
        mHolder.llTextView.setVisibility(summaryVisibility);

        // The deal_time button shares HeaderActionListener with the footer's add_time button but
        // passes 1 instead of 0.
        mHolder.itemView.findViewById(R.id.deal_time).setOnClickListener(new HeaderActionListener(this,section,1));
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        // Rows are inflated with attachToRoot false so the RecyclerView can attach them itself.
        View v = getInflater().inflate(R.layout.layout_hour_item, parent, false);
        return new HourListItemViewHolder(v);
    }

    @Override
    public final RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View v = getInflater().inflate(R.layout.layout_hour_foot, parent, false);
        return new HourListFooterViewHolder(v);
    }

    @Override
    public final RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View v = getInflater().inflate(R.layout.layout_hour_head, parent, false);
        return new HourListHeadViewHolder(v);
    }

    /**
     * The context feeds getInflater on every create call, so it must be non-null before rows are
     * built.
     */
    public HourListAdapter(Context context, BookRecords hourData, List<WageRecord> workers, boolean showDetail) {
        this.context = context;
        this.hourData = hourData;
        this.workers = workers;
        this.showDetail = showDetail;
    }

    /**
     * Only swaps the references; it does not notify the RecyclerView, so the caller must request a
     * refresh afterwards.
     */
    public final void updateData(BookRecords hourData, List<WageRecord> workers, boolean showDetail) {
        this.hourData = hourData;
        this.workers = workers;
        this.showDetail = showDetail;
    }

    /**
     * Callback contract taking a day's date string or a clicked adjustment.
     */
    public interface Listener{
        void onDayClicked(String date);

        void onAdjustmentClicked(Adjustment adjustment);
    }

    /**
     * A new LayoutInflater lookup is made from the stored context on each call rather than cached.
     */
    public final LayoutInflater getInflater(){
        return LayoutInflater.from(context);
    }
}
