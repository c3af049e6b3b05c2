/*
 * Shows the membership purchase screen and handles the payment result. onCreate inflates the
 * layout, registers with EventBus and the WeChat SDK, binds the plan, payment, agreement, restore
 * and submit views to click listeners, and tints text and icons with the theme color.
 * refreshSelection highlights whichever plan selectedType names. Payment results arrive as
 * StringHolder events on the main thread. On success the order in orderId is queried; a confirmed
 * order replaces the cached current user, saves preferences and closes the screen. The
 * subscription lasts from onCreate until onDestroy.
 */
package com.ralmedor.hour.Page.mine.vip;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import theme.ThemeColors;

import app.model2.StringHolder;

import helper.ActivityHelper;

import app.ledger.LedgerStore;

import app.net.PayApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import vip.pay.PayClickListener;
import vip.pay.VipPageClickListener;

import user.PreferenceStore;

import app.queue.QueueCallback;

import share.ShareActionClickListener;

import user.UserInfo;

public class VipActivity extends BasicActivity {
    public static final int defaultValue = 0;

    /**
     * It has to hold the order being paid before the success event arrives, because Event passes
     * it unchanged to PayApi.queryOrder.
     */
    public String orderId = "";

    /**
     * EventBus delivers on the main thread because of ThreadMode.MAIN, so the toasts and finish()
     * below can touch the UI directly. Only the two payment messages are acted on; any other
     * StringHolder value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(StringHolder holder) {
        String message = holder.value;
        if (message.equals("wx_paysuccess")) {
            // 拉取订单情况
            PayApi.queryOrder(
                    orderId,
                    context,
                    new QueueCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            JSONObject res = (JSONObject) response;
                            try {
                                // The server's status flag decides the outcome: true carries the
                                // refreshed account under data, false shows the payment-failed
                                // toast and the screen stays open.
                                boolean status = res.getBoolean("status");
                                if (status) {
                                    JSONObject data = res.getJSONObject("data");
                                    // 更新账号会员信息
                                    LedgerStore.currentUser = UserInfo.fromJson(data);
                                    // 更新本地存储
                                    PreferenceStore.save(context);
                                    // The cached user is replaced and persisted before finish(),
                                    // so the screen returned to can already read the updated user.
                                    activity.finish();
                                } else {
                                    showToast("支付失败,请重试");
                                }
                            } catch (Exception e) {
                                // Any exception from reading the response, building the user or
                                // saving lands here, and the screen stays open.
                                showToast("发生错误，关闭重启应用即可");
                            }
                        }

                        @Override
                        public void onFailure(Object response) {
                            showToast("发生错误,请重试");
                        }
                    }
            );
        } else if (message.equals("wx_payerror")) {
            showToast("支付失败,请重试");
        }
    }

    /**
     * Which plan option is highlighted. refreshSelection styles the views for 100 or 1 and leaves
     * them untouched for any other value; it starts at 100.
     */
    public int selectedType = 100;

    public RelativeLayout layoutOption1;
    public RelativeLayout layoutOption2;
    public LinearLayout layoutWeChat;
    public TextView titleOption1;
    public TextView titleOption2;
    public LinearLayout layoutAlipay;
    public TextView badgeOption1;
    public TextView priceOption1;
    public TextView priceOption2;
    public TextView agreementView;
    public TextView restoreView;
    public TextView submitButton;

