package auth;

import app.privacy.GuestModeDialog;

import com.ralmedor.hour.Page.login.LoginActivity;

/**
 * Ties the guest-mode dialog to the login screen that shows it; the dialog's buttons act on this
 * activity.
 */
public final class PolicyResultListener implements GuestModeDialog.GuestModeListener {
    public final LoginActivity activity;

    public PolicyResultListener(LoginActivity activity) {
        this.activity = activity;
    }
}
