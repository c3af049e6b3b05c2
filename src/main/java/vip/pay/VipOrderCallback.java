/*
 * Continues the VIP page's payment after the create-order request returns. A true status carries
 * the WeChat payment fields. The order id is saved on the activity, a PayReq is filled from the
 * data object, and a confirm prompt replaces the activity's progress dialog. Then the request is
 * sent through the WeChat SDK. Confirming in that prompt queries the order. A paid order updates
 * and persists the current user and finishes the activity. Any other outcome is reported with a
 * toast.
 */
package vip.pay;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.page.dialog.AlertDialog;
import app.ledger.LedgerStore;
import app.net.PayApi;
import user.PreferenceStore;
import app.queue.QueueCallback;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralmedor.hour.Page.mine.vip.VipActivity;

import org.json.JSONObject;

public final class VipOrderCallback implements QueueCallback {
    public final VipActivity activity;

    public VipOrderCallback(VipActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        try {
            if (jSONObject.getBoolean("status")) {
                this.activity.showToast("");
                // Every payment field is read with getString, so a missing key throws
                // JSONException and ends in the catch below without sending anything to WeChat.
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                // Kept on the activity because the confirm button's query runs later and reads the
                // id from there.
                this.activity.orderId = jSONObject2.getString("orderid");
                String string = jSONObject2.getString("appid");
                IWXAPI wxapi = WXAPIFactory.createWXAPI(this.activity.context, string);
                PayReq payReq = new PayReq();
                payReq.appId = string;
                payReq.partnerId = jSONObject2.getString("partnerid");
                payReq.prepayId = jSONObject2.getString("prepayid");
                payReq.packageValue = jSONObject2.getString("package");
                payReq.nonceStr = jSONObject2.getString("noncestr");
                payReq.timeStamp = jSONObject2.getString("timestamp");
                payReq.sign = jSONObject2.getString("sign");
                // The current progress dialog is closed before the field is reassigned, so the old
                // one is not left on screen.
                this.activity.dismissProgressDialog();
                VipActivity vipActivity = this.activity;
                vipActivity.progressDialog = new AlertDialog(vipActivity.context, "开通会员", "如果已经支付成功，请点击已支付", "关闭", "已支付");
                this.activity.progressDialog.show();
                this.activity.progressDialog.listener = new AlertDialog.onClickListener() {

                    @Override
                    public void onConfirm() {
                        // The activity and its order id are read at click time, so they reflect
                        // the latest order created on this page.
                        VipActivity vipActivity = VipOrderCallback.this.activity;
                        PayApi.queryOrder(vipActivity.orderId, vipActivity.context, new QueueCallback() {

                            @Override // app.queue.QueueCallback
                            public void onSuccess(Object obj) {
                                JSONObject jSONObject = (JSONObject) obj;
                                try {
                                    // A true status means the server reports the order as paid.
                                    // The returned data replaces the current user and is saved
                                    // before the page closes.
                                    if (jSONObject.getBoolean("status")) {
                                        VipOrderCallback.this.activity.dismissProgressDialog();
                                        LedgerStore.currentUser = HttpClient.parseUser(jSONObject.getJSONObject("data"), VipOrderCallback.this.activity.context);
                                        PreferenceStore.save(VipOrderCallback.this.activity.context);
                                        VipOrderCallback.this.activity.showToast("开通会员成功");
                                        // Finishes the Android activity held by the VipActivity,
                                        // ending the page once membership is opened.
                                        VipOrderCallback.this.activity.activity.finish();
                                        return;
                                    }
                                    // The prompt is not dismissed here, so the user can press
                                    // confirm again after paying.
                                    VipOrderCallback.this.activity.showToast("订单未支付");
                                } catch (Exception e1) {
                                    VipOrderCallback.this.activity.showToast("发生错误，关闭重启应用即可");
                                }
                            }

                            @Override // app.queue.QueueCallback
                            public void onFailure(Object obj) {
                                VipOrderCallback.this.activity.showToast("发生错误,请重试");
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Only dismisses the prompt; the order is neither queried nor cancelled.
                        VipOrderCallback.this.activity.dismissProgressDialog();
                    }
                };
                wxapi.sendReq(payReq);
                return;
            }
            this.activity.showToast("出错了,请重试");
        } catch (Exception e) {
            this.activity.showToast("出错了,请重试");
        }
    }

    /**
     * Called when the create-order request itself fails, so no order id has been saved.
     */
    @Override
    public void onFailure(Object obj) {
        this.activity.showToast("出错了,请重试");
    }
}
