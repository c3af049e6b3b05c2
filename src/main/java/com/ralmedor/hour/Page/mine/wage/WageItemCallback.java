/*
 * Bundles one wage record with a WageActivityRef wrapper of the list screen in a
 * DeleteWageDialog.DeleteListener; both are fixed at construction.
 */
package com.ralmedor.hour.Page.mine.wage;

import app.wage.WageRecord;

public final class WageItemCallback implements DeleteWageDialog.DeleteListener {
    public final WageActivity.WageActivityRef activityRef;
    public final WageRecord wage;

    public WageItemCallback(WageActivity.WageActivityRef ref, WageRecord wage) {
        this.activityRef = ref;
        this.wage = wage;
    }

}
