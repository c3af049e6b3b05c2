package auth;

import com.ralmedor.hour.Page.login.LoginActivity;
import com.ralmedor.hour.R;
import com.ralmedor.hour.page.dialog.AlertDialog;

/**
 * Answer to the agreement prompt shown before a WeChat login. Agreeing ticks the agreement box and
 * starts the login; cancelling only closes the prompt.
 */
public final class WechatAgreementListener implements AlertDialog.onClickListener {
    public final LoginActivity activity;

    public WechatAgreementListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.dismissProgressDialog();
        this.activity.ispict = true;
        this.activity.avatarImg.setImageResource(R.mipmap.hour_check_yes);
        this.activity.loginWithWechat();
    }

    @Override
    public void onCancel() {
        this.activity.dismissProgressDialog();
    }
}
