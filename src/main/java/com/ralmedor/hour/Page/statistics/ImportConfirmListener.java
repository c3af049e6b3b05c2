/*
 * Handles the two buttons of an import prompt on the statistics screen. Confirming dismisses the
 * progress dialog and, unless an import is already running, sends the member, book, show type,
 * year, month and start date of the currently viewed range to the import endpoint. The response
 * callback merges the returned month and day lists into local storage for that book. It reloads
 * the fragment when either merge reports a change. The fragment's adEnabled flag serves as a busy
 * flag: it is cleared before the request and set back on every callback path.
 */
package com.ralmedor.hour.Page.statistics;

import androidx.fragment.app.FragmentActivity;

import app.evrino.EvriNoSync;
import app.book.BookEntry;
import app.queue.QueueCallback;
import com.ralmedor.hour.page.dialog.AlertDialog;
import net.jalvovia.RequestParams;
import app.ledger.LedgerStore;
import app.telvimex.SubmonthSyncer;
import adapter.gdt.HttpClient;
import sync.ResponseHandler;
import theme.ThemeColors;

import com.ralmedor.hour.Basic.BasicFragment;

import org.json.JSONObject;

public final class ImportConfirmListener implements AlertDialog.onClickListener {
    public final DetailListener fragmentHolder;
    public final BookEntry params;

    public ImportConfirmListener(DetailListener fragmentHolder, BookEntry params) {
        this.fragmentHolder = fragmentHolder;
        this.params = params;
    }

    @Override
    public final void onConfirm() {
        this.fragmentHolder.owner.dismissProgressDialog();
        final StatisticsFragment context = this.fragmentHolder.owner;
        // While a request is pending the flag is false, so a second confirm only dismisses the
        // progress dialog.
        if (context.adEnabled) {
            context.adEnabled = false;
            context.showMessageDialog("正在同步...");
            // Year and month are the first two '-'-separated parts of viewStart; parseInt drops
            // leading zeros, so a part '03' is sent as 3.
            String[] parts = LedgerStore.viewStart.split("[-]");
            int parsedYear = Integer.parseInt(parts[0]);
            int parsedMonth = Integer.parseInt(parts[1]);
            // Captured now so the callback merges against the range that was requested, even if
            // the viewed range changes before the response arrives.
            final String startDate = LedgerStore.viewStart;
            final String endDate = LedgerStore.viewEnd;
            final String bookId = params.id;
            final int showType = params.showType;
            FragmentActivity host = this.fragmentHolder.owner.context;

            final QueueCallback callback = new QueueCallback() {
                @Override
                public final void onFailure(Object errorMessage) {
                    context.adEnabled = true;
                    context.showToast("导入出错了,请重试或联系客服");
                }

                @Override
                public final void onSuccess(Object responseObj) {
                    JSONObject response = (JSONObject) responseObj;
                    try {
                        boolean success = response.getBoolean("status");
                        // The value is unused, but getString throws if the key is missing, which
                        // takes the catch branch and shows the error toast.
                        response.getString("message");
                        if (success) {
                            context.adEnabled = true;
                            context.showToast((String) "");
                            JSONObject data = response.getJSONObject((String) "data");
                            // Both merges run before either result is tested, so a change reported
                            // by the first does not skip the second; reloadData is then called
                            // once if either changed.
                            boolean monthChanged = SubmonthSyncer.syncSubmonths(ThemeColors.parseMonthList(data.getJSONArray("asmonthlist")), bookId, showType, startDate, endDate, context.context);
                            boolean dayChanged = EvriNoSync.mergeItems(HttpClient.parseDayBasicList(data.getJSONArray("asdaybasiclist")), bookId, showType, startDate, endDate, context.context);
                            if (monthChanged || dayChanged) {
                                context.reloadData(null);
                            }
                        } else {
                            context.adEnabled = true;
                            context.showToast("导入出错了,请重试或联系客服");
                        }

                    } catch (Exception exc) {
                        context.adEnabled = true;
                        context.showToast("导入出错了,请重试或联系客服");
                    }
                }
            };
            RequestParams apiParams = new RequestParams();
            apiParams.add("memberid", LedgerStore.getMemberId());
            apiParams.add("bookid", bookId);
            apiParams.add("showtype", String.valueOf(showType));
            apiParams.add("year", String.valueOf(parsedYear));
            apiParams.add("month", String.valueOf(parsedMonth));
            apiParams.add("sdate", startDate);
            HttpClient.post("https://qshour.example/data/importaddsub", apiParams, null, new ResponseHandler(callback, apiParams));
        }
    }

    @Override
    public final void onCancel() {
        // Cancelling leaves the busy flag untouched.
        fragmentHolder.owner.dismissProgressDialog();
    }
}
