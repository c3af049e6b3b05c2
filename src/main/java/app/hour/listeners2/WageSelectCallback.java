/*
 * Hands the hour entry dialog to the wage list dialog as its selection callback, kept in the
 * public page field.
 */
package app.hour.listeners2;

import com.ralmedor.hour.Page.hourset.wage.RecordWageListDialog;

public final class WageSelectCallback implements RecordWageListDialog.DialogCallback {
    public final HourEntryDialog page;

    public WageSelectCallback(HourEntryDialog page) {
        this.page = page;
    }
}