    /**
     * Recolors both option blocks, their titles, their prices and the badge from selectedType.
     * Call it again after changing selectedType, since nothing else restyles these views. It needs
     * the views found in onCreate, so it cannot run before them.
     */
    public void refreshSelection() {
        if (selectedType == 100) {
            titleOption1.setTextColor(ContextCompat.getColor(context, R.color.white));
            titleOption2.setTextColor(ContextCompat.getColor(context, R.color.white));
            badgeOption1.setBackgroundColor(ThemeColors.themeColor);
            priceOption1.setTextColor(ContextCompat.getColor(context, R.color.black));
            priceOption2.setTextColor(ThemeColors.themeColor);
            layoutOption1.setBackgroundColor(ContextCompat.getColor(context, R.color.default_page));
            layoutOption2.setBackgroundColor(ThemeColors.themeColor);
        } else if (selectedType == 1) {
            titleOption1.setTextColor(ContextCompat.getColor(context, R.color.black));
            titleOption2.setTextColor(ThemeColors.themeColor);
            badgeOption1.setBackgroundColor(ContextCompat.getColor(context, R.color.default_page));
            priceOption1.setTextColor(ContextCompat.getColor(context, R.color.white));
            priceOption2.setTextColor(ContextCompat.getColor(context, R.color.white));
            layoutOption2.setBackgroundColor(ContextCompat.getColor(context, R.color.default_page));
            layoutOption1.setBackgroundColor(ThemeColors.themeColor);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ActivityHelper.initStatusBar(this);
        ActivityHelper.initWindow(this);
        // activity and context are inherited fields read by the listeners and the event callback,
        // so they are set before anything uses them.
        activity = this;
        context = this;
        navigationBar = findViewById(R.id.navigation_bar);
        navigationBar.setup(activity, "");
        // 注册事件
        EventBus.getDefault().register(this);
        // 注册微信应用
        IWXAPI wx = WXAPIFactory.createWXAPI(context, null);
        // The app id is registered in onCreate, ahead of any click on the payment views.
        wx.registerApp("YOUR_WX_APP_ID");
        /** 视图组件赋值 */
        layoutOption1 = findViewById(R.id.layout_option1);
        layoutOption2 = findViewById(R.id.layout_option2);
        layoutWeChat = findViewById(R.id.layout_wechat);
        titleOption1 = findViewById(R.id.title_option1);
        titleOption2 = findViewById(R.id.title_option2);
        layoutAlipay = findViewById(R.id.layout_alipay);
        badgeOption1 = findViewById(R.id.badge_option1);
        priceOption1 = findViewById(R.id.price_option1);
        priceOption2 = findViewById(R.id.price_option2);
        agreementView = findViewById(R.id.agreement_view);
        restoreView = findViewById(R.id.restore_view);

        // 选项定位
        refreshSelection();
        // 设置点击事件
        layoutWeChat.setOnClickListener(new VipPageClickListener(this ,0));
        // Each listener gets this activity plus an integer code that selects its action, e.g.
        // PayClickListener with 0 here and with 1 on the submit button.
        layoutAlipay.setOnClickListener(new PayClickListener(this, 0));
        agreementView.setOnClickListener(new ShareActionClickListener(this, 3));
        restoreView.setOnClickListener(new VipPageClickListener(this ,1));

        /** 为选中效果的文字元素设置主题色 */
        // 标题色
        TextView title = findViewById(R.id.title);
        // The theme tints are applied only once here, so a later change to ThemeColors.themeColor
        // is not shown until the screen is created again.
        title.setTextColor(ThemeColors.themeColor);
        // 描述色
        TextView desc = findViewById(R.id.desc);
        desc.setTextColor(ThemeColors.themeColor);
        // 价格色
        TextView price = findViewById(R.id.price);
        price.setTextColor(ThemeColors.themeColor);
        // 权益图标色
        ImageView billBg = findViewById(R.id.bill_bg);
        billBg.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        // 权益图标
        ImageView statisticalBg = findViewById(R.id.statistical_bg);
        statisticalBg.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        // 权益图标
        ImageView syncBg = findViewById(R.id.sync_bg);
        syncBg.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        // 权益图标
        ImageView familyBg = findViewById(R.id.family_bg);
        familyBg.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        // 下单按钮
        submitButton = findViewById(R.id.submit_button);
        submitButton.setBackgroundColor(ThemeColors.themeColor);
        submitButton.setOnClickListener(new PayClickListener(this, 1));
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from holding this activity and
        // delivering payment events to a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
