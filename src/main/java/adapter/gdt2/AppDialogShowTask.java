/*
 * Asks the GDT SDK to show its open-or-install app dialog, wires an AppDialogClickListener for the
 * owner, and returns the SDK's int result boxed.
 */
package adapter.gdt2;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.concurrent.Callable;

public final class AppDialogShowTask implements Callable {
    public final GdtMediationAdapter owner;

    public AppDialogShowTask(GdtMediationAdapter gdtMediationAdapter) {
        this.owner = gdtMediationAdapter;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        int result;
        try {
            result = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new AppDialogClickListener(this.owner));
        } catch (Throwable th) {
            th.printStackTrace();
            result = 0;
        }
        return Integer.valueOf(result);
    }
}
