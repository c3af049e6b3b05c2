/*
 * Serves two roles depending on how it is built. As a number-list listener it stores the picked
 * position in a one-element int array and moves an adapter's highlight, using HourEntryDialog's
 * adapter when type is 1 and BookSetDefaultActivity's otherwise. As a navigation callback, onClick
 * expects target to be a DayPaymentDialog and owner a Context. It opens a confirm dialog whose
 * confirm is handled by ImportDayConfirmListener.
 */
package app.addsub.sync;

import android.content.Context;

import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.hour.Page.addsub.DayPaymentDialog;
import com.ralmedor.hour.Page.mine.book.BookSetDefaultActivity;

import app.book.BookEntry;
import app.hour.listeners2.HourEntryDialog;
import app.ledger.LedgerStore;
import com.ralmedor.hour.page.dialog.AlertDialog;
import app.util.AdParamLog;

public final class SelectionChangeListener
        implements NavigationBarView.NavigationCallback, HourEntryDialog.NumberAdapter.OnItemClickListener, BookSetDefaultActivity.NumberPickerAdapter.OnItemSelectedListener {

    // 1: HourEntryDialog 的数字列表；其他: BookSetDefaultActivity 的数字列表
    public final int     type;
    public final Object  target;
    public final Object  owner;

    public SelectionChangeListener(Object target, Object owner, int type) {
        this.type   = type;
        this.target = target;
        this.owner  = owner;
    }

    @Override
    public void onItemSelected(int position) {
        switch (type) {
            case 1: {
                int[]             zeroIndex = (int[]) target;
                HourEntryDialog.NumberAdapter adapter = (HourEntryDialog.NumberAdapter) owner;
                zeroIndex[0] = position;
                int oldSelected = adapter.selected;
                adapter.selected = position;
                // Notifying the previous and the new position redraws both rows so only one
                // appears selected.
                adapter.notifyItemChanged(oldSelected);
                adapter.notifyItemChanged(adapter.selected);
                break;
            }

            default: {
                int[]                      dayOfPeriod = (int[]) target;
                BookSetDefaultActivity.NumberPickerAdapter adapter = (BookSetDefaultActivity.NumberPickerAdapter) owner;
                dayOfPeriod[0] = position;
                int oldSelectedIndex = adapter.selectedIndex;
                adapter.selectedIndex = position;
                adapter.notifyItemChanged(oldSelectedIndex);
                adapter.notifyItemChanged(adapter.selectedIndex);
                break;
            }
        }
    }

    @Override
    public void onClick() {
        final DayPaymentDialog dlg = (DayPaymentDialog) target;
        Context ctx = (Context) owner;

        // Setting canShow to true here lets ImportDayConfirmListener's guard pass when the user
        // confirms.
        dlg.canShow = true;

        final BookEntry bookInfo = LedgerStore.getCurrentBook();
        if (bookInfo == null) return;

        // showType 1 labels the period 周 (week) and any other value 月 (month); the label is
        // inserted three times into the prompt.
        String suffix2 = bookInfo.showType == 1 ? "周" : "月";
        dlg.dismissProgress();
        dlg.progressDialog = new AlertDialog(ctx, "提示",
                AdParamLog.concat(AdParamLog.concat("同步上", suffix2, "的日补扣基础数据到本", suffix2, ",\r\n冲突部分以本"),
                        suffix2, "为准"),
                "取消", "立即同步");
        dlg.progressDialog.show();
        // The listener is attached right after show, before the user can tap either button.
        dlg.progressDialog.listener = new ImportDayConfirmListener(dlg, bookInfo, ctx);
    }
}
