package app.addsub.sync;

import android.content.Context;

import org.json.JSONObject;

import app.queue.QueueCallback;
import app.telvimex.MonthRecord;
import app.telvimex.RecordDao;

/**
 * 服务器返回成功后更新本地记录的同步状态
 */
public final class BookSetCallback implements QueueCallback {

    public final MonthRecord book;
    public final Context context;

    public BookSetCallback(MonthRecord book, Context context) {
        this.book = book;
        this.context = context;
    }

    @Override
    public void onFailure(Object error) {
        // 同步失败，不做额外处理
    }

    /**
     * Only a true status with the message "success" sets `addFlag` and `editFlag` to 1 and
     * saves the record. Any other reply or a parse error leaves it as it was.
     */
    @Override
    public void onSuccess(Object data) {
        JSONObject result = (JSONObject) data;
        try {
            boolean status = result.getBoolean("status");
            String msg = result.getString("message");
            if (status && msg.equals("success")) {
                book.addFlag = 1;
                book.editFlag = 1;
                RecordDao.update(book, context, null);
            }
        } catch (Exception e) {
        }
    }
}
