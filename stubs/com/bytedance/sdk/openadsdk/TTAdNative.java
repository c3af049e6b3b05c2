// Stand-in for Pangle/CSJ's TTAdNative (the library isn't published): every request fills at once with a blank ad.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public final class TTAdNative {

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    TTAdNative() {
    }

    /** Reports load success and then render success on the main looper. */
    public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeoutMs) {
        final CSJSplashAd ad = new CSJSplashAd(adSlot.getCodeId());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }

    /** Reports the loaded ad and then that its video is cached, on the main looper. */
    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        final TTRewardVideoAd ad = new TTRewardVideoAd();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
