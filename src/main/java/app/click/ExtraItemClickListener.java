/*
 * Turns a tap on a deduction row into the listener's adjustment callback. It converts the row
 * position within the day's section into an index in that day's deductions list.
 */
package app.click;

import android.view.View;

import com.ralmedor.hour.Page.hourlist.adapter.HourListAdapter;

import app.sync.DayGroup;

/**
 * A deduction row of the list tab; position counts the day's records and additions first.
 */
public final class ExtraItemClickListener implements View.OnClickListener {
    private final HourListAdapter adapter;
    private final int section;
    private final int position;

    public ExtraItemClickListener(HourListAdapter adapter, int section, int position) {
        this.adapter = adapter;
        this.section = section;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            DayGroup day = this.adapter.hourData.days.get(this.section);
            // Records come first, then additions. With 3 records and 2 additions, position 6 reads
            // deductions index 1.
            this.adapter.listener.onAdjustmentClicked(day.deductions.get(this.position - day.items.size() - day.additions.size()));
        }
    }
}
