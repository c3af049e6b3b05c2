/*
 * Loads one native express ad from the main placement into the hour-list fragment after the ad
 * queue succeeds, sharing nativeAd and nativeAdView with ExpressAdLoader. If the SDK reports no ad
 * and LedgerStore.shouldShowPrompt() allows it, the SDK is initialized again with an
 * ExpressAdLoader, which tries the fallback placement once. That loader ignores its own no-ad
 * result, so the chain stops there. Loaded views replace and destroy any earlier one, and a click
 * destroys the clicked view and closes subjectDialog.
 */
package app.hour.listeners;

import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ralmedor.hour.Page.hourlist.HourListFragment;

import app.ads2.GdtSdkInitializer;
import app.ledger.LedgerStore;
import app.queue.QueueCallback;

import java.util.List;

public final class ExpressAdWithFallbackLoader implements QueueCallback {
    public final HourListFragment fragment;

    @Override
    public final void onSuccess(Object result) {
        // Any view left from an earlier load is destroyed first, including one placed by the
        // fallback loader.
        NativeExpressADView old = fragment.nativeAdView;
        if (old != null) {
            old.destroy();
            fragment.nativeAdView = null;
        }
        fragment.nativeAd = new NativeExpressAD(fragment.context, new ADSize(311, -2), "YOUR_GDT_PLACEMENT_ID_MAIN",
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public final void onADLoaded(List<NativeExpressADView> adList) {
                        NativeExpressADView previous = fragment.nativeAdView;
                        if (previous != null) {
                            previous.destroy();
                            fragment.nativeAdView = null;
                        }
                        // Only the first returned view is stored on the fragment.
                        fragment.nativeAdView = adList.get(0);
                    }

                    @Override
                    public final void onRenderFail(NativeExpressADView adView) {
                    }

                    @Override
                    public final void onRenderSuccess(NativeExpressADView adView) {
                    }

                    @Override
                    public final void onADExposure(NativeExpressADView adView) {
                    }

                    @Override
                    public final void onADClicked(NativeExpressADView adView) {
                        // adView is checked for null before destroy; subjectDialog is dismissed
                        // and cleared only if one is open.
                        if (adView != null) adView.destroy();
                        Dialog progress = fragment.subjectDialog;
                        if (progress != null) {
                            progress.dismiss();
                            fragment.subjectDialog = null;
                        }
                    }

                    @Override
                    public final void onADClosed(NativeExpressADView adView) {
                    }

                    @Override
                    public final void onADLeftApplication(NativeExpressADView adView) {
                    }

                    @Override
                    public final void onNoAD(AdError err) {
                        // The fallback runs only when shouldShowPrompt is true. Otherwise the
                        // fragment stays without an ad view, since the old one was destroyed in
                        // onSuccess.
                        if (LedgerStore.shouldShowPrompt()) {
                            GdtSdkInitializer.init(fragment.context, new ExpressAdLoader(fragment));
                        }
                    }
                });
        // Autoplay policy 1 and muted autoplay are set before a single ad is requested.
        fragment.nativeAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .build());
        fragment.nativeAd.loadAD(1);
    }

    public ExpressAdWithFallbackLoader(HourListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Object error) {
    }
}
