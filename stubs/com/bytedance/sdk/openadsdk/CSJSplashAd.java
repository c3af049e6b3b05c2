// Stand-in for Pangle/CSJ's CSJSplashAd (the library isn't published): shows a blank splash, then closes it.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public final class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** Close type reported when the splash ends by itself (its countdown ran out). */
    private static final int CLOSE_TYPE_COUNTDOWN = 2;

    private final String codeId;
    private SplashAdListener listener;

    CSJSplashAd(String codeId) {
        this.codeId = codeId;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** Adds a blank view to the container, then reports show and close on the main looper. */
    public void showSplashView(ViewGroup container) {
        container.addView(new View(container.getContext()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSplashAdShow(CSJSplashAd.this);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSplashAdClose(CSJSplashAd.this, CLOSE_TYPE_COUNTDOWN);
                        }
                    }
                });
            }
        });
    }

    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager() {
            @Override
            public MediationAdEcpmInfo getShowEcpm() {
                return new MediationAdEcpmInfo("0", "pangle", codeId);
            }
        };
    }
}
