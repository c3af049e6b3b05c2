/*
 * Builds a sectioned list of shift and leave statistics from the shared shifts list. Section 0
 * summarises shift days and section 7 summarises leave days. Sections 1–6 show shift groups and
 * the sections after 7 show leave groups. Each group's enabled flag is read twice:
 * getSectionItemCount uses it to choose how many rows to show, and bindItemViewHolder uses it to
 * label the first row's toggle, so one flag change followed by a refresh updates both. Shift rows
 * and shift group headers take wage amounts from the first matching record in statistics, masked
 * when the hide-amount setting is on, while leave groups show only dates, remarks and day counts.
 */
package com.ralmedor.hour.Page.statistics.adapter.shift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AdParamLog;

import app.ads.AdEventReporter;

import adapter.gdt.HttpClient;

import app.ledger.SettingsPrefs;

import app.mine.listeners.ItemClickListener;

import app.model.ConfigState;

import app.util.CommonUtils;

import app.wage.WageRecord;

import app.ads3.AdUtils;

import com.ralmedor.baselib.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Page.statistics.adapter.shift.section.HourStatisticsShiftFooterViewHolder;
import com.ralmedor.hour.Page.statistics.adapter.shift.section.HourStatisticsShiftHeadViewHolder;
import com.ralmedor.hour.Page.statistics.adapter.shift.section.HourStatisticsShiftItemViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import l3.BudgetItem;

import l3.RecordFilterPredicate;

import filter.ShiftRecordFilter;

/**
 * Section s in 1..6 reads shifts.get(s-1) and s above 7 reads shifts.get(s-2), so with ten groups
 * sections 8–11 read entries 6–9; the index arithmetic expects the six groups for sections 1–6 to
 * come first in the list.
 */
public class HourStatisticsShiftAdapter extends SectionedRecyclerViewAdapter {
    public Context context=null;
    /**
     * The constructor replaces this empty default with the caller's list; getSectionCount accepts
     * null here but the other methods call size() and get() on it.
     */
    public List<ConfigState> shifts=new ArrayList<>();
    /**
     * Searched by the item binder and the shift group headers; each lookup takes the first
     * matching record, and no match counts as zero wage.
     */
    public List<WageRecord> statistics ;
    public OnItemClickListener listener;

    @Override
    public final int getSectionCount() {
        // Two summary sections plus one per group: ten groups give 12 sections, and an empty list
        // gives only sections 0 and 1, which is why bindHeaderViewHolder handles section 1 in the
        // empty case.
        return shifts != null ? 2+ shifts.size() : 2;
    }

    @Override
    public final int getSectionItemCount(int section) {
        // An empty list yields no rows anywhere, and the summary sections 0 and 7 never have rows.
        if(shifts.size()==0) return 0;
        if(section==0 || section==7){
            return 0;
        }else{
            // An enabled group shows every item, a disabled group with items shows only its first
            // row, and an empty group shows none; for example, 5 items give 5 rows when enabled
            // and 1 row otherwise.
            if(section<7){
                if(shifts.get(section-1).enabled){
                    return shifts.get(section-1).items.size();
                }
                if(shifts.get(section-1).items.size()>0){
                    return 1;
                }
            }else{
                if(shifts.get(section-2).enabled){
                    return shifts.get(section-2).items.size();
                }
                if(shifts.get(section-2).items.size()>0){
                    return 1;
                }
            }
        }

        return 0;
    }

    @Override
    public final boolean hasFooter(int section) {
        // Every section reports that it has no footer.
        return false;
    }

