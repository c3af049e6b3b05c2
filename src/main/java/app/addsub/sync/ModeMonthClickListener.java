/*
 * Switches the month payment edit dialog to pay type 2 and shows the month option checked and the
 * week option off; ModeWeekClickListener does the reverse.
 */
package app.addsub.sync;

import android.view.View;

import com.ralmedor.hour.Page.addsub.MonthPaymentEditDialog;
import com.ralmedor.hour.R;

public final class ModeMonthClickListener implements View.OnClickListener {

    public final MonthPaymentEditDialog page;

    public ModeMonthClickListener(MonthPaymentEditDialog page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.payType = 2;
        page.monthTypeCheck.setImageResource(R.drawable.check);
        page.weekTypeCheck.setImageResource(R.drawable.off);
    }
}
