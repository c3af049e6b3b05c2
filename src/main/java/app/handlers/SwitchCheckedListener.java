package app.handlers;

import android.widget.CompoundButton;

import com.ralmedor.hour.Page.hourset.asday.ASDayAddEditDialogAdapter;

/**
 * The on/off switch of a subsidy/deduction row in the day editor; reports the row's type and id
 * with the new state to the adapter's listener.
 */
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ASDayAddEditDialogAdapter adapter;
    private final int type;
    private final String id;

    public SwitchCheckedListener(ASDayAddEditDialogAdapter adapter, int type, String id) {
        this.adapter = adapter;
        this.type = type;
        this.id = id;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onCheckChanged(this.type, this.id, isChecked);
        }
    }
}
