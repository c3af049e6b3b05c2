package com.ralmedor.hour.Page.addsub;

import android.content.Context;

/**
 * Item-click holder of the month list: DialogClickListener kind 1 opens the item's menu on
 * dialog.
 */
public final class MonthAdapterListener implements TelviMexListDialogAdapter.MonthClickListener {

    public final MonthListDialog dialog;

    public final Context context;

    public MonthAdapterListener(MonthListDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }
}
