// Stand-in for Tencent GDT's NativeExpressADView (the library isn't published): a blank ad view that renders at once.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;
    private boolean exposed;
    private boolean destroyed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Reports onRenderSuccess right away; the view stays blank. */
    public void render() {
        if (destroyed) {
            return;
        }
        rendered = true;
        listener.onRenderSuccess(this);
    }

    /** A rendered ad counts as exposed the first time it is attached to a window. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rendered && !exposed && !destroyed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        destroyed = true;
    }

    /** Bidding result notices; the stand-in has no auction to tell. */
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winnerId) {
    }
}
