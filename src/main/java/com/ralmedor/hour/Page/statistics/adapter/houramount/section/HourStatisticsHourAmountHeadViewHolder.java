/*
 * Caches the circular progress bar and the percentage, rate, amount and duration views of an hour
 * amount section header. Its three dividers are tinted once at creation, so binding only has to
 * set values.
 */
package com.ralmedor.hour.Page.statistics.adapter.houramount.section;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselib.assembly.circleview.CircleProgressBar;
import com.ralmedor.hour.R;

import theme.ThemeColors;

public class HourStatisticsHourAmountHeadViewHolder extends RecyclerView.ViewHolder {

    public CircleProgressBar progressBar;
    public TextView percentText;
    public TextView rateText;
    public TextView amountText;
    public TextView durationText;
    public View firstDivider,secondDivider,thirdDivider;

    public HourStatisticsHourAmountHeadViewHolder(View itemView) {
        super(itemView);
        progressBar=(CircleProgressBar) itemView.findViewById(R.id.progress);
        percentText=(TextView) itemView.findViewById(R.id.percent_text);
        rateText=(TextView) itemView.findViewById(R.id.rate_text);
        amountText=(TextView) itemView.findViewById(R.id.value_text);
        durationText=(TextView) itemView.findViewById(R.id.duration_text);
        firstDivider=itemView.findViewById(R.id.first_divider);
        secondDivider=itemView.findViewById(R.id.second_divider);
        thirdDivider=itemView.findViewById(R.id.third_divider);
        // The first two dividers take ThemeColors.themeColor, while the third takes
        // themelightColor, the same color the item rows give their top content.
        firstDivider.setBackgroundColor(ThemeColors.themeColor);
        secondDivider.setBackgroundColor(ThemeColors.themeColor);
        thirdDivider.setBackgroundColor(ThemeColors.themelightColor);
    }
}
