/*
 * Caches one hour amount entry row: the expand control, the date, amount and note texts, and a
 * header divider. Theme colors are applied once at creation.
 */
package com.ralmedor.hour.Page.statistics.adapter.houramount.section;

import app.util.AdParamLog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

import theme.ThemeColors;

public class HourStatisticsHourAmountItemViewHolder extends RecyclerView.ViewHolder {

    public View headerDivider;
    public ImageView expandIcon;
    public LinearLayout expandLayout;
    public TextView expandText,dateText,amountText,noteText;

    public HourStatisticsHourAmountItemViewHolder(View itemView) {
        super(itemView);
        // The date divider and top content area are colored only in this constructor, never at
        // bind time.
        itemView.findViewById(R.id.date_divider).setBackgroundColor(ThemeColors.themeColor);
        ((RelativeLayout) itemView.findViewById(R.id.top_content)).setBackgroundColor(ThemeColors.themelightColor);
        headerDivider=itemView.findViewById(R.id.header_divider);
        expandLayout=(LinearLayout) itemView.findViewById(R.id.expand_layout);
        expandText=(TextView) itemView.findViewById(R.id.expand_text);
        expandText.setTextColor(ThemeColors.themeColor);
        expandIcon=(ImageView) itemView.findViewById(R.id.arrow);
        // expandIcon is looked up on the line before because it is passed to
        // AdParamLog.tintAndFindView along with the theme color. dateText is the view that call
        // returns for R.id.date_text.
        dateText=(TextView) AdParamLog.tintAndFindView(ThemeColors.themeColor, expandIcon, itemView, R.id.date_text);
        dateText.setTextColor(ThemeColors.themeColor);
        amountText=(TextView) itemView.findViewById(R.id.amount_text);
        noteText=(TextView) itemView.findViewById(R.id.note_text);
    }
}
