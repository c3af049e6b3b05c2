/*
 * Shows wage records as collapsible sections: each WageRecord supplies a header that sums its
 * entries, plus one row per BudgetItem. The header adds up the hours and minutes of every item.
 * From that total it derives the pay, using the record's amount scaled by 0.01 as the hourly rate,
 * and shows that pay as a percentage of hourly. Each record's expanded flag decides both how many
 * rows getSectionItemCount reports and the expand label on the first row. Clicks on a row's expand
 * area go to an ItemClickListener built with the section and the code 3.
 */
package com.ralmedor.hour.Page.statistics.adapter.houramount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import l3.BudgetItem;

import app.ads3.AdUtils;

import com.ralmedor.baselib.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Page.statistics.adapter.houramount.section.HourStatisticsHourAmountFooterViewHolder;
import com.ralmedor.hour.Page.statistics.adapter.houramount.section.HourStatisticsHourAmountHeadViewHolder;
import com.ralmedor.hour.Page.statistics.adapter.houramount.section.HourStatisticsHourAmountItemViewHolder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import app.mine.listeners.ItemClickListener;

import app.ledger.SettingsPrefs;

import adapter.gdt.HttpClient;

import app.wage.WageRecord;

public class HourStatisticsHourAmountAdapter extends SectionedRecyclerViewAdapter {

    public HourAmountToggleListener toggleListener;
    public Context context=null;
    public List<WageRecord> sections =null;
    private List<Boolean> isExpandList=new ArrayList<>();
    /**
     * hourly is the divisor for the header percentage; a value of 0 makes every header show 0%.
     */
    public double hourly;

    public HourStatisticsHourAmountAdapter(Context context, List<WageRecord> sections, double hourly) {
        this.context = context;
        this.sections = sections;
        this.hourly=hourly;
    }


    @Override
    public final int getSectionCount() {
        // A null list yields zero sections instead of failing.
        return sections != null ? sections.size() : 0;
    }

    @Override
    public final int getSectionItemCount(int section) {
        // A collapsed section reports exactly one row, its first item, so items must hold at least
        // one entry for position 0 to bind.
        if (sections.get(section).expanded==true){
            return sections.get(section).items.size();
        }else {
            return 1;
        }
    }

    @Override
    public final boolean hasFooter(int section) {
        return false;
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        final View v = getInflater().inflate(R.layout.item_hour_statistics_hour_amount_item, parent, false);
        return new HourStatisticsHourAmountItemViewHolder(v);
    }

