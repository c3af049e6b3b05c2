/*
 * A centered modal that offers two options: opening the VIP page, or watching a rewarded video ad.
 * Tapping the ad button loads a rewarded video, retrying once if the load fails, and shows it once
 * the video is cached. The reward callbacks raise isloadgift. When the ad closes, or the close
 * area is tapped, the listener gets onOk if a reward was earned and onCancel otherwise. The
 * loading indicator is shown and hidden only through messages to mHandler.
 */
package com.ralmedor.hour.page.statistics.cusstatistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.hour.Ad.AdConfig;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Router;

public class CtvAdVipDialog extends Dialog {
    private Context context;
    private Activity activity;
    /**
     * Receives the outcome from both the close area and the ad's close event; while it is null,
     * those events do nothing.
     */
    private CtvAdVipDialog.onClickListener listener;
    private RelativeLayout view_close;
    private TextView txtinfo, btnvip, btnad;
    /**
     * The loading indicator now on screen, or null; only mHandler creates or dismisses it.
     */
    XXToastLoading xxtoastloading;
    private String infostr = "";
    private String adstr = "";
    /**
     * Counts failed loads for the current ad-button tap, which allows at most two load attempts.
     */
    private int loadadcount = 0;
    /**
     * Set by either reward callback, and read on close to choose between onOk and onCancel.
     */
    private Boolean isloadgift=false;
    public void setOnItemClickListener(CtvAdVipDialog.onClickListener listener) {
        this.listener = listener;
    }

    public CtvAdVipDialog(Context context, Activity activity, String infostr, String adstr) {
        super(context, R.style.DialogStyleCenter);
        this.context = context;
        this.activity = activity;
        setCanceledOnTouchOutside(false);
        //设置点周边不可取消
        this.infostr = infostr;
        this.adstr = adstr;
        initViews(context);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);//设置对话框居中显示
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void initViews(Context context) {
        View view = View.inflate(context, R.layout.ctvadvipdialog, null);
        view_close = (RelativeLayout) view.findViewById(R.id.view_close);
        // The dialog does not dismiss itself here; the listener decides what happens next.
        view_close.setOnClickListener(v -> {
            if (listener != null) {
                if (listener != null) {
                    if(isloadgift){
                        listener.onOk();
                    }else{
                        listener.onCancel();
                    }
                }
            }
        });
        txtinfo = (TextView) view.findViewById(R.id.txtinfo);
        txtinfo.setText(infostr);
        btnvip = (TextView) view.findViewById(R.id.btnvip);
        btnad = (TextView) view.findViewById(R.id.btnad);
        btnad.setText(adstr);
        btnvip.setOnClickListener(v -> {
            Router.goVipPage(context);
        });
        btnad.setOnClickListener(v -> {
            // Resetting the counter on each tap gives every tap its own retry.
            loadadcount=0;
            showToast(1,"加载中...");
            loadadplay();
        });
        setContentView(view);
    }
    /**
     * Requests a rewarded video for the slot id from AdConfig, marked for real-time loading, and
     * calls itself again from onError to retry.
     */
    private void loadadplay(){
        //创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.shipinCode())
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.LOAD)//标注此次的广告请求用途为实时加载
                .build();
        //请求激励视频广告，失败时重试一次
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // First failure: count becomes 1, which is below 2, so the load is retried. Second
                // failure: count becomes 2, so the loader is hidden with empty text and no message
                // toast appears.
                loadadcount+=1;
                if(loadadcount<2){
                    loadadplay();
                }else{
                    showToast(2,"");
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // Hides the loader, then plays the ad over the activity given to the constructor.
                showToast(2,"");
                ad.showRewardVideoAd(activity);
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // Closing the ad reports the same outcome as the dialog's close area,
                        // based on whether a reward callback fired.
                        if (listener != null) {
                                if(isloadgift){
                                    listener.onOk();
                                }else{
                                    listener.onCancel();
                                }
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // This callback and onRewardArrived both mark the reward as earned, so a
                        // later close reports onOk.
                        isloadgift=true;
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        isloadgift=true;
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }
    /**
     * 通过Handler显示(1)或关闭(2)加载提示
     */
    private void showToast(int msgid,String tips) {
        // Sends each indicator change through mHandler, which runs it on the looper of the thread
        // that created the dialog.
        Message msg = mHandler.obtainMessage();
        msg.what = msgid;
        msg.obj = tips;
        mHandler.sendMessage(msg);
    }

    /**
     * Message 1 replaces any current indicator with a new one showing the given text. Message 2
     * dismisses the indicator and shows a plain toast only when text was supplied.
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
                    xxtoastloading = new XXToastLoading(context, msg.obj.toString());
                    xxtoastloading.show();
                    break;
                case 2:
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    // A null or empty text only hides the loader, which is how showToast(2, "") is
                    // used.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };
    public interface onClickListener {
        void onOk();

        void onCancel();
    }
}
