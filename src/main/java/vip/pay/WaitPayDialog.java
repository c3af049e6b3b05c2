/*
 * Shows a centered, full-width wait-for-payment dialog with close and pay buttons and a 15-minute
 * expiry countdown. It registers with EventBus for string events. A payment-success event queries
 * the order in orderId; if paid, it refreshes and persists the current user and calls
 * closeListener. A payment-error event shows a failure toast. The countdown runs in
 * ExpiryCountDownTimer, which writes into countdownText and calls the same listener when time runs
 * out, while PayDialogOrderCallback fills orderId once an order is created.
 */
package vip.pay;

import com.ralmedor.hour.R;

import android.view.Gravity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.gdt.HttpClient;

import app.click.ClickHandler;
import app.dialog.MessageDialog;
import app.ledger.LedgerStore;
import app.model2.StringHolder;
import app.net.PayApi;
import user.PreferenceStore;
import app.queue.QueueCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import share.ShareActionClickListener;

import ui.callbacks.PageActionListener;

public final class WaitPayDialog extends MessageDialog {
    public TextView countdownText;
    public CountDownTimer countdownTimer;
    /**
     * Every caller casts this to PageActionListener before calling onCancel, so the object
     * assigned must implement that interface as well.
     */
    public DismissListener closeListener;
    /**
     * Filled in by PayDialogOrderCallback once an order is created; the success handler queries
     * with whatever it holds at that moment.
     */
    public String orderId = "";
    public static final int INITIAL_STATE = 0;
    /**
     * Delivered on the main thread because the handler shows toasts and may call the close
     * listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(StringHolder event) {
        if (event.value.equals("wx_paysuccess")) {
            PayApi.queryOrder(orderId, context, new QueueCallback() {
                @Override
                public void onSuccess(Object obj) {
                    JSONObject jsonObject = (JSONObject) obj;
                    try {
                        if (jsonObject.getBoolean("status")) {
                            LedgerStore.currentUser = HttpClient.parseUser(jsonObject.getJSONObject("data"), context);
                            PreferenceStore.save(context);
                            showToast("开通会员成功");
                            if (WaitPayDialog.this.closeListener != null) {
                                ((PageActionListener) WaitPayDialog.this.closeListener).onCancel();
                            }
                            if (WaitPayDialog.this.closeListener != null) {
                                ((PageActionListener) WaitPayDialog.this.closeListener).onCancel();
                            }
                        } else {
                            showToast("支付失败,请重试");
                        }
                    } catch (Exception e1) {
                        showToast("发生错误，关闭重启应用即可");
                    }
                }
                @Override
                public void onFailure(Object obj) {
                    showToast("发生错误,请重试");
                }
            });
        } else if (event.value.equals("wx_payerror")) {
            showToast("支付失败,请重试");
        }
    }
    public WaitPayDialog(Context context) {
        super(context, R.style.DialogStyleCenter);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        // Registered in the constructor, so each instance receives payment events from the moment
        // it is created.
        EventBus.getDefault().register(this);
        View inflate = View.inflate(context, R.layout.dialog_wait_pay, null);
        ((ImageView) inflate.findViewById(R.id.wait_pay_close)).setOnClickListener(new ShareActionClickListener(this, 4));
        this.countdownText = (TextView) inflate.findViewById(R.id.wait_pay_countdown);
        ((TextView) inflate.findViewById(R.id.wait_pay_button)).setOnClickListener(new ClickHandler(this, 22));
        // Matches what the first tick writes for 899 seconds, so the text does not change when the
        // timer starts.
        this.countdownText.setText("14分钟59秒后过期");
        // Cancels any earlier timer before a new one is assigned; in a freshly constructed dialog
        // the field is still null.
        CountDownTimer countDownTimer = this.countdownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // the order expires after 15 minutes; the timer counts these seconds down
        final int[] remainingSeconds = {899};
        // The timer runs 899 × 1000 − 1 = 898,999 ms at one-second intervals, and the shared array
        // lets every tick decrement the same counter.
        this.countdownTimer = new ExpiryCountDownTimer(this, (long) ((remainingSeconds[0] * 1000) - 1), remainingSeconds);
        this.countdownTimer.start();
        setContentView(inflate);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog spans the full window width.
        attributes.width = -1;
        window.setAttributes(attributes);
    }
    public interface DismissListener {
    }
}