    //Item
    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        // attachToRoot is false so that the RecyclerView adds the row itself.
        View view = getLayoutInflater().inflate(R.layout.statistics_adapter_shift_item_layout, parent, false);
        return new HourStatisticsShiftItemViewHolder(view);
    }
    /**
     * Shift sections (below 7) get the date, a work-time and amount line and the remark, while
     * leave sections get the date and remark only. Each visibility is set in both directions
     * because recycled holders keep the state of their previous row.
     */
    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
        HourStatisticsShiftItemViewHolder viewHolder = (HourStatisticsShiftItemViewHolder) holder;
        // With an empty list no content is bound, but the toggle listener below is still attached.
        if(shifts.size()>0){
            if(section<7){
                BudgetItem item=shifts.get(section-1).items.get(position);
                // substring(5,10) needs a date string of at least ten characters; the weekday text
                // is appended after a slash.
                String date=item.date.substring(5,10)+"/"+ HttpClient.getWeekday(item.date);
                // Takes the first record accepted by ShiftRecordFilter for this section and
                // position; with no match the salary is 0.
                WageRecord wageRecord = statistics.stream().filter(new ShiftRecordFilter(this,section, position)).findFirst().orElse(null);
                long salary=wageRecord!=null?wageRecord.amount:0L;
                // The amount is multiplied by 0.01 through multiplyDecimal. That result is passed
                // to multiplyDecimal again with the duration hour + minute/60, built by addDecimal
                // and divideDecimal. "#0.00" keeps a leading zero and two decimals, so 0.5 prints
                // as 0.50.
                String amountString=new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(salary,0.01).doubleValue(),AdUtils.addDecimal(item.hour,AdUtils.divideDecimal(item.minute,60.0).doubleValue()).doubleValue()).doubleValue());
                // The hours part is empty when hour is 0 and the minutes part is empty when minute
                // is 0, and the amount label follows. With amounts hidden in SettingsPrefs, the
                // amount shows as four asterisks instead of the ¥ value.
                String note= CommonUtils.appendThree(AdParamLog.newBuilder("工时:").append(item.hour>0?AdEventReporter.appendWithSuffix(new StringBuilder(),item.hour,"小时"):""),(item.minute>0?AdEventReporter.appendWithSuffix(new StringBuilder(),item.minute,"分钟"):""),"   金额:", SettingsPrefs.isHideAmount(context)?"****":AdParamLog.joinText("¥",amountString));

                Boolean isFoldFlag=false;
                Boolean isExpandFlag=false;
                // Only the first row of a group with at least two items shows the toggle, and its
                // label follows the same enabled flag that getSectionItemCount uses.
                if(position==0 && shifts.get(section-1).items.size()>1){
                    isFoldFlag=true;//展开收起按钮显示
                    isExpandFlag=shifts.get(section-1).enabled;
                }
                // remarks must be non-null, because equals is called on it below.
                String remarkString=item.remarks;
                // The top divider marks the start of a group, so only position 0 shows it.
                if(position==0){
                    viewHolder.topDivider.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.topDivider.setVisibility(View.GONE);
                }
                if(isFoldFlag){
                    viewHolder.expandLayout.setVisibility(View.VISIBLE);
                    if(isExpandFlag){//更多
                        viewHolder.expandText.setText("折叠");
                        viewHolder.expandIcon.setImageResource(R.drawable.item_edit_fold);
                    }else{//收起
                        viewHolder.expandText.setText("展开");
                        viewHolder.expandIcon.setImageResource(R.drawable.item_expand);
                    }
                }else{
                    viewHolder.expandLayout.setVisibility(View.GONE);
                }
                viewHolder.dateText.setText(date);
                viewHolder.infoText.setText(note);
                if(!remarkString.equals("")){
                    viewHolder.remarkText.setText("备注:"+remarkString);
                    viewHolder.remarkText.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.remarkText.setVisibility(View.GONE);
                }
                viewHolder.infoText.setVisibility(View.VISIBLE);
            }else{
                // Leave group rows use index section-2, with the same date, toggle and remark
                // handling as the shift branch but no wage lookup.
                BudgetItem item=shifts.get(section-2).items.get(position);
                String date=item.date.substring(5,10)+"/"+HttpClient.getWeekday(item.date);

                Boolean isFoldFlag=false;
                Boolean isExpandFlag=false;
                if(position==0 && shifts.get(section-2).items.size()>1){
                    isFoldFlag=true;//展开收起按钮显示
                    isExpandFlag=shifts.get(section-2).enabled;
                }
                String remarkString=item.remarks;
                if(position==0){
                    viewHolder.topDivider.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.topDivider.setVisibility(View.GONE);
                }
                if(isFoldFlag){
                    viewHolder.expandLayout.setVisibility(View.VISIBLE);
                    if(isExpandFlag){//更多
                        viewHolder.expandText.setText("折叠");
                        viewHolder.expandIcon.setImageResource(R.drawable.item_edit_fold);
                    }else{//收起
                        viewHolder.expandText.setText("展开");
                        viewHolder.expandIcon.setImageResource(R.drawable.item_expand);
                    }
                }else{
                    viewHolder.expandLayout.setVisibility(View.GONE);
                }
                viewHolder.dateText.setText(date);
                if(!remarkString.equals("")){
                    viewHolder.remarkText.setText("备注:"+remarkString);
                    viewHolder.remarkText.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.remarkText.setVisibility(View.GONE);
                }
                // Hides the work-time and amount line that a recycled shift row may have shown.
                viewHolder.infoText.setVisibility(View.GONE);
            }
        }
        // The listener is rebound on every bind so that a recycled view reports its current
        // section, and it is attached even when the toggle is hidden.
        View line=holder.itemView.findViewById(R.id.expandLayout);
        line.setOnClickListener(new ItemClickListener(this, section,4));
    }
    //Header
    @Override
    public final RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.statistics_adapter_shift_header_layout, parent, false);
        return new HourStatisticsShiftHeadViewHolder(view);
    }
    /**
     * Sections 0 and 7 show the summary blocks, and every other section shows a group title row
     * with its day count, plus a wage total for shift groups.
     */
    @Override
    public final void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        HourStatisticsShiftHeadViewHolder headerHolder = (HourStatisticsShiftHeadViewHolder) holder;
        if(shifts.size()>0){
            if(section==0){
                int noShiftNum=0;
                int dayShiftNum=0;
                int nightShiftNum=0;
                int morningShiftNum=0;
                int middleShiftNum=0;
                int eveningShiftNum=0;
                // Only groups whose size is 1 are counted, with page 0–5 mapped to no shift, day,
                // night, morning, middle and evening. Each count is assigned rather than summed,
                // so a later group with the same page replaces an earlier one, and other pages are
                // ignored.
                for (ConfigState modelShift:shifts){
                    if(modelShift.size==1){
                        if(modelShift.page==0){
                            noShiftNum=modelShift.items.size();
                        }else if(modelShift.page==1){
                            dayShiftNum=modelShift.items.size();
                        }else if(modelShift.page==2){
                            nightShiftNum=modelShift.items.size();
                        }else if(modelShift.page==3){
                            morningShiftNum=modelShift.items.size();
                        }else if(modelShift.page==4){
                            middleShiftNum=modelShift.items.size();
                        }else if(modelShift.page==5){
                            eveningShiftNum=modelShift.items.size();
                        }
                    }
                }
                headerHolder.showShiftCounts(noShiftNum,dayShiftNum,nightShiftNum,morningShiftNum,middleShiftNum,eveningShiftNum);
            }else if(section==7){
                int personLeaveNum=0;
                int sickLeaveNum=0;
                int toilLeaveNum=0;
                int otherLeaveNum=0;
                // Only groups whose size is 2 are counted, with pages 1–4 mapped to personal,
                // sick, compensatory and other leave; page 0 and any other page are not counted.
                for (ConfigState modelShift:shifts){
                    if(modelShift.size==2){
                        if(modelShift.page==1){
                            personLeaveNum=modelShift.items.size();
                        }else if(modelShift.page==2){
                            sickLeaveNum=modelShift.items.size();
                        }else if(modelShift.page==3){
                            toilLeaveNum=modelShift.items.size();
                        }else if(modelShift.page==4){
                            otherLeaveNum=modelShift.items.size();
                        }
                    }
                }
                headerHolder.showLeaveCounts(personLeaveNum,sickLeaveNum,toilLeaveNum,otherLeaveNum);
            }else{
                if(section<7){
                    String title=shifts.get(section-1).label;
                    double salaryTotal=0.0;
                    // For each item whose record matches RecordFilterPredicate(item, 8), adds the
                    // duration hour + minute/60 multiplied by the record amount scaled by 0.01;
                    // items without a record add nothing.
                    for (BudgetItem item:shifts.get(section-1).items){
                        WageRecord wageRecord = statistics.stream().filter(new RecordFilterPredicate(item,8)).findFirst().orElse(null);
                        if(wageRecord!=null){
                            salaryTotal=AdUtils.addDecimal(salaryTotal,AdUtils.multiplyDecimal(AdUtils.addDecimal(item.hour,AdUtils.divideDecimal(item.minute, 60.0).doubleValue()).doubleValue(),AdUtils.multiplyDecimal(wageRecord.amount,0.01).doubleValue()).doubleValue()).doubleValue();
                        }
                    }
                    String amountString=new DecimalFormat("#0.00").format(salaryTotal);
                    // Shows the item count followed by 天 (days) and the total; for example, 3
                    // items with no matched records give "3天 ¥0.00", or "3天 ****" when amounts are
                    // hidden.
                    String subTitle=new StringBuilder().append(shifts.get(section-1).items.size()).append("天").append(" ").append(SettingsPrefs.isHideAmount(context)?"****":AdParamLog.joinText("¥",amountString)).toString();
                    Boolean hasLine=shifts.get(section-1).items.size()>0?true:false;
                    headerHolder.titleText.setText(title);
                    headerHolder.countText.setText(subTitle);
                    // The group row hides the summary layout and shows the extra layout, which is
                    // the reverse of what showShiftCounts and showLeaveCounts do.
                    headerHolder.headerLayout.setVisibility(View.GONE);
                    headerHolder.extraLayout.setVisibility(View.VISIBLE);
                    // The divider appears only when the group has items, that is, when rows follow
                    // this header.
                    if(hasLine){
                        headerHolder.divider.setVisibility(View.VISIBLE);
                    }else{
                        headerHolder.divider.setVisibility(View.GONE);
                    }
                }else{
                    String title=shifts.get(section-2).label;
                    // Leave groups show only the day count, without a wage total.
                    String subTitle=new StringBuilder().append(shifts.get(section-2).items.size()).append("天").toString();
                    Boolean hasLine=shifts.get(section-2).items.size()>0?true:false;
                    headerHolder.titleText.setText(title);
                    headerHolder.countText.setText(subTitle);
                    headerHolder.headerLayout.setVisibility(View.GONE);
                    headerHolder.extraLayout.setVisibility(View.VISIBLE);
                    if(hasLine){
                        headerHolder.divider.setVisibility(View.VISIBLE);
                    }else{
                        headerHolder.divider.setVisibility(View.GONE);
                    }
                }
            }
        }else{
            // With an empty list getSectionCount returns 2, so the leave summary sits at section 1
            // instead of 7, and both summaries show zeros.
            if(section==0){
                headerHolder.showShiftCounts(0,0,0,0,0,0);
            }else if(section==1){
                headerHolder.showLeaveCounts(0,0,0,0);
            }
        }
    }
    //Footer
    @Override
    public final RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.statistics_adapter_shift_footer_layout, parent, false);
        return new HourStatisticsShiftFooterViewHolder(view);
    }
    /**
     * Only casts the holder and sets nothing on it.
     */
    @Override
    public final void bindFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
        HourStatisticsShiftFooterViewHolder footerHolder = (HourStatisticsShiftFooterViewHolder) holder;
    }

    /**
     * Stores the context that getLayoutInflater needs and the references to both lists, so changes
     * the caller makes to those lists show after a refresh.
     */
    public HourStatisticsShiftAdapter(Context context, List<ConfigState> shifts, List<WageRecord> statistics) {
        new ArrayList<>();
        this.context = context;
        this.shifts=shifts;
        this.statistics=statistics;
    }

    public final LayoutInflater getLayoutInflater() {
        // Looks up an inflater on each call, so context must be non-null whenever a holder is
        // created.
        return LayoutInflater.from(context);
    }

    /**
     * Callback that receives a position when a section toggles; an implementation can be kept in
     * the listener field.
     */
    public interface OnItemClickListener {
        void onSectionToggle(int position);
    }
}
