package auth;

import com.ralmedor.hour.Page.login.LoginActivity;
import com.ralmedor.hour.R;
import com.ralmedor.hour.page.dialog.AlertDialog;

/**
 * Answer to the agreement prompt shown before the phone-code form. Agreeing ticks the agreement
 * box and opens the form; cancelling only closes the prompt.
 */
public final class PolicyDecisionListener implements AlertDialog.onClickListener {
    public final LoginActivity activity;

    public PolicyDecisionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.dismissProgressDialog();
        this.activity.ispict = true;
        this.activity.avatarImg.setImageResource(R.mipmap.hour_check_yes);
        this.activity.showPhoneLogin();
    }

    @Override
    public void onCancel() {
        this.activity.dismissProgressDialog();
    }
}
