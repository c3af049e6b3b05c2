/*
 * When a BottomDialog is cancelled, dismisses the sheet dialog held by the listener's fragment and
 * clears that reference, so a second cancel finds null and does nothing.
 */
package app.export;

import android.content.DialogInterface;

import com.ralmedor.hour.Page.statistics.ExportChoiceListener;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final BottomDialog owner;

    @Override
    public void onCancel(DialogInterface dialog) {
        BottomDialog.DialogListener listener = owner.listener;
        if (listener != null) {
            ExportChoiceListener choiceListener = (ExportChoiceListener) listener;
            if (choiceListener.fragment.sheetDialog != null) {
                choiceListener.fragment.sheetDialog.dismiss();
                choiceListener.fragment.sheetDialog = null;
            }
        }
    }

    public DialogCancelListener(BottomDialog owner) {
        this.owner = owner;
    }
}
