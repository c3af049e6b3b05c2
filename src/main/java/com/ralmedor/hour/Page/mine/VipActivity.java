/*
 * Membership purchase through WeChat Pay. Tapping btnDo makes PayDo ask the server, through
 * XXVipPay.WXpay, for a signed order; it keeps the orderid and hands the signed fields to the
 * WeChat SDK as a PayReq. The payment result comes back as a PayVipEvent on EventBus, which this
 * activity listens to from onCreate until onDestroy. On success it confirms the order with
 * XXVipPay.PaySuccessForWechat using the saved orderid, stores the returned user info in XXToken
 * and closes. Failures show a toast, and a confirmation the server rejects is also recorded
 * through XXError.
 */
package com.ralmedor.hour.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.Event.PayVipEvent;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Token.XXToken;
import com.ralmedor.hour.Token.XXVipPay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VipActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private Context context;
    private View view_statusbar;
    private NavigationBarView view_navigationbar;
    private TextView btnDo;
    /**
     * Written by PayDo when the server returns an order and read by Event when confirming it. It
     * stays empty until an order has been received.
     */
    private String orderid="";

    public static void start(Context context) {
        Intent intent = new Intent(context, VipActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        StatusBarUtil.setTranslucent(this);
        // 状态栏字体设置
        StatusBarUtil.setDarkMode(this);

        setContentView(R.layout.activity_vip);

        this.activity = this;
        this.context = this;

        view_navigationbar = super.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("", "#FFFFFFFF");
        view_navigationbar.setLeftImgColor("#FFFFFFFF");
        view_navigationbar.setClickCallback(new NavigationBarView.ClickCallback() {
            @Override
            public void onBackClick() {
                activity.finish();
            }
        });


        //注册EventBus注册
        EventBus.getDefault().register(this);
        //注册Wechat
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        btnDo = findViewById(R.id.btnDo);
        btnDo.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnDo:
                PayDo();
                break;
            default:
                break;
        }
    }

    /**
     * The two steps must run in order: PayDo has to set orderid before the success event arrives,
     * since Event sends that orderid to the server.
     */
    private void PayDo(){
        XXVipPay.WXpay(context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response must hold a boolean Status. When Status is true, it must also hold
                // a Data object with every PayReq field. A false Status does nothing. A missing
                // key or a wrong type throws and is caught below.
                JSONObject json = (JSONObject)responseObj;
                try {
                    if(json.getBoolean("Status")){
                        JSONObject Data= json.getJSONObject("Data");
                        orderid = Data.getString("orderid");
                        String appid = Data.getString("appid");
                        // sendReq only hands the request to WeChat. The outcome does not come back
                        // through this callback but later, as a PayVipEvent handled by Event.
                        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appid);
                        PayReq  request = new PayReq();
                        request.appId = appid;
                        request.partnerId = Data.getString("partnerid");
                        request.prepayId = Data.getString("prepayid");
                        request.packageValue = Data.getString("package");
                        request.nonceStr = Data.getString("noncestr");
                        request.timeStamp = Data.getString("timestamp");
                        request.sign = Data.getString("sign");
                        wxapi.sendReq(request);
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXToast.showText(context, "发生错误，关闭重启应用即可");
            }
        });
    }


    /**
     * 监听pay事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PayVipEvent event) {
        // The code "wx_paysuccess" is not enough on its own to grant membership; that happens only
        // when the server confirms the order with a true Status. Codes other than the two checked
        // here are ignored.
        if (event.getMessagecode().equals("wx_paysuccess")) {
            XXVipPay.PaySuccessForWechat(orderid, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject json = (JSONObject) responseObj;
                    try {
                        if (json.getBoolean("Status")) {
                            // The Data object from the confirmation replaces the stored token info
                            // and is saved before the activity finishes.
                            XXToken.setInfo(json.getJSONObject("Data"));
                            XXToken.Save(context);
                            XXToast.showText(context, "开通会员成功");
                            activity.finish();
                        } else {
                            XXToast.showText(context, "支付失败");
                            // Records the rejection under the code Pay_Error_01, with the server's
                            // Message as detail.
                            XXError.AddError(context, "", "Pay_Error_01", json.getString("Message"));
                        }
                    } catch (Exception e) {
                        XXToast.showText(context, "发生错误，关闭重启应用即可");
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    XXToast.showText(context, "发生错误，关闭重启应用即可");
                }
            });
        } else if (event.getMessagecode().equals("wx_payerror")) {
            // A reported payment error only shows a toast; no server call is made.
            XXToast.showText(context, "支付失败");
        }
    }
}
