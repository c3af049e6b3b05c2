/*
 * Shows a centred, full-width membership purchase dialog with a roughly fifteen-minute countdown,
 * and drives a WeChat payment from it. The pay button asks the server for an order and hands the
 * signed fields to the WeChat SDK. The dialog registers itself on EventBus so that a later
 * PayVipEvent can confirm the order by the stored order id and save member data. Closing, the
 * countdown running out and confirmed payment all go through the single onCancel callback.
 * Progress and error toasts are routed through a Handler.
 */
package com.ralmedor.hour.page.mine.vip;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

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

public class VipDialog extends Dialog
{
    TextView txt_time;
    Context context;
    /**
     * Set by PayDo from the server reply and read by the success event; it stays empty if the
     * order request never succeeded.
     */
    private String orderid = "";
    /**
     * The loading toast that is currently shown, or null; only the Handler replaces or dismisses
     * it, so at most one is visible.
     */
    XXToastLoading xxtoastloading;
    /**
     * The dialog never dismisses itself; the owner decides what onCancel does.
     */
    public interface onClickListener
    {
        void onCancel();
    }
    private onClickListener listener;
    public void setOnItemClickListener(onClickListener listener)
    {
        this.listener = listener;
    }

    public VipDialog(Context context)
    {

        super(context, R.style.DialogStyleCenter);

        this.context = context;
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCanceledOnTouchOutside(false);

        // Registering here, before any payment starts, is what lets Event receive the PayVipEvent
        // results from WeChat.
        EventBus.getDefault().register(this); //EventBus注册

        initViews(context);


        // Width is set after the content view exists so the layout spans the screen horizontally.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(layoutParams);
    }

    /**
     * Public so the owner can cancel the countdown; otherwise onFinish can still fire onCancel
     * after the dialog is closed.
     */
    public CountDownTimer timer;
    public void initViews(Context context)
    {
        final View view = View.inflate(context, R.layout.vip_dialog, null);

        ImageView img_close = view.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(listener != null)
                {
                    listener.onCancel();
                }

            }
        });

        txt_time = view.findViewById(R.id.txt_time);

        TextView btnpay = view.findViewById(R.id.btnpay);


        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayDo();
            }
        });



        // Shown until the first tick, and it matches the first tick's text for 899 seconds.
        txt_time.setText("14分钟59秒后过期");


        // initViews is public and could run again, so any earlier countdown is stopped before a
        // new one starts.
        if(timer!=null)
        {
            timer.cancel();;
        }

        // A one-element array, because the anonymous timer must change the value and can only
        // capture effectively final locals.
        int[] allsection = {899};
        // Runs for just under 899 seconds and ticks each second, so onTick runs about 899 times
        // before onFinish.
        timer = new CountDownTimer(allsection[0]*1000-1,1000)
        {

            @Override
            public void onTick(long millisUntilFinished) {


                // ishour is whole minutes and isminute is the leftover seconds. For example, 65
                // gives 1 and 5, shown as "01分钟05秒". The counter is decremented after reading, so
                // the first tick shows 14 and 59.
                int ishour = Integer.parseInt(String.valueOf(Math.floor(allsection[0]/60)).split("[.]")[0]);
                int isminute = allsection[0]%60;
                allsection[0] -= 1;

                if(ishour<10)
                {
                    txt_time.setText("0"+ishour+"分钟"+(isminute<10?"0":"")+isminute+"秒后过期");
                }else
                {
                    txt_time.setText(ishour+"分钟"+(isminute<10?"0":"")+isminute+"秒后过期");
                }



            }

            @Override
            public void onFinish() {

                // Expiry is reported the same way as closing the dialog.
                if(listener != null)
                {
                    listener.onCancel();
                }

            }
        }.start();



        this.setContentView(view);

    }

    /**
     * The 2 passed to WechatOrder selects the product on the server side. A loading toast is up
     * until a reply or failure dismisses it.
     */
    private void PayDo()
    {
        showToast(1,"正在支付");
        PayNet.WechatOrder(2, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {

                JSONObject jsonrsp = (JSONObject) obj;

                try {

                    // A false status or any missing field ends in the same retry toast.
                    boolean itype = jsonrsp.getBoolean("status");
                    if (itype) {
                        showToast(2,"");
                        JSONObject jsondata = jsonrsp.getJSONObject("data");

                        // Kept for the order query that runs after WeChat reports success.
                        orderid = jsondata.getString("orderid");
                        String appid = jsondata.getString("appid");
                        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);

                        PayReq request = new PayReq();
                        request.appId = appid;
                        request.partnerId = jsondata.getString("partnerid");
                        request.prepayId = jsondata.getString("prepayid");
                        request.packageValue = jsondata.getString("package");
                        request.nonceStr = jsondata.getString("noncestr");
                        request.timeStamp = jsondata.getString("timestamp");
                        request.sign = jsondata.getString("sign");



                        // Only hands off to the WeChat app. The outcome comes back later as a
                        // PayVipEvent, not from this call.
                        api.sendReq(request);



                    } else {

                        showToast(2,"出错了,请重试");

                    }

                } catch (Exception e) {

                    showToast(2,"出错了,请重试");

                }

            }

            @Override
            public void onFailure(Object obj) {

                showToast(2,"出错了,请重试");

            }
        });
    }

    /**
     * Delivered on the main thread. A success code triggers a server check of the order rather
     * than being trusted alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PayVipEvent event)
    {
        if(event.getMessagecode().equals("wx_paysuccess"))
        {
            PayNet.WechatOrderSearch(orderid ,context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object obj) {

                    JSONObject jsonrsp = (JSONObject) obj;

                    try {

                        boolean itype = jsonrsp.getBoolean("status");
                        if (itype) {


                            // Member data is replaced and saved only after the server confirms the
                            // order.
                            LXCacheMember.setInfo(jsonrsp.getJSONObject("data"));
                            LXCacheMember.Save(context);

                            XXToast.showText(context,"开通会员成功");


                            if(listener != null)
                            {
                                listener.onCancel();
                            }

                        } else {

                            showToast(2,"支付失败,请重试");

                        }

                    } catch (Exception e) {

                        showToast(2,"发生错误，关闭重启应用即可");

                    }

                }

                @Override
                public void onFailure(Object obj) {

                    showToast(2,"发生错误,请重试");

                }
            });
        }else if(event.getMessagecode().equals("wx_payerror"))
        {
            showToast(2,"支付失败,请重试");
        }
    }

    /**
     * Type 1 shows a loading toast with the text. Type 2 dismisses it and shows the text as a
     * normal toast if it is not empty.
     */
    private void showToast(int show, String text) {
        Message message = mHandler.obtainMessage();
        message.what = show;
        message.obj = text;
        mHandler.sendMessage(message);
    }

    /**
     * Created with the looper of the thread that builds the dialog, so toast work runs there
     * whatever thread the network callbacks use.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Dismisses any earlier loading toast first, so repeated pay taps do not stack
                // loaders.
                case 1: {

                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }

                    xxtoastloading = new XXToastLoading(context, msg.obj.toString());
                    xxtoastloading.show();

                    break;
                }
                case 2: {

                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }

                    // PayDo's success path passes "" just to hide the loader without showing a
                    // message.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(context, msg.obj.toString());
                    }

                    break;
                }
            }
        }
    };
}
