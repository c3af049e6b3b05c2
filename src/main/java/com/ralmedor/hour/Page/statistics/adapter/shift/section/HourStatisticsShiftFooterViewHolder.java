/*
 * Minimal row holder for the footer layout, keeping only the inflated view.
 */
package com.ralmedor.hour.Page.statistics.adapter.shift.section;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HourStatisticsShiftFooterViewHolder extends RecyclerView.ViewHolder {
    public HourStatisticsShiftFooterViewHolder(View itemView) {
        super(itemView);
    }
}
