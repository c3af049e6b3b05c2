/*
 * Reacts to the send-code request for BindMobileActivity. On success it shows a toast, sets
 * countdown to 60, disables the send-code view and starts a fresh CountdownTask. On failure it
 * shows the error text. Both paths dismiss the message dialog first.
 */
package account;

import app.queue.QueueCallback;

import com.ralmedor.hour.Page.mine.set.BindMobileActivity;

public final class SendCodeCallback implements QueueCallback {
    public final BindMobileActivity activity;

    public SendCodeCallback(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        this.activity.dismissMessageDialog();
        this.activity.showToast("验证码已发送");
        this.activity.countdown = 60;
        this.activity.sendCodeView.setEnabled(false);
        // Removing the old task stops two tasks from each decrementing the same countdown every
        // second.
        if (this.activity.countdownTask != null) {
            this.activity.handler.removeCallbacks(this.activity.countdownTask);
        }

        this.activity.countdownTask = new CountdownTask(this.activity);
        // post runs the first tick at once, so the label reads 60s right away.
        this.activity.handler.post(this.activity.countdownTask);
    }

    @Override
    public void onFailure(Object error) {
        this.activity.dismissMessageDialog();
        String message = error != null ? error.toString() : "验证码发送失败";
        this.activity.showToast(message);
    }
}
