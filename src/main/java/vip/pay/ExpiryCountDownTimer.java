/*
 * Drives the payment-expiry countdown of a WaitPayDialog. Each second it turns the shared
 * one-element seconds counter into minutes and seconds text, then decrements it. When time runs
 * out it calls the dialog's close listener.
 */
package vip.pay;

import android.os.CountDownTimer;

import ui.callbacks.PageActionListener;

public final class ExpiryCountDownTimer extends CountDownTimer {
    public final int[] remainingSeconds;
    public final WaitPayDialog dialog;
    public ExpiryCountDownTimer(WaitPayDialog dialog, long millisInFuture, int[] remainingSeconds) {
        super(millisInFuture, 1000);
        this.dialog = dialog;
        this.remainingSeconds = remainingSeconds;
    }
    @Override
    public void onFinish() {
        if(dialog.closeListener != null){
            ((PageActionListener) dialog.closeListener).onCancel();
        }
    }
    @Override
    public void onTick(long millisUntilFinished) {
            // The int division already truncates; floor and the split on the dot only strip the
            // ".0", so 899 gives minutes 14 and seconds 59.
            String mins = String.valueOf(Math.floor(remainingSeconds[0] / 60));
            int minutes = Integer.parseInt(mins.split("[.]")[0]);
            int seconds = remainingSeconds[0] % 60;
            remainingSeconds[0]--;
            dialog.countdownText.setText((minutes < 10 ? "0" : "") + minutes + "分钟" + (seconds < 10 ? "0" : "") + seconds + "秒后过期");
    }
}
