/*
 * Wraps the inflated footer layout of the hour amount list without caching any views.
 */
package com.ralmedor.hour.Page.statistics.adapter.houramount.section;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HourStatisticsHourAmountFooterViewHolder extends RecyclerView.ViewHolder {
    public HourStatisticsHourAmountFooterViewHolder(View itemView) {
        super(itemView);
    }
}
