/*
 * Handles two clicks on the statistics screen, chosen by id: id 0 moves the ViewPager to page 1,
 * and any other id hands the current statistics to the export screen.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.export.ExportGlobals;
import com.ralmedor.hour.Page.exportstatistics.export.ExportActivity;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsActivity;

public final class StatisticsClickListener implements View.OnClickListener{
    public final StatisticsActivity activity;

    public StatisticsClickListener(StatisticsActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }
    public final int id;


    @Override
    public void onClick(View v) {
        switch (id){
            case 0:
                activity.viewPager.setCurrentItem(1);
                break;
            default:
                // The export screen is given its data through static ExportGlobals fields, so they
                // are filled before the activity is started.
                ExportGlobals.currentRecord = StatisticsActivity.selectedBook;
                ExportGlobals.records = activity.wageRecords;
                ExportGlobals.currentSettings = activity.statisticsData;
                // The chained assignment sets both flags to true.
                ExportGlobals.falseFlag = ExportGlobals.trueFlag = true;
                activity.context.startActivity(new Intent(activity.context, ExportActivity.class));
        }
    }}
