/*
 * Shows a centered success message, titled for either an edit or a new record, with buttons to
 * close or to buy a membership through WeChat Pay. The buy path asks the server for a payment
 * order, sends the returned fields to the WeChat SDK as a PayReq, and keeps the order id. The
 * payment result arrives later as a PayVipEvent on the EventBus, which the dialog registers for
 * when it is built. A success result triggers an order lookup whose data is saved as member info
 * before onCancel is called. Loading and toast updates go through a Handler so network callbacks
 * apply them in order.
 */
package com.ralmedor.hour.page.hourset.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Event.PayVipEvent;
import com.ralmedor.hour.Net.PayNet;
import com.ralmedor.hour.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HourSuccessDialog extends Dialog {
    Context mContext;
    boolean isedit = false;
    private onClickListener listener;
    XXToastLoading xxtoastloading;
    /**
     * Set by PayDo from the order response and read when the success event arrives, so the lookup
     * uses the latest order.
     */
    private String orderid = "";
    /**
     * Looked up in initViews and left public for the code that owns the dialog.
     */
    public ViewGroup bannerContainer_success;
    public CardView btn_confirm, btn_vip, btn_close;
    public View view_line;

    public void setOnItemClickListener(onClickListener listener) {
        this.listener = listener;
    }

    public HourSuccessDialog(Context context, boolean editflag) {
        super(context, R.style.DialogStyleCenter);
        this.isedit = editflag;
        this.mContext = context;
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside do not close it; the close icon and the confirm button both route to
        // onCancel.
        this.setCanceledOnTouchOutside(false);
        // Registration happens before any payment can start, so the result event is able to reach
        // Event.
        EventBus.getDefault().register(this);
        initViews(mContext);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);// 设置显示的位置
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public void initViews(Context context) {
        View view = View.inflate(context, R.layout.hour_success_dialog, null);
        TextView txt_title = view.findViewById(R.id.txt_title);
        txt_title.setText(isedit ? "修改成功" : "记录成功");
        bannerContainer_success = view.findViewById(R.id.bannerContainer_success);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_vip = view.findViewById(R.id.btn_vip);
        btn_close = view.findViewById(R.id.btn_close);
        view_line = view.findViewById(R.id.view_line);
        btn_confirm.setOnClickListener(view1 -> {
            if (listener != null) listener.onCancel();
        });
        btn_vip.setOnClickListener(view1 -> {
            PayDo();
        });
        ImageView imgclose = view.findViewById(R.id.imgclose);
        imgclose.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        this.setContentView(view);
    }

    /**
     * 开通会员
     */
    private void PayDo() {
        // Code 1 opens a loading overlay that stays until a code 2 message arrives, and every
        // branch below sends code 2.
        showToast(1, "正在支付");
        PayNet.WechatOrder(2, mContext, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject object = (JSONObject) responseObj;
                try {
                    boolean status = object.getBoolean("status");
                    if (status) {
                        // An empty message only dismisses the loading overlay, because the handler
                        // skips empty text.
                        showToast(2, "");
                        JSONObject dataobject = object.getJSONObject("data");
                        orderid = dataobject.getString("orderid");
                        String appid = dataobject.getString("appid");
                        // Every PayReq field is copied from the server's data object. A missing
                        // key throws, lands in the catch, and shows a retry toast.
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appid);
                        PayReq request = new PayReq();
                        request.appId = appid;
                        request.partnerId = dataobject.getString("partnerid");
                        request.prepayId = dataobject.getString("prepayid");
                        request.packageValue = dataobject.getString("package");
                        request.nonceStr = dataobject.getString("noncestr");
                        request.timeStamp = dataobject.getString("timestamp");
                        request.sign = dataobject.getString("sign");
                        api.sendReq(request);
                    } else {
                        showToast(2, "出错了,请重试");
                    }
                } catch (Exception ex) {
                    showToast(2, "出错了,请重试");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(2, "出错了,请重试");
            }
        });
    }

    /**
     * Runs on the main thread as the annotation requests; message codes other than the two checked
     * below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PayVipEvent event) {
        if (event.getMessagecode().equals("wx_paysuccess")) {
            // The success code alone is not taken as final: the order is looked up on the server
            // with the stored orderid before member data is saved.
            PayNet.WechatOrderSearch(orderid, mContext, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject object = (JSONObject) responseObj;
                    try {
                        boolean status = object.getBoolean("status");
                        if (status) {
                            JSONObject data = object.getJSONObject("data");
                            // Member info is set in the cache and then saved, and onCancel lets
                            // the caller close the dialog.
                            LXCacheMember.setInfo(data);
                            LXCacheMember.Save(mContext);
                            XXToast.showText(mContext, "开通会员成功");
                            if(listener != null)listener.onCancel();
                        } else {
                            showToast(2, "支付失败,请重试");
                        }
                    } catch (Exception ex) {
                        showToast(2, "发生错误，关闭重启应用即可");
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    showToast(2, "发生错误,请重试");
                }
            });
        } else if (event.getMessagecode().equals("wx_payerror")) {
            showToast(2, "支付失败,请重试");
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, normally
     * the main thread, so overlay and toast work happens there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    // Any earlier overlay is dismissed first, so at most one loading overlay is
                    // tracked at a time.
                    xxtoastloading = new XXToastLoading(mContext, msg.obj.toString());
                    xxtoastloading.show();
                    break;
                case 2:
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    if (msg.obj != null && !(msg.obj.equals(""))) {
                        XXToast.showText(mContext, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Queues a message rather than acting at once, so calls from network callbacks are applied in
     * send order on the handler's thread.
     */
    private void showToast(int code, String message) {
        Message msg = mHandler.obtainMessage();
        msg.what = code;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    /**
     * Only cancellation is reported; a successful payment also ends in onCancel.
     */
    public interface onClickListener {
        void onCancel();
    }
}
