/*
 * Handles the server reply to a bind-phone request for BindMobileActivity. Both paths first
 * dismiss the activity's message dialog. A reply whose status is true stores the phone given at
 * construction on the current user, persists preferences and sends message 3 to the activity's
 * resultHandler. Any other reply, an exception or a failure becomes a toast.
 */
package account;

import app.queue.QueueCallback;

import com.ralmedor.hour.Page.mine.set.BindMobileActivity;

import app.ledger.LedgerStore;

import java.util.Objects;

import org.json.JSONObject;

import user.PreferenceStore;
import user.UserInfo;

public final class BindMobileCallback implements QueueCallback {
    public final BindMobileActivity activity;
    public final String phone;

    public BindMobileCallback(BindMobileActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Object result) {
        this.activity.dismissMessageDialog();
        BindMobileActivity activity = this.activity;
        String phone = this.phone;
        Objects.requireNonNull(activity);
        try {
            JSONObject object = (JSONObject) result;
            // optBoolean defaults to false, so a reply without a status field counts as a failed
            // bind.
            if (object.optBoolean("status", false)) {
                UserInfo user = LedgerStore.currentUser;
                // With no current user the phone is not stored or saved, yet message 3 is still
                // sent.
                if (user != null) {
                    user.mobile = phone;
                    PreferenceStore.save(activity.context);
                }
                activity.resultHandler.sendEmptyMessage(3);
            } else {
                // the server may report the reason under several keys
                String message = object.optString("msg", object.optString("message", object.optString("errormsg", "")));
                // Two known reason codes map to fixed toasts. Any other non-empty reason is shown
                // as is, and an empty one falls back to a generic failure text.
                if ("codeerror".equals(message)) {
                    activity.showToast("验证码错误或已失效，请重试");
                } else if ("mobileisbind".equals(message)) {
                    activity.showToast("该手机号已被其他账户绑定");
                } else {
                    activity.showToast(message == null || message.isEmpty() ? "绑定失败" : message);
                }
            }
        } catch (Exception e) {
            // Reached when result is null or not a JSONObject, because the cast or optBoolean then
            // throws.
            activity.showToast("绑定失败，请重试");
        }
    }

    @Override
    public void onFailure(Object error) {
        this.activity.dismissMessageDialog();
        // Shows the error's toString, or a fixed retry text when error is null.
        String message = error != null ? error.toString() : "绑定失败，请重试";
        this.activity.showToast(message);
    }
}
