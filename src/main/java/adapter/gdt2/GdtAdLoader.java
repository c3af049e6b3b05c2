package adapter.gdt2;

import android.util.SparseArray;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.pi.LADI;

import java.util.function.Function;

/**
 * 广点通横幅/原生广告加载，结果交给聚合回调
 */
public final class GdtAdLoader {
    public LoadCallback callback;

    public interface LoadCallback {
        boolean isClientBidding();

        boolean isMultiBidding();

        void notifyAdSuccess(Object ad, Function<SparseArray<Object>, Object> gmAd);

        void notifyAdFailed(int code, String message);
    }

    /**
     * 一条横幅广告
     */
    public static final class BannerHolder {
        public GdtAdLoader controller;
        public UnifiedBannerView bannerView;
        public Function<SparseArray<Object>, Object> mGMAd;
        /** Set by the first load result, so a later success or failure is not reported again. */
        public boolean reported;
        public double cpm;
        public String cpmLevel;

        public double getCpm() {
            return cpm;
        }

        public void setCpm(double cpm) {
            this.cpm = cpm;
        }

        public void setCpmLevel(String cpmLevel) {
            this.cpmLevel = cpmLevel;
        }

        /** Reads the view's current eCPM (0 when none) and returns it as the price. */
        public Object fetchPrice() {
            if (bannerView != null) {
                int eCPM = bannerView.getECPM();
                setCpm(eCPM > 0 ? eCPM : 0.0d);
            }
            return getCpm();
        }
    }

    /**
     * 一条原生广告
     */
    public static final class NativeAdHolder {
        public LADI nativeAd;
        public double cpm;

        public double getCpm() {
            return cpm;
        }
    }
}
