/*
 * Syncs the current book's day add/deduct data for the viewed period and reacts to a finished add
 * dialog. onRefresh serves both pull-to-refresh and direct calls with a null layout. A pull forces
 * both the basic list and the day list to be fetched, while a direct call fetches only what
 * NetLoadFlagStore reports as needed and sends nothing when neither is. SyncResultCallback merges
 * the reply. onSuccess closes and clears the page's pending add dialog, then reloads.
 */
package app.addsub.sync;

import android.app.Dialog;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralmedor.hour.Page.addsub.AddDeductionDialog;
import com.ralmedor.hour.Page.addsub.DayPaymentDialog;

import app.book.BookEntry;
import app.ledger.LedgerStore;
import app.loadflag.NetLoadFlagStore;
import theme.ThemeColors;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class AddSubRefreshListener
        implements OnRefreshListener, AddDeductionDialog.SuccessCallback {

    public final DayPaymentDialog page;

    public AddSubRefreshListener(DayPaymentDialog page) {
        this.page = page;
    }

    @Override
    public void onRefresh(RefreshLayout callback) {
        DayPaymentDialog dlg = page;
        final DayPaymentDialog finalDlg = dlg;

        BookEntry bookInfo = LedgerStore.getCurrentBook();
        if (bookInfo == null) {
            // Without a book nothing is fetched, so the spinner is stopped here or it would keep
            // spinning.
            if (callback != null) callback.finishRefresh();
            return;
        }
        final RefreshLayout finalCb = callback;
        final String bookid  = bookInfo.id;
        final int showtype   = bookInfo.showType;
        final String[] arra  = LedgerStore.viewStart.split("[-]");
        // The first two dash-separated fields of viewStart become year and month; a non-numeric
        // field throws NumberFormatException.
        final int nowyear    = Integer.parseInt(arra[0]);
        final int nowmonth   = Integer.parseInt(arra[1]);
        final String sdate   = LedgerStore.viewStart;
        final String edate   = LedgerStore.viewEnd;
        // 下拉刷新时强制同步，否则只在本地标记需要时同步
        int mode = finalCb != null ? 1 : NetLoadFlagStore.checkAsDayBasic(bookid, showtype, nowyear, nowmonth, sdate);
        int flag = finalCb != null ? 1 : NetLoadFlagStore.checkAsDay(bookid, sdate, edate);
        if (mode == 1 || flag == 1) {
            ThemeColors.fetchStatistics(bookid, showtype, sdate, edate, 0, 0, 0, 0,
                    mode, flag, new SyncResultCallback(finalDlg, bookid, sdate, edate, showtype, mode, flag, finalCb));
        }
    }

    @Override
    public void onSuccess() {
        Dialog pending = page.addDialog;
        if (pending != null) {
            pending.dismiss();
            page.addDialog = null;
        }
        page.refreshData();
    }
}
