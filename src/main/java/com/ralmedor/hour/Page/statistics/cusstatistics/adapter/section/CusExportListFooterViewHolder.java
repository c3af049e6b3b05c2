/*
 * Bare holder for footer rows, which bind nothing because no section shows a footer.
 */
package com.ralmedor.hour.page.statistics.cusstatistics.adapter.section;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CusExportListFooterViewHolder extends RecyclerView.ViewHolder {
    public CusExportListFooterViewHolder(View itemView) {
        super(itemView);
    }
}
