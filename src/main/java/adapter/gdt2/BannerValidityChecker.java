/*
 * Reports whether the holder's banner view is usable. It returns 2 when the view exists and
 * isValid returns true, and 4 when the view is null or invalid.
 */
package adapter.gdt2;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.concurrent.Callable;

public final class BannerValidityChecker implements Callable {
    public final GdtAdLoader.BannerHolder wrapper;

    public BannerValidityChecker(GdtAdLoader.BannerHolder bannerHolder) {
        this.wrapper = bannerHolder;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        UnifiedBannerView bannerView = this.wrapper.bannerView;
        return (bannerView == null || !bannerView.isValid()) ? 4 : 2;
    }
}
