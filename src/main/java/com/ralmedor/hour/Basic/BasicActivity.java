/*
 * Base activity whose helpers show a loading toast, show a short text toast or close the loading
 * toast. They do this by posting numbered messages to a main-looper handler, so callers on any
 * thread get the work done on the UI thread in posting order. It also fills bannerContainer with a
 * banner ad once the ad SDK initializer reports success, or tears the banner down when
 * LedgerStore.shouldShowPrompt() is false. startActivityForResult drops launches made less than a
 * second after the previous attempt. The helpers read the public context, activity and
 * bannerContainer fields, so these are set before the helpers run.
 */
package com.ralmedor.hour.Basic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;

import app.ads2.GdtSdkInitializer;
import com.ralmedor.hour.page.dialog.AlertDialog;
import app.ledger.LedgerStore;
import app.queue.QueueCallback;
import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.assembly.toast.XXToast;

public class BasicActivity extends FragmentActivity {

    public BasicActivity context;
    public BasicActivity activity;

    /**
     * Time of the last startActivityForResult attempt, accepted or ignored; it starts at 0, so the
     * first launch passes the one-second check.
     */
    public long lastStartTime;
    public NavigationBarView navigationBar;
    /**
     * Loading toast now on screen, or null; within this class only the handler reads and replaces
     * it, so this happens on the main thread.
     */
    public XXToastLoading messageDialog;
    public AlertDialog progressDialog;

    public boolean adEnabled = true;
    public UnifiedBannerView bannerView;
    /**
     * Parent view for the banner; while it is null, loadBannerAd does nothing.
     */
    public ViewGroup bannerContainer = null;
    public boolean bannerReady = true;

    /**
     * These three post rather than act, so the matching handler case runs later on the main
     * thread, after anything posted earlier.
     */
    public final void progressOperation(final String status) {
        messageHandler.sendMessage(messageHandler.obtainMessage(1, status));
    }
    public final void messageOperation(final String status) {
        messageHandler.sendMessage(messageHandler.obtainMessage(2, status));
    }
    public final void closeOperation() {
        messageHandler.sendMessage(messageHandler.obtainMessage(3));
    }
    /**
     * showMessageDialog and showLoading both open the loading toast, showToast closes it and shows
     * text, and dismissMessageDialog only closes it.
     */
    public final void showMessageDialog(final String status) { progressOperation(status); }
    public final void showLoading(final String status) { progressOperation(status); }
    public final void showToast(final String status) { messageOperation(status); }
    public final void dismissMessageDialog() { closeOperation(); }

    // 1: 显示加载框  2: 关闭加载框并提示消息  3: 关闭加载框
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            // Each case first dismisses and clears any open loading toast, so the handler never
            // leaves two of them showing.
            switch (message.what) {
                case 1: {
                    if (messageDialog != null) {
                        messageDialog.dismiss();
                        messageDialog = null;
                    }
                    // message.obj is the status string and is turned into text with toString(), so
                    // a null status here throws on the main thread.
                    messageDialog = new XXToastLoading(context, message.obj.toString());
                    messageDialog.show();
                }
                break;
                case 2: {
                    if (messageDialog != null) {
                        messageDialog.dismiss();
                        messageDialog = null;
                    }
                    // A null or empty status leaves only the closing step, so messageOperation("")
                    // acts like closeOperation().
                    if(message.obj != null && !message.obj.equals("")) {
                        XXToast.showText(context, message.obj.toString());
                    }
                }
                break;
                case 3:
                    if (messageDialog != null) {
                        messageDialog.dismiss();
                        messageDialog = null;
                    }
                    break;
            }
        }
    };

    /**
     * A second call finds progressDialog null and returns; the field is cleared even if the dialog
     * was no longer showing.
     */
    public final void closeProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public final void dismissProgressDialog() { closeProgressDialog(); }
    public final void loadBanner() { loadBannerAd(); }
    public final void showBanner() { loadBannerAd(); }

    /**
     * The banner is built only inside the initializer's onSuccess callback, so the container can
     * keep its old state for a while after this returns.
     */
    public final void loadBannerAd() {
        if(bannerContainer != null) {
            if(LedgerStore.shouldShowPrompt()) {
                GdtSdkInitializer.init(context, new QueueCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
                    @Override
                    public void onSuccess(Object extra) {
                        // Removes and destroys the previous banner first, so repeated calls
                        // replace it instead of stacking banners in the container.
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
                            // Width is the display width in pixels and height is width / 6.4; for
                            // example, 1080 px wide gives 168.75, rounded to 169 px.
                            bannerContainer.addView(bannerView, new FrameLayout.LayoutParams(screenSize.x,
                                    Math.round(screenSize.x / (640f / 100))));
                            bannerContainer.setVisibility(View.VISIBLE);
                            // Loading starts only after the view is attached and the container is
                            // visible; any exception in this block is swallowed.
                            bannerView.loadAD();
                        } catch (Exception ignored) {

                        }
                    }

                    // On initializer failure nothing changes: an existing banner stays and the
                    // container keeps its visibility.
                    @Override
                    public void onFailure(Object error) {
                    }
                });
            } else {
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
        // The timestamp updates even for ignored calls, so attempts every 600 ms keep being
        // dropped until one comes a full second after the previous attempt.
        lastStartTime=time;
        if(!isFastClick){
            super.startActivityForResult(intent, requestCode, options);

        }
    }


    /**
     * This PersistableBundle overload is final, so subclasses cannot override it; it only forwards
     * to the superclass.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

}
