package adapter.gdt2;

import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import app.ads2.GdtSdkInitializer;
import app.queue.QueueCallback;

/**
 * 广点通开屏（全屏）广告
 */
public final class SplashAdLoader {
    public UnifiedInterstitialAD gdtAd;

    /** Initialises and starts the GDT SDK; steps already done are not repeated. */
    public void init(Context context) {
        GdtSdkInitializer.init(context, new QueueCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure(Object object) {
            }
        });
    }
}
