/*
 * Opens a fresh DayPaymentDialog on click and wires its success callback. Mode 0 treats the target
 * as an HourEntryDialog, keeps the dialog in addSubDialog and registers AddSubSuccessCallback; any
 * other mode treats it as an AddEditDialog, keeps it in selectedItem and registers
 * AsDayAddSubCallback. In both paths a dialog still held in that slot is dismissed first, so each
 * target holds at most one.
 */
package app.hour.listeners2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.MessageDialog;
import app.hour.listeners3.AsDayAddSubCallback;
import com.ralmedor.hour.Page.addsub.DayPaymentDialog;
import com.ralmedor.hour.Page.hourset.asday.AddEditDialog;

public final class DialogOpenListener implements View.OnClickListener {
    private final MessageDialog target;
    private final Context context;
    private final ViewGroup.LayoutParams params;
    /**
     * 0 selects the HourEntryDialog path; every other value selects the AddEditDialog path.
     */
    private final int mode;

    public DialogOpenListener(MessageDialog target, Context context, ViewGroup.LayoutParams params, int mode) {
        this.mode = mode;
        this.target = target;
        this.context = context;
        this.params = params;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // The target must be an HourEntryDialog in this branch or the cast throws.
                HourEntryDialog self = (HourEntryDialog) target;
                Context ctx = context;
                ViewGroup.LayoutParams lp = params;
                android.app.Dialog d = self.addSubDialog;
                if (d != null) {
                    d.dismiss();
                    self.addSubDialog = null;
                }
                self.addSubDialog = new DayPaymentDialog(ctx, self.activity);
                self.addSubDialog.show();
                // The listener is set after show(); the callback receives the same context and
                // params, whose height it sets later.
                self.addSubDialog.listener = new AddSubSuccessCallback(self, ctx, lp);
                return;
            }
            default: {
                // The target must be an AddEditDialog in this branch; its owner activity hosts the
                // new dialog.
                AddEditDialog self = (AddEditDialog) target;
                android.content.Context ctx = context;
                android.view.ViewGroup.LayoutParams lp = params;

                Dialog l = self.selectedItem;
                if (l != null) {
                    l.dismiss();
                    self.selectedItem = null;
                }
                self.selectedItem = new DayPaymentDialog(ctx, self.ownerActivity);
                self.selectedItem.show();
                self.selectedItem.listener = new AsDayAddSubCallback(self, ctx, lp);
            }
        }
    }
}
