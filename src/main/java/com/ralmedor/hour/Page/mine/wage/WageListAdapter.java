/*
 * Binds a list of wage records to rows that show the title, a badge when isDef is 1, and the
 * amount per hour, with a click listener on each row. There is one view type. The list field is
 * public; WageActivity reassigns it before calling notifyDataSetChanged.
 */
package com.ralmedor.hour.Page.mine.wage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

import theme.ThemeColors;

import app.mine.listeners.ItemClickListener;

import app.ads3.AdUtils;

import app.wage.WageRecord;

import java.text.DecimalFormat;
import java.util.List;

public class WageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 定义一个接口表示列表项的点击事件
    public interface OnItemClickListener {
    }

    public final LayoutInflater inflater;
    public List<WageRecord> wages;
    public OnItemClickListener listener;

    /**
     * Keeps the given list itself, so the caller's changes to it appear after a notify call.
     */
    public WageListAdapter(Context context, List<WageRecord> wages){
        this.inflater = LayoutInflater.from(context);
        this.wages = wages;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_wage, parent, false));
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView badgeView;
        public TextView amountView;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.name);
            badgeView = itemView.findViewById(R.id.badge);
            // The badge takes the theme color when the holder is created, not on each bind.
            badgeView.setBackgroundColor(ThemeColors.themeColor);
            amountView = itemView.findViewById(R.id.amount);
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof RecyclerViewHolder) {
            String title = wages.get(position).title;
            DecimalFormat df = new DecimalFormat("#0.00");
            // Amounts are stored in hundredths: 2550 * 0.01 gives 25.5, formatted as "25.50", then
            // passed through AdUtils.stripTrailingZeros and given the per-hour suffix.
            String result = df.format(
                    Double.parseDouble(String.valueOf(wages.get(position).amount * 0.01))
            );
            int flag = wages.get(position).isDef;
            RecyclerViewHolder viewHolder = ((RecyclerViewHolder) holder);
            viewHolder.titleView.setText(title);
            if (flag == 1) {
                viewHolder.badgeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.badgeView.setVisibility(View.GONE);
            }
            viewHolder.amountView.setText(AdUtils.stripTrailingZeros(result) + "元/小时");
        }
        // A new ItemClickListener is made at each bind with this adapter, the bound position and
        // code 2. It is set outside the type check, so every holder gets one.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, 2));
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so every holder comes from onCreateViewHolder as a
        // RecyclerViewHolder.
        return 0;
    }


    @Override
    public int getItemCount() {
        return wages.size();
    }

}
