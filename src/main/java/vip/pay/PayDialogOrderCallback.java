/*
 * Handles the server's reply to creating an order from a WaitPayDialog. A true status carries the
 * WeChat payment fields: the order id is stored on the dialog, a PayReq is filled from the data
 * object, a confirm prompt replaces the dialog's progress dialog, and the request is sent through
 * the WeChat SDK. Confirming in the prompt queries the order by the stored id. A paid order
 * refreshes and persists the current user, then calls the dialog's close listener. Every other
 * outcome ends in a toast.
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

import org.json.JSONObject;

import ui.callbacks.PageActionListener;

public final class PayDialogOrderCallback implements QueueCallback {
    public final WaitPayDialog dialog;
    public PayDialogOrderCallback(WaitPayDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onSuccess(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        try {
            if (jSONObject.getBoolean("status")) {
                dialog.showToast("");
                // Each field is read with getString or getJSONObject, so a missing key throws and
                // lands in the outer catch before anything is sent to WeChat.
                final JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                // Stored on the dialog so that the confirm query below and the dialog's own
                // payment-success event handler both look up this order.
                dialog.orderId = jSONObject2.getString("orderid");
                String string = jSONObject2.getString("appid");
                // The same app id from the response creates the API instance and fills the
                // request, so the two always match.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(dialog.context, string);
                PayReq payReq = new PayReq();
                payReq.appId = string;
                payReq.partnerId = jSONObject2.getString("partnerid");
                payReq.prepayId = jSONObject2.getString("prepayid");
                payReq.packageValue = jSONObject2.getString("package");
                payReq.nonceStr = jSONObject2.getString("noncestr");
                payReq.timeStamp = jSONObject2.getString("timestamp");
                payReq.sign = jSONObject2.getString("sign");
                // The old progress dialog is dismissed before the field is overwritten, so it is
                // not left showing without a reference.
                dialog.dismissProgress();
                dialog.progressDialog = new AlertDialog(dialog.context, "开通会员", "如果已经支付成功，请点击已支付", "关闭", "已支付");
                dialog.progressDialog.show();
                dialog.progressDialog.listener = new AlertDialog.onClickListener() {
                    public void onConfirm() {
                        // The order id is read from the dialog when the button is pressed, not
                        // when the prompt is built.
                        PayApi.queryOrder(dialog.orderId, dialog.context, new QueueCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                JSONObject jsonObject = (JSONObject) obj;
                                try {
                                    if (jsonObject.getBoolean("status")) {
                                        dialog.dismissProgress();
                                        // The user data in the reply becomes the current user and
                                        // is saved before the listener is called.
                                        LedgerStore.currentUser = HttpClient.parseUser(jsonObject.getJSONObject("data"), dialog.context);
                                        PreferenceStore.save(dialog.context);
                                        dialog.showToast("开通会员成功");
                                        if(dialog.closeListener != null){
                                            ((PageActionListener) dialog.closeListener).onCancel();
                                        }
                                    } else {
                                        dialog.showToast("订单未支付");
                                    }
                                } catch (Exception e1) {
                                    dialog.showToast("支付失败,请重试");
                                }
                            }
                            @Override
                            public void onFailure(Object obj) {
                                dialog.showToast("支付失败,请重试");
                            }
                        });
                    }
                    public void onCancel() {
                        dialog.dismissProgress();
                    }
                };
                // The request is sent only after the prompt is set up, so the prompt is already
                // waiting when the user returns from paying.
                wxapi.sendReq(payReq);
                return;
            }
            // Reached when the create-order reply has a false status.
            dialog.showToast("出错了,请重试");
        } catch (Exception e) {
            dialog.showToast("出错了,请重试");
        }
    }

    @Override
    public void onFailure(Object obj) {
        dialog.showToast("出错了,请重试");
    }
}
