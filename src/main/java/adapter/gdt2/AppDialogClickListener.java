/*
 * Forwards the button the user pressed in the GDT open-or-install app dialog back to the mediation
 * layer through the owner's init callback.
 */
package adapter.gdt2;

import android.util.SparseArray;

import app.ads.AdEventReporter;

import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;

public final class AppDialogClickListener implements GDTAppDialogClickListener {
    public final GdtMediationAdapter owner;

    public AppDialogClickListener(GdtMediationAdapter gdtMediationAdapter) {
        this.owner = gdtMediationAdapter;
    }

    @Override // com.qq.e.ads.dfa.GDTAppDialogClickListener
    public final void onButtonClick(int which) {
        MediationInitConfig initConfig = this.owner.initConfig;
        // Nothing is reported when the adapter has no init config or that config has no init
        // callback.
        if (initConfig == null || initConfig.getInitCallback() == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray();
        // The pressed button index is packed into a fresh event array, which apply then hands to
        // the callback.
        AdEventReporter.fillEventWithValue(8212, sparseArray, -99999987, -99999985, Void.class, which, 8095);
        this.owner.initConfig.getInitCallback().apply(sparseArray);
    }
}
