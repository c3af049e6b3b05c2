/*
 * Renders one row per RecycleItem: a text line describing what was deleted and a restore button.
 * onBindViewHolder builds the text from the item's type: "book" and "bookclear" get a ledger
 * prefix, and "wage" gets an hourly-wage prefix. "asdaybasic" items get a daily subsidy or
 * deduction label for a month or for a week. A status of 0 shows a themed "恢复数据" button; any other
 * status shows a grey "已恢复" one. Each button gets an app.mine.listeners.ItemClickListener holding
 * this adapter and the row position.
 */
package com.ralmedor.hour.Page.mine.racycle;

import app.ads.AdEventReporter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

import theme.ThemeColors;

import java.util.ArrayList;


import app.model.RecycleItem;
import app.util.CommonUtils;

/**
 * 误删恢复 列表操作类
 */
public class RecycleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 上下文对象
    public Context context;
    // 布局填充对象
    public final LayoutInflater inflater;
    // 数据集合
    public ArrayList<RecycleItem> records;
    // 列表操作接口
    public ItemClickListener listener;
    // listView 操作接口
    public interface ItemClickListener {
    }

    // 构造函数
    public RecycleListAdapter(Context context, ArrayList<RecycleItem> records) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.records = records;
    }

    // 继承
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
        // Passing parent without attaching lets the row take its layout params from the
        // RecyclerView, which attaches it itself.
        return new RecyclerViewHolder(inflater.inflate(R.layout.recycle_item,parent,false));
    }
    // 继承
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof RecyclerViewHolder) {
            String itemInfo="";
            String identifier="";
            // 判断类型,并灵活拼接信息
            if(records.get(position).type.equals("book") || (records.get(position).type.equals("bookclear"))){
                itemInfo="账本:";
            }else if(records.get(position).type.equals("wage")){
                itemInfo="小时工资:";
            }else if(records.get(position).type.equals("asdaybasic")){
                // basicType 1 selects subsidy wording; any other value selects deduction wording.
                if(records.get(position).basicType==1){
                    // A positive basicYear selects the month form: the builder starts with the
                    // year and 年, then appendPair adds the month and the suffix. A year of 0 or
                    // less falls back to the week form, built from basicStartDate.
                    if(records.get(position).basicYear>0){
                        identifier=AdEventReporter.appendPair(new StringBuilder().append(records.get(position).basicYear).append("年"), records.get(position).basicMonth,"月的日补贴:");
                        }else{
                        identifier =CommonUtils.appendTwo(new StringBuilder(), records.get(position).basicStartDate,"这周的日补贴:");
                    }
                }else{
                    if(records.get(position).basicYear>0){
                        identifier=AdEventReporter.appendPair(new StringBuilder().append(records.get(position).basicYear).append("年"), records.get(position).basicMonth,"月的日扣款:");
                    }else{
                        identifier=CommonUtils.appendTwo(new StringBuilder(), records.get(position).basicStartDate,"这周的日扣款:");
                    }
                }
            }

            String bodyText="";
            // A cleared ledger uses 清空 with a fixed 数据 in place of identifier; identifier is
            // always empty for ledger types anyway.
            if(records.get(position).type.equals("bookclear")){
                bodyText = AdEventReporter.joinLabels("清空", itemInfo, "数据").append(records.get(position).titleName).toString();
            }else {
                bodyText = AdEventReporter.joinLabels("删除", itemInfo, identifier).append(records.get(position).titleName).toString();
            }
            ((RecyclerViewHolder) holder).titleText.setText(bodyText);

            // Only status 0 counts as not restored; every other value renders the restored style.
            if(records.get(position).status==0){
                // 未恢复
                ((RecyclerViewHolder) holder).repairButton.setBackgroundColor(ThemeColors.themeColor);
                ((RecyclerViewHolder) holder).repairButton.setTextColor(ContextCompat.getColor(context, R.color.app_text_primary));
                ((RecyclerViewHolder) holder).repairButton.setText("恢复数据");
            }else{
                // 已恢复
                ((RecyclerViewHolder) holder).repairButton.setBackgroundColor(ContextCompat.getColor(context, R.color.app_text_primary));
                ((RecyclerViewHolder) holder).repairButton.setTextColor(ContextCompat.getColor(context, R.color.bg));
                ((RecyclerViewHolder) holder).repairButton.setText("已恢复");
            }
            // 恢复按钮点击事件
            ((RecyclerViewHolder) holder).repairButton.setOnClickListener(new app.mine.listeners.ItemClickListener(this,position,1));
        }
    }
    // 继承
    @Override
    public final int getItemViewType(int position){

        // There is a single view type, so every holder reaching onBindViewHolder comes from
        // onCreateViewHolder and passes the instanceof check.
        return 0;
    }
    // 继承
    @Override
    public final int getItemCount() {

        return this.records.size();
    }
    // 列表项 ViewHolder 类
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView repairButton;

        public RecyclerViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv50);
            repairButton = view.findViewById(R.id.tv42);
        }
    }

}
