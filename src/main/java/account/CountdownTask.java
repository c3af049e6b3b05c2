/*
 * Runs one tick of a self-rescheduling countdown. Each tick shows the activity's countdown on the
 * send-code view, decrements it and reposts itself on the activity's handler after one second. At
 * zero it restores the label and re-enables the view. SendCodeCallback sets the count and starts
 * the task.
 */
package account;

import com.ralmedor.hour.Page.mine.set.BindMobileActivity;

public final class CountdownTask implements Runnable {
    public final BindMobileActivity activity;

    public CountdownTask(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.countdown <= 0) {
            this.activity.sendCodeView.setText("获取验证码");
            this.activity.sendCodeView.setEnabled(true);
        } else {
            this.activity.sendCodeView.setText(this.activity.countdown + "s");
            // From 60 the view shows 60s down to 1s over 60 ticks, and the next tick, at 0,
            // restores the label.
            this.activity.countdown--;
            this.activity.handler.postDelayed(this, 1000L);
        }
    }
}
