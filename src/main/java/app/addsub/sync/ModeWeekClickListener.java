/*
 * Switches the month payment edit dialog to pay type 1 and shows the week option checked and the
 * month option off; ModeMonthClickListener does the reverse.
 */
package app.addsub.sync;

import android.view.View;

import com.ralmedor.hour.Page.addsub.MonthPaymentEditDialog;
import com.ralmedor.hour.R;

public final class ModeWeekClickListener implements View.OnClickListener {

    public final MonthPaymentEditDialog page;

    public ModeWeekClickListener(MonthPaymentEditDialog page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.payType = 1;
        page.monthTypeCheck.setImageResource(R.drawable.off);
        page.weekTypeCheck.setImageResource(R.drawable.check);
    }
}
