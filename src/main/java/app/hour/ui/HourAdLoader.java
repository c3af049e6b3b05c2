/*
 * Loads the hour fragment's primary native express ad once a queue callback reports success, and
 * hands off to HourAdFallbackLoader when this placement has no ad. onSuccess releases the
 * fragment's current ad view, creates a NativeExpressAD bound to a listener, and requests one ad.
 * onADLoaded stores the result in fragment.nativeExpressADView, the same field the fallback
 * writes. The fallback starts only when LedgerStore.shouldShowPrompt() is true, through
 * GdtSdkInitializer.init, which receives the fallback loader as its callback.
 */
package app.hour.ui;

import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ralmedor.hour.Page.hour.HourFragment;

import app.ads2.GdtSdkInitializer;
import app.ledger.LedgerStore;
import app.queue.QueueCallback;

import java.util.List;
import java.util.Objects;

public final class HourAdLoader implements QueueCallback {
    public final HourFragment fragment;

    public HourAdLoader(HourFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The old view is destroyed and the field cleared first, so a reload never leaves two
        // views alive.
        NativeExpressADView nativeExpressADView = this.fragment.nativeExpressADView;
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            this.fragment.nativeExpressADView = null;
        }
        HourFragment hourFragment = this.fragment;
        // Both loaders assign fragment.nativeExpressAD. After a fallback, the fragment holds the
        // fallback's loader object instead of this one.
        hourFragment.nativeExpressAD = new NativeExpressAD(hourFragment.context, new ADSize(311, -2), "YOUR_GDT_NATIVE_PLACEMENT_ID", new NativeExpressAD.NativeExpressADListener() {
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
            public final void onRenderFail(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public final void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            // Falls back to the second placement when this one has no ad.
            @Override
            public final void onNoAD(AdError adError) {
                HourFragment hourFragment = HourAdLoader.this.fragment;
                // Throws NullPointerException right away if the fragment reference is null.
                Objects.requireNonNull(hourFragment);
                // When this check is false, nothing more is requested and the fragment keeps
                // whatever ad view it had.
                if (LedgerStore.shouldShowPrompt()) {
                    // The fallback loader's onSuccess runs as the init callback, so the second
                    // placement is requested only after init reports success.
                    GdtSdkInitializer.init(hourFragment.context, new HourAdFallbackLoader(hourFragment));
                }
            }

            @Override
            public final void onADClicked(NativeExpressADView nativeExpressADView) {
                // The clicked view is destroyed and the pay dialog dismissed. The fragment's
                // nativeExpressADView field is left pointing at that view until the next load.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                Dialog dialog = HourAdLoader.this.fragment.payDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    HourAdLoader.this.fragment.payDialog = null;
                }
            }

            @Override
            public final void onADLoaded(List<NativeExpressADView> list) {
                // The previous view is released before being replaced. Only the first loaded view
                // is kept, and an empty list would make get(0) throw.
                NativeExpressADView nativeExpressADView = HourAdLoader.this.fragment.nativeExpressADView;
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                    HourAdLoader.this.fragment.nativeExpressADView = null;
                }
                HourAdLoader.this.fragment.nativeExpressADView = list.get(0);
            }
        });
        // Video ads are set to play muted; the option must be set before loadAD.
        this.fragment.nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(true).build());
        // One ad is requested, and the outcome comes back through onADLoaded or onNoAD.
        this.fragment.nativeExpressAD.loadAD(1);
    }

    /**
     * A failed queue step starts no ad request.
     */
    @Override
    public final void onFailure(Object obj) {
    }
}
