/*
 * Caches the views of a detail section header and fills them in bind. Each bind switches the row
 * from its empty state to its content state and shows the extra area only when asked to.
 */
package com.ralmedor.hour.Page.statistics.adapter.detail.section;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

import theme.ThemeColors;

public class HourStatisticsDetailHeadViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout contentLayout;
    public TextView titleView; //标题
    public RelativeLayout extraLayout;
    public TextView valueView;
    public LinearLayout emptyLayout;

    public HourStatisticsDetailHeadViewHolder(View itemView) {
        super(itemView);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        titleView = (TextView) itemView.findViewById(R.id.title_text);
        extraLayout = (RelativeLayout) itemView.findViewById(R.id.extra_layout);
        valueView = (TextView) itemView.findViewById(R.id.value_text);
        emptyLayout = (LinearLayout) itemView.findViewById(R.id.empty_layout);
        ((TextView) itemView.findViewById(R.id.section_space)).setBackgroundColor(ThemeColors.themeColor);
    }

    public final void bind(String title,boolean hasExtra,String value) {
        // Content is shown and the empty layout hidden on every bind, so a recycled holder that
        // last showed the empty state still displays the new data.
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        titleView.setText(title);
        valueView.setText(value);
        if (hasExtra){
            extraLayout.setVisibility(View.VISIBLE);
        }else {
            extraLayout.setVisibility(View.GONE);
        }
    }

}
