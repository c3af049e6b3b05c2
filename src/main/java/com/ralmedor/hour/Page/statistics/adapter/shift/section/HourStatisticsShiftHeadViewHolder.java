/*
 * Holds the views of one header row that plays three roles: the shift-day summary, the leave-day
 * summary and the per-group title row. The constructor looks up every view once and applies the
 * theme colours. showShiftCounts and showLeaveCounts switch to a summary by toggling the three
 * layouts, while the adapter fills the group row directly through extraLayout, titleText,
 * countText and divider. Each call sets every relevant visibility because the holder may be reused
 * in a different role.
 */
package com.ralmedor.hour.Page.statistics.adapter.shift.section;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.R;

import theme.ThemeColors;

public class HourStatisticsShiftHeadViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout headerLayout;

    public LinearLayout shiftLayout;
    public TextView noShiftText;
    public TextView dayShiftText;
    public TextView nightShiftText;
    public TextView morningShiftText;
    public TextView middleShiftText;
    public TextView eveningShiftText;

    public LinearLayout leaveLayout;
    public TextView personalLeaveText;
    public TextView sickLeaveText;
    public TextView compensatoryLeaveText;
    public TextView otherLeaveText;

    public LinearLayout extraLayout;
    public TextView titleText;
    public TextView countText;
    public View divider;
    /**
     * Both summary titles take ThemeColors.themeColor and both summary blocks take the lighter
     * theme colour; the colours are read once, when the holder is built.
     */
    public HourStatisticsShiftHeadViewHolder(View itemView) {
        super(itemView);
        ((TextView)itemView.findViewById(R.id.headerTitle1Text)).setTextColor(ThemeColors.themeColor);
        ((TextView)itemView.findViewById(R.id.headerTitle2Text)).setTextColor(ThemeColors.themeColor);

        headerLayout=itemView.findViewById(R.id.headerLayout);


        shiftLayout=itemView.findViewById(R.id.shiftLayInclude);
        shiftLayout.setBackgroundColor(ThemeColors.themelightColor);
        dayShiftText=itemView.findViewById(R.id.dayShiftText);
        nightShiftText=itemView.findViewById(R.id.nightShiftText);
        morningShiftText=itemView.findViewById(R.id.morningShiftText);
        middleShiftText=itemView.findViewById(R.id.middleShiftText);
        eveningShiftText=itemView.findViewById(R.id.eveningShiftText);
        noShiftText=itemView.findViewById(R.id.noShiftText);

        leaveLayout=itemView.findViewById(R.id.leaveLayInclude);
        leaveLayout.setBackgroundColor(ThemeColors.themelightColor);
        personalLeaveText=itemView.findViewById(R.id.personalLeaveText);
        sickLeaveText=itemView.findViewById(R.id.sickLeaveText);
        compensatoryLeaveText=itemView.findViewById(R.id.compensatoryLeaveText);
        otherLeaveText=itemView.findViewById(R.id.otherLeaveText);


        extraLayout=itemView.findViewById(R.id.extraLayout);
        titleText=itemView.findViewById(R.id.titleText);
        countText=itemView.findViewById(R.id.countText);
        divider=itemView.findViewById(R.id.lineView);
    }

    /**
     * Shows only the shift block; each text is a shift name followed by its count, so dayShiftNum
     * 3 gives 白班-3天 (day shift, 3 days).
     */
    public final void showShiftCounts(int noShiftNum,int dayShiftNum,int nightShiftNum,int morningShiftNum,int middleShiftNum,int eveningShiftNum) {
        headerLayout.setVisibility(View.VISIBLE);

        shiftLayout.setVisibility(View.VISIBLE);

        leaveLayout.setVisibility(View.GONE);

        extraLayout.setVisibility(View.GONE);

        dayShiftText.setText("白班-"+dayShiftNum+"天");
        nightShiftText.setText("夜班-"+nightShiftNum+"天");
        morningShiftText.setText("早班-"+morningShiftNum+"天");
        middleShiftText.setText("中班-"+middleShiftNum+"天");
        eveningShiftText.setText("晚班-"+eveningShiftNum+"天");
        noShiftText.setText("无班次-"+noShiftNum+"天");
    }

    /**
     * Shows only the leave block and hides the shift and group layouts; the labels are personal,
     * sick, compensatory and other leave, each in the form name-count天.
     */
    public final void showLeaveCounts(int personLeaveNum,int sickLeaveNum,int toilLeaveNum,int otherLeaveNum) {
        headerLayout.setVisibility(View.VISIBLE);

        shiftLayout.setVisibility(View.GONE);

        leaveLayout.setVisibility(View.VISIBLE);

        extraLayout.setVisibility(View.GONE);

        personalLeaveText.setText("事假-"+personLeaveNum+"天");
        sickLeaveText.setText("病假-"+sickLeaveNum+"天");
        compensatoryLeaveText.setText("调休-"+toilLeaveNum+"天");
        otherLeaveText.setText("其他-"+otherLeaveNum+"天");
    }
    
}
