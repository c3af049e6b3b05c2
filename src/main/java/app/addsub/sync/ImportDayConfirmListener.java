/*
 * Asks the server for the current book's day add/deduct basic list and merges it into local
 * storage for the viewed period once the user confirms. onConfirm guards against repeat requests
 * with the page's canShow flag and shows a waiting dialog. It then posts member, book, show type,
 * year, month and start date. The callback re-enables canShow on every outcome and reloads the
 * page only when EvriNoSync.mergeItems returns true.
 */
package app.addsub.sync;

import android.content.Context;

import com.ralmedor.hour.Page.addsub.DayPaymentDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import adapter.gdt.HttpClient;
import app.evrino.EvriNoSync;
import app.book.BookEntry;
import app.ledger.LedgerStore;
import app.queue.QueueCallback;
import callbacks.RequestCallback;
import net.jalvovia.RequestParams;
import com.ralmedor.hour.page.dialog.AlertDialog;

/**
 * 确认后从服务器导入日补扣基础数据
 */
public final class ImportDayConfirmListener implements AlertDialog.onClickListener {

    public final DayPaymentDialog page;
    public final BookEntry bookInfo;
    public final Context context;

    public ImportDayConfirmListener(DayPaymentDialog page, BookEntry bookInfo, Context context) {
        this.page = page;
        this.bookInfo = bookInfo;
        this.context = context;
    }

    @Override
    public void onCancel() {
        page.dismissProgress();
    }

    @Override
    public void onConfirm() {
        page.dismissProgress();
        // A request is already in flight while canShow is false, so the confirm just closes the
        // dialog.
        if (!page.canShow) return;
        page.canShow = false;

        page.showDialog("请稍等...");

        // Year and month come from the first two dash-separated fields of viewStart and are sent
        // separately from sdate; a non-numeric field throws NumberFormatException before any
        // request is made.
        String[] arra     = LedgerStore.viewStart.split("[-]");
        int      nowyear  = Integer.parseInt(arra[0]);
        int      nowmonth = Integer.parseInt(arra[1]);
        String   sdate    = LedgerStore.viewStart;
        String   edate    = LedgerStore.viewEnd;
        String   bookid   = bookInfo.id;
        int      showtype = bookInfo.showType;

        QueueCallback callback = new QueueCallback() {
            @Override
            public void onSuccess(Object response) {
                JSONObject rep = (JSONObject) response;
                try {
                    boolean  status = rep.getBoolean("status");
                    String   msg    = rep.getString("message");
                    if (status) {
                        page.canShow = true;
                        page.showToast("");
                        // A reply without data.asdaybasiclist throws JSONException, which lands in
                        // the catch and shows the error toast.
                        JSONObject jo   = rep.getJSONObject("data");
                        JSONArray data  = jo.getJSONArray("asdaybasiclist");
                        boolean result = EvriNoSync.mergeItems(
                                HttpClient.parseDayBasicList(data), bookid, showtype, sdate, edate, context);
                        // When mergeItems returns false the page keeps its current data and is not
                        // reloaded.
                        if (result) {
                            page.refreshData();
                        }
                    } else {
                        page.canShow = true;
                        page.showToast("导入出错了,请重试或联系客服");
                    }
                } catch (Exception e) {
                    page.canShow = true;
                    page.showToast("导入出错了,请重试或联系客服");
                }
            }

            @Override
            public void onFailure(Object error) {
                page.canShow = true;
                page.showToast("导入出错了,请重试或联系客服");
            }
        };

        RequestParams params = new RequestParams();
        params.put("memberid", LedgerStore.getMemberId());
        params.put("bookid", bookid);
        params.put("showtype", String.valueOf(showtype));
        params.put("year", String.valueOf(nowyear));
        params.put("month", String.valueOf(nowmonth));
        params.put("sdate", sdate);
        HttpClient.post("https://api.worklog.example/data/importaddsubday", params, null,
                new RequestCallback(callback, params));
    }
}
