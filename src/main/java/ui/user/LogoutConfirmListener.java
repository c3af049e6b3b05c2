/*
 * Requires four confirmations before the account is deleted on the server. UserActivity.gender
 * serves as the tap counter: it is reset to 0 when the dialog opens, each of the first three
 * confirms raises it and relabels the right button, and the fourth sends the LoginToken to the
 * member-off endpoint.
 */
package ui.user;

import org.json.JSONObject;

import adapter.gdt.HttpClient;
import com.ralmedor.hour.page.dialog.AlertDialog;
import net.jalvovia.RequestParams;
import app.ledger.DataConfig;
import app.ledger.LedgerStore;
import app.ledger.NoLimitConfig;
import net.RequestCallback;
import app.queue.QueueCallback;

import com.ralmedor.hour.Page.mine.userinfo.UserActivity;

/**
 * 注销账户多级确认。
 */
public final class LogoutConfirmListener implements AlertDialog.onClickListener {
    public final UserActivity activity;

    public LogoutConfirmListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.dismissProgressDialog();
    }

    @Override
    public final void onConfirm() {
        // Counter 0 → 1 shows "再点击2次", 1 → 2 shows "再点击1次", and 2 → 3 shows "确认注销"; any other
        // value, such as 3, dismisses the dialog and sends the request.
        if (activity.gender == 0) {
            activity.gender += 1;
            activity.progressDialog.btnright.setText("再点击2次");
        } else if (activity.gender == 1) {
            activity.gender += 1;
            activity.progressDialog.btnright.setText("再点击1次");
        } else if (activity.gender == 2) {
            activity.gender += 1;
            activity.progressDialog.btnright.setText("确认注销");
        } else {
            activity.dismissProgressDialog();
            QueueCallback callback = new QueueCallback() {

                @Override
                public final void onSuccess(Object result) {
                    JSONObject object = (JSONObject) result;
                    try {
                        // Only a true status clears local data, resets DataConfig.isLimit, sets
                        // NoLimitConfig.isLimitNo, saves both and closes the screen. A false
                        // status does nothing, and a missing or non-boolean status throws a
                        // JSONException, which shows the error toast.
                        if (object.getBoolean("status")) {
                            activity.clearAllData();
                            DataConfig.getInstance(activity.context).isLimit = false;
                            DataConfig.save(activity.context);
                            NoLimitConfig.getInstance(activity.context).isLimitNo = true;
                            NoLimitConfig.save(activity.context);
                            activity.activity.finish();
                        }
                    } catch (Exception e) {
                        activity.showToast("注销出错了,请重试!");
                    }
                }

                @Override
                public final void onFailure(Object error) {
                    activity.showToast("注销出错了,请重试!");
                }
            };
            RequestParams params = new RequestParams();
            params.put("LoginToken", LedgerStore.getToken());
            HttpClient.post(
                    "https://api.example/memberoff/memberoff",
                    null,
                    params,
                    new RequestCallback(callback, params));
        }
    }
}
