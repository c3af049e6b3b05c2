/*
 * Loads a second native express ad for the hour fragment once a queue callback reports success,
 * and puts it into the fragment's shared ad slot. onSuccess first destroys any ad view the
 * fragment already holds. It then builds a NativeExpressAD with its own listener and requests one
 * ad, and the listener writes the loaded view back into fragment.nativeExpressADView. A click on
 * the ad also dismisses the fragment's pay dialog. Nothing happens on queue failure or when no ad
 * comes back, so this loader ends the chain.
 */
package app.hour.ui;

import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ralmedor.hour.Page.hour.HourFragment;

import app.queue.QueueCallback;

import java.util.List;

public final class HourAdFallbackLoader implements QueueCallback {
    public final HourFragment fragment;

    public HourAdFallbackLoader(HourFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The old view is destroyed and the field cleared before the new request, so the fragment
        // holds at most one ad view at a time.
        NativeExpressADView nativeExpressADView = this.fragment.nativeExpressADView;
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            this.fragment.nativeExpressADView = null;
        }
        HourFragment hourFragment = this.fragment;
        // The listener is an anonymous inner class, so it reaches the fragment through
        // HourAdLoader's outer reference. The placement ID differs from the one used by
        // HourAdLoader.
        hourFragment.nativeExpressAD = new NativeExpressAD(hourFragment.context, new ADSize(311, -2), "YOUR_GDT_FALLBACK_NATIVE_PLACEMENT_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public final void onADClosed(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public final void onADExposure(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public final void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public final void onNoAD(AdError adError) {
            }

            @Override
            public final void onRenderFail(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public final void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public final void onADClicked(NativeExpressADView nativeExpressADView) {
                // The clicked view is destroyed and the pay dialog closed.
                // fragment.nativeExpressADView still refers to that view until the next onADLoaded
                // replaces it.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                Dialog dialog = HourAdFallbackLoader.this.fragment.payDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    HourAdFallbackLoader.this.fragment.payDialog = null;
                }
            }

            @Override
            public final void onADLoaded(List<NativeExpressADView> list) {
                // The previous view is released before it is replaced. Only the first entry is
                // kept, which matches the request for one ad; an empty list would make get(0)
                // throw.
                NativeExpressADView nativeExpressADView = HourAdFallbackLoader.this.fragment.nativeExpressADView;
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                    HourAdFallbackLoader.this.fragment.nativeExpressADView = null;
                }
                HourAdFallbackLoader.this.fragment.nativeExpressADView = list.get(0);
            }
        });
        // The video option must be set before loadAD, since it configures the request that
        // follows.
        this.fragment.nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(true).build());
        // The request is for a single ad. Results arrive later through the listener above, not as
        // a return value.
        this.fragment.nativeExpressAD.loadAD(1);
    }

    /**
     * A failed queue step loads nothing and leaves the current ad view in place.
     */
    @Override
    public final void onFailure(Object obj) {
    }
}
