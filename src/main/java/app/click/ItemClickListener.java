/*
 * Dispatches a row tap by kind. Kind 0 reads the tapped record from the list adapter's day data
 * and opens a dialog on the list fragment, first closing any open dialog of the same sort. Other
 * kinds act on the statistics detail adapter: they either switch its owner's page or hand off to
 * DayTipClickListener. Each branch casts the adapter field to the concrete adapter it expects, so
 * each listener must be built with the adapter that matches its kind.
 */
package app.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.Page.hourlist.HourListFragment;
import com.ralmedor.hour.Page.hourlist.HourListItemDeleteListener;
import com.ralmedor.hour.Page.hourlist.HourListItemEditListener;
import com.ralmedor.hour.Page.hourlist.adapter.HourListAdapter;
import com.ralmedor.hour.Page.statistics.DetailListener;
import com.ralmedor.hour.Page.statistics.adapter.detail.HourStatisticsDetailAdapter;

import app.orderdetail.OrderEditDialog;
import app.orderdetail.TimePickerPage;
import app.statistics.listeners.DayTipClickListener;
import app.wage.WageRecord;
import l3.BudgetItem;
import l3.RecordMatchPredicate;

/**
 * Row clicks that need both the section and the row index. Kind 0: a record row of the list tab
 * (type 1 opens the time page, any other type the order editor). Any other kind: a row of the
 * statistics detail page (the hour income row shows the by-wage page, a daily allowance or
 * deduction row shows the tip that these are set per day).
 */
public final class ItemClickListener implements View.OnClickListener {
    /**
     * This is cast per kind: to HourListAdapter for kind 0 and to HourStatisticsDetailAdapter
     * otherwise. A mismatch throws ClassCastException on click, not at construction.
     */
    private final RecyclerView.Adapter adapter;
    private final int section;
    private final int index;
    private final int kind;

    public ItemClickListener(RecyclerView.Adapter adapter, int section, int index, int kind) {
        this.adapter = adapter;
        this.section = section;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                HourListAdapter listAdapter = (HourListAdapter) this.adapter;
                // The fragment is reached only through the listener, so without one the tap does
                // nothing.
                if (listAdapter.listener == null) {
                    return;
                }
                // The cast assumes the list adapter's listener is the fragment's AdapterListener.
                HourListFragment.AdapterListener listener = (HourListFragment.AdapterListener) listAdapter.listener;
                HourListFragment fragment = listener.fragment;
                BudgetItem budgetItem = listAdapter.hourData.days.get(this.section).items.get(this.index);
                if (budgetItem.type == 1) {
                    // The previous time page is dismissed and cleared before the new one replaces
                    // it, so the fragment holds one at a time.
                    if (fragment.confirmDialog != null) {
                        fragment.confirmDialog.dismiss();
                        fragment.confirmDialog = null;
                    }
                    // Finds the wage record matching the item with RecordMatchPredicate kind 3.
                    // When none matches, the time page is built with null.
                    WageRecord wage = fragment.records.stream().filter(new RecordMatchPredicate(budgetItem, 3)).findFirst().orElse(null);
                    fragment.confirmDialog = new TimePickerPage(fragment.context, budgetItem, wage);
                    fragment.confirmDialog.show();
                    fragment.confirmDialog.listener = new HourListItemDeleteListener(listener);
                } else {
                    // The same dismiss-then-replace step applies to the order editor field.
                    if (fragment.recordEditDialog != null) {
                        fragment.recordEditDialog.dismiss();
                        fragment.recordEditDialog = null;
                    }
                    fragment.recordEditDialog = new OrderEditDialog(fragment.context, budgetItem);
                    fragment.recordEditDialog.show();
                    fragment.recordEditDialog.listener = new HourListItemEditListener(listener);
                }
                return;
            }
            default: {
                HourStatisticsDetailAdapter detailAdapter = (HourStatisticsDetailAdapter) this.adapter;
                // The page switch needs a listener. Without one, section 0 does nothing and never
                // falls through to the tip.
                if (this.section == 0) {
                    if (detailAdapter.listener != null) {
                        ((DetailListener) detailAdapter.listener).owner.selectPage(0);
                    }
                    return;
                }
                // Every other section hands the tap to DayTipClickListener kind 0 with the same
                // view.
                new DayTipClickListener(detailAdapter, this.section, 0).onClick(view);
                return;
            }
        }
    }
}
