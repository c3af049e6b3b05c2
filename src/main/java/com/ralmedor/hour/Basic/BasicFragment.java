/*
 * Base fragment that offers the host screen the same posted loading-toast and text-toast helpers,
 * here limited to opening and replacing. It also offers the same banner loading into
 * bannerContainer after the ad SDK initializer succeeds, and hides the container when
 * LedgerStore.shouldShowPrompt() is false. Toast work runs on a main-looper handler in the order
 * it was posted. Repeat startActivityForResult calls within one second are dropped. The public
 * context, activity and bannerContainer fields are read by these helpers and are set before use.
 */
package com.ralmedor.hour.Basic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import app.ads2.GdtSdkInitializer;
import com.ralmedor.hour.page.dialog.AlertDialog;
import app.ledger.LedgerStore;
import app.queue.QueueCallback;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.assembly.toast.XXToast;

public class BasicFragment extends Fragment {

    public FragmentActivity context;
    public FragmentActivity activity;

    /**
     * Time of the last launch attempt; updated on ignored attempts too, and 0 at first, so the
     * first launch goes through.
     */
    public long lastStartTime;
    public XXToastLoading messageDialog;
    public AlertDialog progressDialog;

    public boolean adEnabled = true;
    public UnifiedBannerView bannerView;
    public ViewGroup bannerContainer = null;

    /**
     * Both helpers only post a message; the toast changes later on the main thread.
     */
    public final void progressOperation(final String status) {
        messageHandler.sendMessage(messageHandler.obtainMessage(1, status));
    }
    public final void messageOperation(final String status) {
        messageHandler.sendMessage(messageHandler.obtainMessage(2, status));
    }
    public final void showMessageDialog(final String status) { progressOperation(status); }
    public final void showToast(final String status) { messageOperation(status); }

    // 1: 显示加载框  2: 关闭加载框并提示消息
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            // There are only two cases here, so a message with any other what value is ignored,
            // and each case clears the old loading toast first.
            switch (message.what) {
                case 1: {
                    if (messageDialog != null) {
                        messageDialog.dismiss();
                        messageDialog = null;
                    }
                    // The status is converted with toString(), so progressOperation needs a
                    // non-null string.
                    messageDialog = new XXToastLoading(context, message.obj.toString());
                    messageDialog.show();
                }
                break;
                case 2: {
                    if (messageDialog != null) {
                        messageDialog.dismiss();
                        messageDialog = null;
                    }
                    // A null or empty text only closes the loading toast and shows nothing.
                    if(message.obj != null && !message.obj.equals("")) {
                        XXToast.showText(context, message.obj.toString());
                    }
                }
                break;
            }
        }
    };

    /**
     * Dismisses without an isShowing check, then clears the field so later calls do nothing.
     */
    public final void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void dismissProgressDialog() { closeProgressDialog(); }
    public final void loadBanner() { loadBannerAd(); }

    /**
     * Works asynchronously: the banner is made in onSuccess of the initializer callback, not when
     * this method returns.
     */
    public final void loadBannerAd() {
        if(bannerContainer != null) {
            if(LedgerStore.shouldShowPrompt()) {
                GdtSdkInitializer.init(context, new QueueCallback() {
                    @Override
                    public void onSuccess(Object extra) {
                        // The old banner is detached and destroyed before a new one is made, so
                        // each call keeps at most one banner in the container.
                        if (bannerView != null) {
                            bannerContainer.removeView(bannerView);
                            bannerView.destroy();
                        }
                        try {
                            bannerView = new UnifiedBannerView(activity, "YOUR_GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
                                @Override
                                public void onNoAD(AdError error) {
                                }

                                @Override
                                public void onADReceive() {
                                }

                                @Override
                                public void onADExposure() {
                                }

                                @Override
                                public void onADClosed() {
                                }

                                @Override
                                public void onADClicked() {
                                }

                                @Override
                                public void onADLeftApplication() {
                                }
                            });
                            // 横幅宽度为屏幕宽度，高度为宽度的 1/6.4
                            Point screenSize = new Point();
                            activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
                            // Height is width / 6.4 rounded; for example, a 720 px width gives
                            // 112.5, which Math.round makes 113 px.
                            bannerContainer.addView(bannerView, new FrameLayout.LayoutParams(screenSize.x,
                                    Math.round(screenSize.x / (640f / 100))));
                            bannerContainer.setVisibility(View.VISIBLE);
                            // Loading begins after attachment and making the container visible;
                            // exceptions here are swallowed silently.
                            bannerView.loadAD();
                        } catch (Exception ignored) {

                        }
                    }

                    // If the initializer fails, the current banner and container visibility stay
                    // as they were.
                    @Override
                    public void onFailure(Object error) {
                    }
                });
            } else {
                // Destroys any current banner and sets the container to GONE so it takes no layout
                // space.
                if(bannerView != null) {
                    bannerContainer.removeView(bannerView);
                    bannerView.destroy();
                }
                bannerContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // 1秒内重复启动则忽略
        long time=System.currentTimeMillis();
        long timeD=time-lastStartTime;
        boolean isFastClick=  (timeD < 1000) ;
        // Recording the time before the check means bursts of taps stay blocked until a full
        // second passes between two attempts.
        lastStartTime=time;
        if(!isFastClick){
            super.startActivityForResult(intent, requestCode, options);

        }
    }


    /**
     * Only forwards to the superclass; setup of the public fields happens elsewhere.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
