/*
 * Reports whether the holder's native ad is usable. It returns 2 when the ad exists and isValid
 * returns true, and 4 when it is null or invalid, mirroring BannerValidityChecker.
 */
package adapter.gdt2;

import com.qq.e.comm.pi.LADI;

import java.util.concurrent.Callable;

public final class NativePriceTask implements Callable {
    public final GdtAdLoader.NativeAdHolder holder;

    public NativePriceTask(GdtAdLoader.NativeAdHolder nativeAdHolder) {
        this.holder = nativeAdHolder;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        LADI nativeAd = this.holder.nativeAd;
        return (nativeAd == null || !nativeAd.isValid()) ? 4 : 2;
    }
}
