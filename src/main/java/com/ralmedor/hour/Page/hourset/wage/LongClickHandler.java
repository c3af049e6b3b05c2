/*
 * Holds the wage-list dialog and a Context for row long-presses; the adapter casts its listener to
 * this type and opens the wage editor with the stored context.
 */
package com.ralmedor.hour.Page.hourset.wage;

import android.content.Context;

public final class LongClickHandler implements RecordWageListDialogAdapter.ItemLongClickListener {
    public final RecordWageListDialog dialog;
    public final Context context;

    public LongClickHandler(RecordWageListDialog recordWageListDialog, Context context) {
        this.dialog = recordWageListDialog;
        this.context = context;
    }
}
