/*
 * Translates GDT unified banner callbacks into actions on the shared BannerHolder. The first load
 * outcome sets a price where bidding applies and tells the controller's callback of success or
 * failure. Later exposure, close, leave-application and click callbacks are each forwarded to the
 * holder's mGMAd as a fresh event array. The holder's reported flag makes load success and load
 * failure one-shot and mutually exclusive.
 */
package adapter.gdt2;

import android.util.SparseArray;

import app.ads.AdEventReporter;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

public final class BannerAdListener implements UnifiedBannerADListener {
    public final GdtAdLoader.BannerHolder wrapper;

    public BannerAdListener(GdtAdLoader.BannerHolder bannerHolder) {
        this.wrapper = bannerHolder;
    }

    @Override // com.qq.e.ads.banner2.UnifiedBannerADListener
    public final void onADReceive() {
        GdtAdLoader.BannerHolder bannerHolder = this.wrapper;
        // Only the first of onADReceive or onNoAD is acted on; a repeat, or a later opposite
        // outcome, is ignored.
        if (bannerHolder.reported) {
            return;
        }
        bannerHolder.reported = true;
        if (this.wrapper.bannerView != null) {
            // Client bidding takes the exact eCPM, with non-positive values clamped (e.g. -1
            // becomes 0.0). Multi bidding takes only the eCPM level. Otherwise no price is set.
            if (this.wrapper.controller.callback.isClientBidding()) {
                int eCPM = this.wrapper.bannerView.getECPM();
                this.wrapper.setCpm(eCPM > 0 ? eCPM : 0.0d);
            } else if (this.wrapper.controller.callback.isMultiBidding()) {
                this.wrapper.setCpmLevel(this.wrapper.bannerView.getECPMLevel());
            }
        }
        // Success is still sent when bannerView is null, in which case no price was set.
        this.wrapper.controller.callback.notifyAdSuccess(this.wrapper, this.wrapper.mGMAd);
    }

    @Override // com.qq.e.ads.banner2.UnifiedBannerADListener
    public final void onNoAD(AdError adError) {
        GdtAdLoader.BannerHolder bannerHolder = this.wrapper;
        if (bannerHolder.reported) {
            return;
        }
        bannerHolder.reported = true;
        // A null error becomes code -1 with a fixed message, so the callback always receives both
        // a code and a text.
        this.wrapper.controller.callback.notifyAdFailed(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : "位置错误");
    }

    @Override // com.qq.e.ads.banner2.UnifiedBannerADListener
    public final void onADExposure() {
        // Forwarding is skipped silently while mGMAd is null; each event code gets its own new
        // array.
        if (this.wrapper.mGMAd != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            AdEventReporter.fillEvent(1008, sparseArray, -99999987, -99999985, Void.class);
            this.wrapper.mGMAd.apply(sparseArray);
        }
    }

    @Override // com.qq.e.ads.banner2.UnifiedBannerADListener
    public final void onADClosed() {
        if (this.wrapper.mGMAd != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            AdEventReporter.fillEvent(1014, sparseArray, -99999987, -99999985, Void.class);
            this.wrapper.mGMAd.apply(sparseArray);
        }
    }

    @Override // com.qq.e.ads.banner2.UnifiedBannerADListener
    public final void onADLeftApplication() {
        if (this.wrapper.mGMAd != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            AdEventReporter.fillEvent(1016, sparseArray, -99999987, -99999985, Void.class);
            this.wrapper.mGMAd.apply(sparseArray);
        }
    }

    @Override // com.qq.e.ads.banner2.UnifiedBannerADListener
    public final void onADClicked() {
        if (this.wrapper.mGMAd != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            AdEventReporter.fillEvent(1009, sparseArray, -99999987, -99999985, Void.class);
            this.wrapper.mGMAd.apply(sparseArray);
        }
    }
}
