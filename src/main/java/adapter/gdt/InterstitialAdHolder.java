/*
 * Pairs a loaded unified interstitial ad with the mediation callback for its events; the ad is
 * fixed at construction, while adCallback is assigned later and is null until then.
 */
package adapter.gdt;

import android.util.SparseArray;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.function.Function;

/**
 * 已加载的插屏广告及其事件回调
 */
public final class InterstitialAdHolder {
    public final UnifiedInterstitialAD interstitialAd;
    public Function<SparseArray<Object>, Object> adCallback;

    public InterstitialAdHolder(UnifiedInterstitialAD interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
