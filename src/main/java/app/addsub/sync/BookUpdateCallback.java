package app.addsub.sync;

import android.content.Context;

import com.ralmedor.hour.Page.addsub.MonthPaymentEditDialog;

import org.json.JSONObject;

import app.queue.QueueCallback;
import app.telvimex.RecordDao;

/**
 * 服务器返回成功后更新本地记录的同步状态
 */
public final class BookUpdateCallback implements QueueCallback {

    public final MonthPaymentEditDialog page;
    public final Context context;

    public BookUpdateCallback(MonthPaymentEditDialog page, Context context) {
        this.page = page;
        this.context = context;
    }

    @Override
    public void onFailure(Object error) {
        // 失败时不做额外处理
    }

    /**
     * Only a true status with the message "success" marks the payment synced (`addFlag` and
     * `editFlag` both 1) and saves it. Any other reply or a parse error leaves it unchanged.
     */
    @Override
    public void onSuccess(Object response) {
        JSONObject rep = (JSONObject) response;
        try {
            boolean status = rep.getBoolean("status");
            String msg = rep.getString("message");
            if (status && msg.equals("success")) {
                page.payment.addFlag = 1;
                page.payment.editFlag = 1;
                RecordDao.update(page.payment, context, null);
            }
        } catch (Exception e) {
        }
    }
}
