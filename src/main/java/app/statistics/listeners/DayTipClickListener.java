/*
 * Handles taps on day tip rows of the hour statistics detail adapter, choosing a branch from the
 * kind fixed at construction. Kind 0 replaces the owning fragment's pending message dialog with
 * one of two fixed messages picked by index, then attaches a MultiCallback to it. Any other kind
 * looks up a month record by index in the adapter's summary and passes it to the listener's entry
 * menu. Both branches do nothing while the adapter has no listener.
 */
package app.statistics.listeners;

import android.app.Dialog;
import android.view.View;

import com.ralmedor.hour.Page.statistics.StatisticsFragment;
import com.ralmedor.hour.Page.statistics.DetailListener;
import com.ralmedor.hour.Page.statistics.adapter.detail.HourStatisticsDetailAdapter;

import app.listener.MultiCallback;

import app.telvimex.MonthRecord;

import app.sync.BookRecords;

import app.dialog2.MessageDialog;

/**
 * Click handler for day tip rows. With kind 0, index picks the tip message; otherwise index is a
 * position in the adapter summary's monthly allowances, the rows of section 3.
 */
public final class DayTipClickListener implements View.OnClickListener {
    public final int kind;
    public final HourStatisticsDetailAdapter adapter;
    public final int index;


    public DayTipClickListener(HourStatisticsDetailAdapter adapter, int index, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0://日补贴/日扣款提示
                if (adapter.listener != null){
                    // The cast assumes the adapter's listener is a DetailListener; any other
                    // implementation throws ClassCastException here.
                    DetailListener detailListener = (DetailListener) adapter.listener;
                    StatisticsFragment fragment = detailListener.owner;
                    Dialog dialog = fragment.pendingDialog;
                    // An earlier dialog is dismissed and its field cleared first, so a new tip
                    // does not leave the old dialog on screen with no reference to it.
                    if (dialog != null) {
                        dialog.dismiss();
                        fragment.pendingDialog = null;
                    }
                    // Index 1 and index 2 build dialogs with the same button text and differ only
                    // in the message shown.
                    if (index == 1) {
                        fragment.pendingDialog = new MessageDialog(fragment.context,
                                "\u65e5\u8865\u8d34\uff0c\u8bf7\u5728\u6bcf\u5929\u7684\u8bb0\u5f55\u4e2d\u8fdb\u884c\u8bbe\u7f6e",
                                "\u6211\u77e5\u9053\u4e86");
                        fragment.pendingDialog.show();
                    } else if (index == 2) {
                        fragment.pendingDialog = new MessageDialog(fragment.context,
                                "\u65e5\u6263\u6b3e\uff0c\u8bf7\u5728\u6bcf\u5929\u7684\u8bb0\u5f55\u4e2d\u8fdb\u884c\u8bbe\u7f6e",
                                "\u6211\u77e5\u9053\u4e86");
                        fragment.pendingDialog.show();
                    }
                    // The callback is set through the fragment's field, so it goes to whatever
                    // dialog the branch above left there, with code 9 passed to MultiCallback.
                    fragment.pendingDialog.listener = new MultiCallback(detailListener, 9);
                }
                break;
            default://记录菜单
                if (adapter.listener != null) {
                    // A null summary makes the tap do nothing. Otherwise index must lie within
                    // summary.monthlyAllowances, or get throws.
                    BookRecords summary = adapter.summary;
                    if (summary != null) {
                        MonthRecord record = summary.monthlyAllowances.get(index);
                        adapter.listener.onEntryMenu(record);
                    }
                }
                break;
        }
    }
}
