/*
 * Handles the server reply to a payment-order request for a PayDialog. On a true status it stores
 * the order id on the dialog and sends a WeChat PayReq built from the reply's data fields;
 * otherwise it shows an error toast.
 */
package app.hour.listeners2;

import app.queue.QueueCallback;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public final class PayOrderCallback implements QueueCallback
{
    public final PayDialog dialog;
    public PayOrderCallback(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(Object error_obj) {
        dialog.showToast("出错了,请重试");
    }
    @Override
    public final void onSuccess(Object result_obj)
    {
        JSONObject result = (JSONObject)result_obj;
        try {
            if (result.getBoolean("status")) {
                dialog.showToast("");
                JSONObject data = result.getJSONObject("data");
                // orderId is set before sendReq, so the dialog's Event handler can confirm this
                // order when the success event arrives.
                dialog.orderId = data.getString("orderid");
                final String appid = data.getString("appid");
                final IWXAPI wx_api = WXAPIFactory.createWXAPI(dialog.context, appid);
                PayReq req = new PayReq();
                req.appId = appid;
                req.partnerId = data.getString("partnerid");
                req.prepayId = data.getString("prepayid");
                req.packageValue = data.getString("package");
                req.nonceStr = data.getString("noncestr");
                req.timeStamp = data.getString("timestamp");
                req.sign = data.getString("sign");
                wx_api.sendReq(req);
            } else {
                dialog.showToast("出错了,请重试");
            }
        } catch (Exception e) {
            dialog.showToast("出错了,请重试");
        }
    }
}
