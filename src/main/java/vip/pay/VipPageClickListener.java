/*
 * Handles two clicks on the VIP page, chosen by the type passed in: selecting plan 1 and redrawing
 * the selection, or opening the privacy policy in a web view page.
 */
package vip.pay;

import android.view.View;

import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.mine.vip.VipActivity;

public final class VipPageClickListener implements View.OnClickListener {
    public final int type;

    public VipPageClickListener(VipActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    public final VipActivity activity;

    public final void onClick(View view) {
        // type 0 selects plan 1, any other type opens the privacy policy page
        switch (this.type) {
            case 0:
                VipActivity vipActivity = this.activity;
                // When paying, PayClickListener sends any plan other than 100, this one included,
                // as order type 1.
                vipActivity.selectedType = 1;
                vipActivity.refreshSelection();
                return;
            default:
                BasicActivity basicActivity = this.activity;
                int i = VipActivity.defaultValue;
                // Opened with the activity's context, so the policy page starts on top of the VIP
                // page.
                WebViewActivity.start(basicActivity.context, "隐私政策", "http://app.example/ys_cn.html?id=2");
                return;
        }
    }
}
