/*
 * On confirm, dismisses the dialog held in `page.wageRecord` and clears that field, so later
 * checks see it as closed.
 */
package app.wage2;

import app.dialog2.MessageDialog;

import com.ralmedor.hour.Page.mine.wage.DeleteWageDialog;

public final class WageDeleteConfirmListener implements MessageDialog.OnConfirmListener {
    public final DeleteWageDialog page;
    public WageDeleteConfirmListener(DeleteWageDialog page){this.page = page;}

    @Override public void onConfirm(){ page.wageRecord.dismiss(); page.wageRecord = null; }
}
