/*
 * Holds the footer row of a statistics detail list, whose single text view callers fill through
 * setFooterText.
 */
package com.ralmedor.hour.Page.statistics.adapter.detail.section;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

public class HourStatisticsDetailFooterViewHolder extends RecyclerView.ViewHolder {

    public TextView footerText;

    public HourStatisticsDetailFooterViewHolder(View itemView) {
        super(itemView);
        // The footer reuses the R.id.title_text id, so its layout must contain a TextView with
        // that id.
        footerText = (TextView) itemView.findViewById(R.id.title_text);
    }

    public final void setFooterText(String text) {
        footerText.setText(text);
    }

}
