/*
 * Handles two clicks on the VIP page, chosen by the type passed in: selecting plan 100 and
 * redrawing the selection, or showing a waiting message and creating a payment order whose reply
 * goes to VipOrderCallback.
 */
package vip.pay;

import android.view.View;

import com.ralmedor.hour.Page.mine.vip.VipActivity;

import app.net.PayApi;

public final class PayClickListener implements View.OnClickListener {
    public final int type;

    public PayClickListener(VipActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    public final VipActivity activity;

    public final void onClick(View view) {
        // type 0 selects plan 100, any other type starts the payment for the selected plan
        switch (this.type) {
            case 0:
                activity.selectedType = 100;
                activity.refreshSelection();
                return;
            default:
                VipActivity vipActivity = this.activity;
                int i = VipActivity.defaultValue;
                vipActivity.showMessageDialog("正在支付");
                // The server receives order type 2 for plan 100 and type 1 for every other
                // selected plan.
                PayApi.createOrder(vipActivity.selectedType == 100 ? 2 : 1, vipActivity.context, new VipOrderCallback(vipActivity));
                return;
        }
    }
}
