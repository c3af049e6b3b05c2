/*
 * Handles clicks on the statistics setup screen: id 0 runs the statistics query, and any other id
 * opens the date picker with argument 2.
 */
package app.listener;

import android.view.View;

import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsSetActivity;

import java.text.ParseException;

public final class StatisticsSetClickListener  implements  View.OnClickListener{
    public final StatisticsSetActivity activity;

    public StatisticsSetClickListener(StatisticsSetActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }
    public final int id;


    @Override
    public void onClick(View v) {
        switch (id){
            case 0:
                try {
                    activity.queryStatistics();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:
                activity.showDatePicker(2);
        }
    }
}
