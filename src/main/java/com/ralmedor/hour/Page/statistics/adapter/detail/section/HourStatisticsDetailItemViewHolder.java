/*
 * Caches the divider, title, count and arrow views of one detail list row for an adapter to fill;
 * it has no binding logic of its own.
 */
package com.ralmedor.hour.Page.statistics.adapter.detail.section;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

public class HourStatisticsDetailItemViewHolder extends RecyclerView.ViewHolder {

    public View topDivider;
    public TextView titleView; //标题
    public TextView countView;
    public ImageView arrowIcon;
    public View bottomDivider;

    public HourStatisticsDetailItemViewHolder(View itemView) {
        super(itemView);
        topDivider=itemView.findViewById(R.id.top_divider);
        titleView= (TextView) itemView.findViewById(R.id.title_text);
        // countView is read from R.id.value_text, the same id the head holder uses for its value
        // text.
        countView= (TextView) itemView.findViewById(R.id.value_text);
        arrowIcon= (ImageView) itemView.findViewById(R.id.arrow);
        bottomDivider=itemView.findViewById(R.id.bottom_divider);
    }
}
