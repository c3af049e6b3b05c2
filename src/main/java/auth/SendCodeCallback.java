package auth;

import app.queue.QueueCallback;

import com.ralmedor.hour.Page.login.LoginActivity;

/**
 * Result of the SMS code request on the login screen. On success the get-code button counts down
 * from 60 seconds; while wait1 is above 0 the button does nothing.
 */
public final class SendCodeCallback implements QueueCallback {
    public final LoginActivity activity;

    public SendCodeCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        this.activity.dismissMessageDialog();
        this.activity.showToast("验证码已发送");
        this.activity.wait1 = 60;
        // A countdown still queued from an earlier request is dropped, so only one ticks.
        if (this.activity.hide_runnable != null) {
            this.activity.handler.removeCallbacks(this.activity.hide_runnable);
        }
        this.activity.hide_runnable = new Runnable() {
            @Override
            public void run() {
                LoginActivity activity = SendCodeCallback.this.activity;
                if (activity.wait1 <= 0) {
                    activity.button_toreg.setText("获取验证码");
                } else {
                    activity.button_toreg.setText(activity.wait1 + "s");
                    activity.wait1--;
                    activity.handler.postDelayed(this, 1000L);
                }
            }
        };
        this.activity.handler.post(this.activity.hide_runnable);
    }

    @Override
    public void onFailure(Object error) {
        this.activity.dismissMessageDialog();
        String message = error != null ? error.toString() : "验证码发送失败";
        this.activity.showToast(message);
    }
}
