/*
 * Binds one AddDeductionDialog to a mode fixed at construction, and each click reads or writes
 * that dialog's fields directly.
 */
package app.addsub.sync;

import com.ralmedor.hour.R;

import android.view.View;

import com.ralmedor.hour.Page.addsub.AddDeductionDialog;

// Mode 0 confirms the dialog; any other mode toggles its category icon
public final class AddSubClickListener implements View.OnClickListener {
    public final int mode;
    public final AddDeductionDialog host;

    public AddSubClickListener(AddDeductionDialog host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                AddDeductionDialog.SuccessCallback callback = host.callback;
                // With no callback set, the click does nothing.
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            default:
                // Flips category between 1 and 0. Any starting value other than 1 becomes 1, so
                // both 0 and 2 become 1; the check icon shows only for 1.
                int newCategory = host.category == 1 ? 0 : 1;
                host.category = newCategory;
                host.categoryIcon.setImageResource(newCategory == 1 ? R.mipmap.hour_check_yes : R.mipmap.hour_check_no);
                return;
        }
    }
}