    @Override
    public final RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        final View v = getInflater().inflate(R.layout.item_hour_statistics_hour_amount_head, parent, false);
        return new HourStatisticsHourAmountHeadViewHolder(v);
    }

    @Override
    public final RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        final View v = getInflater().inflate(R.layout.item_hour_statistics_hour_amount_footer, parent, false);
        return new HourStatisticsHourAmountFooterViewHolder(v);
    }

    /**
     * 绑定数据
     * @param holder
     * @param section
     * @param relativePosition
     */
    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition) {
        HourStatisticsHourAmountItemViewHolder itemHolder = (HourStatisticsHourAmountItemViewHolder) holder;

        BudgetItem budgetItem=sections.get(section).items.get(relativePosition);
        // Takes characters 5 to 9 of the date string, so date must have at least ten characters,
        // and appends what HttpClient.getWeekday returns for the full date.
        String date=budgetItem.date.substring(5,10)+"/"+ HttpClient.getWeekday(budgetItem.date);
        // Row pay is the amount times 0.01, multiplied by hours plus minutes over 60. For example,
        // 2 hours 30 minutes gives 2.5 hours, so an amount of 2000 gives 20.00 per hour and 50.00
        // in all.
        String monthIncome=new DecimalFormat("#0.00").
                format(AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(sections.get(section).amount,0.01).doubleValue(), //时薪
                                AdUtils.addDecimal(budgetItem.hour,AdUtils.divideDecimal(budgetItem.minute,60.00).doubleValue()).doubleValue()).doubleValue());//工时(输入的分钟要/60)
        if (SettingsPrefs.isHideAmount(context))monthIncome="****";else monthIncome="¥"+monthIncome; //金额显示隐私模式
        // A zero hour or minute part is left out of the label, so 0 hours 45 minutes shows only
        // the minutes, and 0 of both leaves nothing after the prefix.
        String hourAmount="工时:"+(budgetItem.hour>0 ?budgetItem.hour+"小时":""); //工时按小时显示
        hourAmount+=(budgetItem.minute>0 ? budgetItem.minute+"分钟":"");
        hourAmount=hourAmount+"   金额:"+monthIncome;

        boolean hasExtra=false,isExpand=false;//是否显示折叠栏，是否已展开
        // Only the first row of a section with more than one item carries the expand control, and
        // its label follows the record's expanded flag.
        if (relativePosition==0&&sections.get(section).items.size()>1){
            hasExtra=true;
            isExpand=sections.get(section).expanded;
        }
        String note=budgetItem.remarks;

        // The divider is set both ways on every bind because a recycled holder may arrive in
        // either state.
        if (relativePosition==0){
            itemHolder.headerDivider.setVisibility(View.VISIBLE);
        }else {
            itemHolder.headerDivider.setVisibility(View.GONE);
        }

        if (hasExtra){
            itemHolder.expandLayout.setVisibility(View.VISIBLE);
            if (isExpand){
                itemHolder.expandText.setText("折叠");
                itemHolder.expandIcon.setImageResource(R.drawable.icon_expand_revert_up);
            }else {
                itemHolder.expandText.setText("展开");
                itemHolder.expandIcon.setImageResource(R.drawable.icon_expand_revert);
            }
        }else {
            itemHolder.expandLayout.setVisibility(View.GONE);
        }

        itemHolder.dateText.setText(date);
        itemHolder.amountText.setText(hourAmount);
        // remarks must not be null, since equals is called on it; an empty string hides the note
        // line.
        if (!note.equals("")){
            itemHolder.noteText.setText("备注:"+ note);
            itemHolder.noteText.setVisibility(View.VISIBLE);
        }else {
            itemHolder.noteText.setVisibility(View.GONE);
        }

        //折叠响应
        itemHolder.itemView.findViewById(R.id.expand_layout).setOnClickListener(new ItemClickListener(this, section,3));
    }

    /**
     * 绑定头布局数据
     * @param holder
     * @param section
     */
    @Override
    public final void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        HourStatisticsHourAmountHeadViewHolder headHolder = (HourStatisticsHourAmountHeadViewHolder) holder;

        //计算工时和
        int hours= 0,minutes = 0;
        for (BudgetItem budgetItem:(ArrayList<BudgetItem>) sections.get(section).items){
            hours+=budgetItem.hour; //小时
            minutes+=budgetItem.minute; //分钟
        }

        NumberFormat formatter = new DecimalFormat("#0.00");
        // For example, 3 hours and 90 minutes become 3*60+90 = 270 minutes; divided by 60 that
        // gives 4.5, formatted as 4.50 before AdUtils.stripTrailingZeros.
        String hourDecimal= AdUtils.stripTrailingZeros(formatter.format(AdUtils.divideDecimal(AdUtils.addDecimal(AdUtils.multiplyDecimal(hours, 60.00).doubleValue(),minutes).doubleValue(),60.00).doubleValue())); //将小时分钟转化为小时的小数
        String monthAmount=new DecimalFormat("#0.00").
                format(AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(sections.get(section).amount,0.01).doubleValue(), //时薪
                                AdUtils.divideDecimal(AdUtils.addDecimal(AdUtils.multiplyDecimal(hours, 60.00).doubleValue(),minutes).doubleValue(),60.00).doubleValue()).doubleValue()); //工时(将小时分钟换算为小时)
        String strProgress;
        // Checking hourly for zero avoids dividing by it; the header then shows 0%.
        if (hourly==0){
            strProgress="0";
        }else {
            //百分比 = （时薪*工时）/ hourly * 100
            strProgress=AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(AdUtils.divideDecimal(AdUtils.multiplyDecimal(AdUtils.multiplyDecimal(sections.get(section).amount,0.01).doubleValue(),AdUtils.divideDecimal(AdUtils.addDecimal(AdUtils.multiplyDecimal(hours, 60.00).doubleValue(),minutes).doubleValue(),60.00).doubleValue()).doubleValue(),hourly).doubleValue(),100.00).doubleValue()));
        }
        // Everything after the first dot is dropped, so 45.5 becomes a progress of 45.
        int progress=Integer.parseInt((strProgress.split("[.]"))[0]); //取整数部分

        String hourRateStr=AdUtils.stripTrailingZeros(new DecimalFormat("#0.00").format(AdUtils.multiplyDecimal(sections.get(section).amount,0.01).doubleValue()));

        // Only the total pay is masked by the hide-amount setting; the rate text built below is
        // always shown.
        if (SettingsPrefs.isHideAmount(context))monthAmount="****";else monthAmount="¥"+monthAmount; //金额显示隐私模式
        strProgress=strProgress+"%";
        hourRateStr=sections.get(section).title+":"+hourRateStr+"元/小时";

        // The bar gets a maximum of 100 steps, so the integer percentage maps directly onto it.
        headHolder.progressBar.setMaxStepNum(100);
        headHolder.progressBar.update(progress, 10);
        headHolder.percentText.setText(strProgress);
        headHolder.rateText.setText(hourRateStr);
        headHolder.amountText.setText(monthAmount);
        headHolder.durationText.setText(hourDecimal);
    }

    @Override
    public final void bindFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
        // Footers carry no data, and hasFooter returns false for every section.
        HourStatisticsHourAmountFooterViewHolder footerHolder = (HourStatisticsHourAmountFooterViewHolder) holder;
    }

    public final LayoutInflater getInflater() {
        // A new inflater is fetched from context on each holder creation, so context must be set
        // before the list is laid out.
        return LayoutInflater.from(context);
    }

    public interface HourAmountToggleListener{
        void onSectionToggle(int section);
    }
}
