/*
 * Holds one statistics row: the date, the work-time and amount line, the remark, the
 * expand/collapse toggle and the top divider, all found once in the constructor. Theme colours are
 * applied here, so holders built earlier keep their colours if a theme changes later.
 */
package com.ralmedor.hour.Page.statistics.adapter.shift.section;

import app.util.AdParamLog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

import theme.ThemeColors;

public class HourStatisticsShiftItemViewHolder extends RecyclerView.ViewHolder {
    public TextView dateText;
    public TextView infoText;
    public TextView remarkText;
    public LinearLayout expandLayout;
    public TextView expandText;
    public ImageView expandIcon;
    public View topDivider;
    public HourStatisticsShiftItemViewHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.lspace).setBackgroundColor(ThemeColors.themeColor);
        RelativeLayout parentLayout=itemView.findViewById(R.id.statisticsLayout);
        parentLayout.setBackgroundColor(ThemeColors.themelightColor);
        topDivider=itemView.findViewById(R.id.topDivider);
        expandLayout=itemView.findViewById(R.id.expandLayout);
        expandText=itemView.findViewById(R.id.expandText);
        expandText.setTextColor(ThemeColors.themeColor);
        expandIcon=itemView.findViewById(R.id.expandIcon);

        // The date view comes from AdParamLog.tintAndFindView, which also receives the theme
        // colour and the expand icon; the result is cast to TextView, so R.id.dateText must be a
        // TextView.
        dateText=(TextView) AdParamLog.tintAndFindView(ThemeColors.themeColor, expandIcon, itemView, R.id.dateText);
        dateText.setTextColor(ThemeColors.themeColor);
        infoText=itemView.findViewById(R.id.infoText);
        remarkText=itemView.findViewById(R.id.remarkText);
    }
}
