package app.click;

import android.view.View;

import com.ralmedor.hour.Page.hourlist.adapter.HourListAdapter;

/**
 * The day's record buttons of the list tab (kind 0 in the section footer, kind 1 in the section
 * header): both open the hour entry for that day.
 */
public final class HeaderActionListener implements View.OnClickListener {
    private final HourListAdapter adapter;
    private final int section;
    private final int kind;

    public HeaderActionListener(HourListAdapter adapter, int section, int kind) {
        this.adapter = adapter;
        this.section = section;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onDayClicked(this.adapter.hourData.days.get(this.section).date);
        }
    }
}
