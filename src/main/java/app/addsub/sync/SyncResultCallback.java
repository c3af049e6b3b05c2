/*
 * Applies a sync reply for one book and period to local storage and stops the pull-to-refresh
 * spinner. mode selects merging the asdaybasiclist array and flag selects syncing the asdaylist
 * array, matching the choices made in AddSubRefreshListener. The page is reloaded once if either
 * step reports a change. finishRefresh runs after success, failure or a parse error.
 */
package app.addsub.sync;

import com.ralmedor.hour.Page.addsub.DayPaymentDialog;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import adapter.gdt.HttpClient;
import app.evrino.EvriNoSync;
import app.asday.AsDaySync;
import app.queue.QueueCallback;
import theme.ThemeColors;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 同步完成后合并返回的数据，有变化时刷新页面
 */
public final class SyncResultCallback implements QueueCallback {

    public final DayPaymentDialog page;
    public final String bookId;
    public final String startDate;
    public final String endDate;
    public final int showType;
    public final int mode;
    public final int flag;
    public final RefreshLayout callback;

    public SyncResultCallback(DayPaymentDialog page, String bookId, String startDate,
                              String endDate, int showType, int mode, int flag,
                              RefreshLayout callback) {
        this.page = page;
        this.bookId = bookId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.showType = showType;
        this.mode = mode;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject rep = (JSONObject) response;
        boolean result1 = false;
        try {
            if (rep.getBoolean("status")) {
                JSONObject jo = rep.getJSONObject("data");
                if (mode == 1) {
                    JSONArray basicArr = jo.getJSONArray("asdaybasiclist");
                    result1 = EvriNoSync.mergeItems(HttpClient.parseDayBasicList(basicArr), bookId, showType,
                            this.startDate, this.endDate, page.context);
                }
                boolean result2 = false;
                if (flag == 1) {
                    JSONArray arr = jo.getJSONArray("asdaylist");
                    result2 = AsDaySync.sync(ThemeColors.parseAsDays(arr), bookId, this.startDate, this.endDate,
                            page.context);
                }
                if (result1 || result2) {
                    // Clearing result1 after the reload keeps the catch block from reloading a
                    // second time if refreshData throws.
                    result1 = false;
                    page.refreshData();
                }
            }
        } catch (Exception e) {
            Log.e("SyncResultCallback", "merge failed", e);
            // If the basic list merged but the day list then failed to parse, the merged data is
            // still shown.
            if (result1) {
                page.refreshData();
            }
        }
        // A false status merges nothing but still ends the refresh; callback is null when no pull
        // started the sync.
        if (callback != null) callback.finishRefresh();
    }

    @Override
    public void onFailure(Object error) {
        if (callback != null) callback.finishRefresh();
    }
}
