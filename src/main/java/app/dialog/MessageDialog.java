/*
 * Wraps an Android Dialog with a Handler so callers can request a loading indicator or a toast by
 * posting a message instead of showing it directly. showDialog and showToast only enqueue
 * messages, and handleMessage later acts on them, so the UI work runs on the thread whose Looper
 * was current when this dialog was built. The dialog field holds at most one XXToastLoading at a
 * time. dismissProgress manages the separate progressDialog field and does not touch the loading
 * toast.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralmedor.baselib.assembly.toast.XXToastLoading;
import com.ralmedor.baselib.assembly.toast.XXToast;
import com.ralmedor.hour.page.dialog.AlertDialog;

public class MessageDialog extends Dialog {

    public Context context;
    public boolean canShow = true;
    public XXToastLoading dialog;
    public AlertDialog progressDialog;
    /**
     * what 1 replaces any current loading toast with a new one, and what 2 ends the loading toast
     * and may show a plain toast; any other code is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // toString is called on obj without a null check, so showDialog must be given
                    // a non-null message.
                    dialog = new XXToastLoading(context, msg.obj.toString());
                    dialog.show();
                    break;
                case 2:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    if (msg.obj != null) {
                        // An empty message only dismisses the loading toast and shows no toast.
                        if (!msg.obj.equals("")) {
                            XXToast.showText(context, msg.obj.toString());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public MessageDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The null check and reset make repeated calls harmless; the loading toast in dialog is left
     * alone.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The message is only queued, so the loading toast appears after this method returns, once the
     * Handler processes what 1.
     */
    public final void showDialog(String message) {
        Message m = handler.obtainMessage();
        m.what = 1;
        m.obj = message;
        handler.sendMessage(m);
    }

    public final void showToast(String message) {
        Message m = handler.obtainMessage();
        m.what = 2;
        m.obj = message;
        handler.sendMessage(m);
    }

}
