/*
 * Holds one native express ad view and its cpm, which fetchPrice returns boxed as a Double.
 */
package adapter.gdt2;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 一条原生模板广告
 */
public final class ExpressAdHolder {
    public NativeExpressADView expressAd;
    public double cpm;

    public double getCpm() {
        return cpm;
    }

    public Object fetchPrice() {
        return getCpm();
    }
}
