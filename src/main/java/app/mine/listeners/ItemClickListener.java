/*
 * Routes a click on a list row to the behaviour of the adapter it came from, chosen by the type
 * given at construction. Type 0 selects a period day, 1 offers to restore a recycled item, 2 opens
 * a wage record's detail dialog, 3 toggles an hour-amount section, and any other type toggles a
 * shift section. Each branch casts the adapter and its listener to the concrete classes that type
 * expects, and does nothing when the adapter has no listener.
 */
package app.mine.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.hour.Page.mine.book.BookEditActivity;
import com.ralmedor.hour.Page.mine.racycle.RecycleActivity;
import com.ralmedor.hour.Page.mine.racycle.RecycleListAdapter;
import com.ralmedor.hour.Page.mine.wage.WageActivity;
import com.ralmedor.hour.Page.mine.wage.WageListAdapter;
import com.ralmedor.hour.Page.statistics.adapter.houramount.HourStatisticsHourAmountAdapter;
import com.ralmedor.hour.Page.statistics.adapter.shift.HourStatisticsShiftAdapter;

import app.addsub.sync.DayPickListener;
import app.addsub.sync.ListenerDispatcher;
import com.ralmedor.hour.page.dialog.AlertDialog;
import app.model.RecycleItem;
import app.orderdetail.OrderDetailDialog;
import app.recycle.restore.RestoreConfirmListener;
import app.util.AdParamLog;
import app.util.CommonUtils;
import app.wage.WageRecord;
import ui.callbacks.PageActionListener;

public final class ItemClickListener implements View.OnClickListener {
    private final RecyclerView.Adapter adapter;
    private final int position;
    /**
     * Selects the branch in onClick; the adapter passed with it must be of the class that branch
     * casts to, or the click throws ClassCastException.
     */
    private final int type;

    public ItemClickListener(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                BookEditActivity.PeriodAdapter periodAdapter = (BookEditActivity.PeriodAdapter) adapter;
                BookEditActivity.PeriodAdapter.OnPeriodClickListener listener = periodAdapter.listener;
                if (listener != null) {
                    // The period listener must be a DayPickListener, otherwise the cast fails.
                    DayPickListener dispatcher = (DayPickListener) listener;
                    dispatcher.onItemSelected(position);
                }
                break;
            case 1: {
                RecycleListAdapter recycleAdapter = (RecycleListAdapter) adapter;
                RecycleListAdapter.ItemClickListener clickListener = recycleAdapter.listener;
                if (clickListener != null) {
                    // The recycle activity is reached through the dispatcher's target, so the
                    // adapter's listener must be a ListenerDispatcher wrapping a RecycleActivity.
                    RecycleActivity activity = (RecycleActivity) ((ListenerDispatcher) clickListener).target;
                    int pos = position;
                    RecycleItem item = activity.items.get(pos);
                    // Only items with status 0 get a restore prompt; a null item or any other
                    // status makes the click do nothing.
                    if (item != null && item.status == 0) {
                        activity.adEnabled = true;
                        // The previous dialog is dismissed before the field is overwritten, so the
                        // old one is not left open behind the new prompt.
                        activity.dismissProgressDialog();
                        activity.progressDialog = new AlertDialog(activity.context,
                                "提示", CommonUtils.appendTwo(AdParamLog.build("确认恢复数据'"), item.titleName, "'吗?"),
                                "取消", "恢复");
                        activity.progressDialog.show();
                        activity.progressDialog.listener = new RestoreConfirmListener(activity, item);
                    }
                }
                break;
            }
            case 2:
                WageListAdapter wageAdapter = (WageListAdapter) adapter;
                WageListAdapter.OnItemClickListener wageListener = wageAdapter.listener;
                if (wageListener != null) {
                    WageActivity wageActivity = (WageActivity) ((PageActionListener) wageListener).target;
                    WageRecord record = wageActivity.wageList.get(position);
                    if (record != null) {
                        // Any open detail dialog is closed and dropped before a new one is built
                        // for this record.
                        if (wageActivity.dialog != null) {
                            wageActivity.dialog.dismiss();
                            wageActivity.dialog = null;
                        }
                        wageActivity.dialog = new OrderDetailDialog(wageActivity.context, record);
                        wageActivity.dialog.show();
                        wageActivity.dialog.callback = new WageActivity.WageActivityRef(wageActivity);
                    }
                }
                break;
            case 3:
                HourStatisticsHourAmountAdapter amountAdapter = (HourStatisticsHourAmountAdapter) adapter;
                HourStatisticsHourAmountAdapter.HourAmountToggleListener amountListener = amountAdapter.toggleListener;
                if (amountListener != null) {
                    amountListener.onSectionToggle(position);
                }
                break;
            default: {
                HourStatisticsShiftAdapter shiftAdapter = (HourStatisticsShiftAdapter) adapter;
                int pos = position;
                HourStatisticsShiftAdapter.OnItemClickListener shiftListener = shiftAdapter.listener;
                if (shiftListener != null) {
                    // Maps the row position to a section index by subtracting one below 7 and two
                    // from 7 on: position 3 gives 2, position 8 gives 6, and positions 6 and 7
                    // both give 5. Position 0 gives -1, which is passed on unchanged.
                    if (pos < 7) {
                        pos--;
                    } else {
                        pos -= 2;
                    }
                    shiftListener.onSectionToggle(pos);
                }
                break;
            }
        }
    }
}
