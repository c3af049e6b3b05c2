package app.addsub.sync;

import android.content.Context;

import com.ralmedor.hour.Page.addsub.MonthPaymentEditDialog;

import org.json.JSONObject;

import app.queue.QueueCallback;
import app.telvimex.RecordDao;
import app.telvimex.SubmonthSyncer;

/**
 * 根据服务器返回更新本地记录，服务器已删除时移除本地记录
 */
public final class BookDeleteCallback implements QueueCallback {

    public final MonthPaymentEditDialog page;
    public final Context context;
    public final String periodStart;
    public final String periodEnd;

    public BookDeleteCallback(MonthPaymentEditDialog page, Context context, String periodStart, String periodEnd) {
        this.page = page;
        this.context = context;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
    }

    @Override
    public void onFailure(Object error) {
        // 失败时不做额外处理
    }

    /**
     * A "success" reply sets only `editFlag` to 1, leaving `addFlag` unchanged. An "isdel"
     * reply removes the local record instead. A false status, any other message or a parse error
     * changes nothing.
     */
    @Override
    public void onSuccess(Object response) {
        JSONObject rep = (JSONObject) response;
        try {
            boolean status = rep.getBoolean("status");
            String msg = rep.getString("message");
            if (status) {
                if (msg.equals("success")) {
                    page.payment.editFlag = 1;
                    RecordDao.update(page.payment, context, null);
                } else if (msg.equals("isdel")) {
                    // The payment's own book id is passed with the callback's period bounds.
                    SubmonthSyncer.removeRecordAndNotify(
                            page.payment.bookId, periodStart, periodEnd, page.payment.id, true, context);
                }
            }
        } catch (Exception e) {
        }
    }
}
