/*
 * Click handler for the user info screen whose action depends on kind: 0 opens the gender editor
 * when the user is logged in and the login flow otherwise, and any other value opens the account
 * deletion dialog driven by LogoutConfirmListener.
 */
package ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import adapter.gdt.HttpClient;
import com.ralmedor.hour.page.dialog.AlertDialog;
import app.ledger.LedgerStore;

import com.ralmedor.hour.Page.mine.userinfo.UserActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserSexActivity;

/**
 * 性别设置行：进入设性别；注销账户多级确认。
 */
public final class UserSettingsClickListener implements View.OnClickListener {
    public final UserActivity activity;
    public final int kind;

    public UserSettingsClickListener(UserActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Context context = activity.context;
                if (LedgerStore.isLoggedIn()) {
                    context.startActivity(new Intent(context, UserSexActivity.class));
                } else {
                    HttpClient.openLogin(context);
                }
                break;
            default:
                // Resetting gender to 0 restarts LogoutConfirmListener's count, so each opening of
                // the dialog needs four confirms again; the reset comes before the new dialog is
                // shown.
                activity.gender = 0;
                activity.dismissProgressDialog();
                activity.progressDialog = new AlertDialog(activity.context, "注销账户",
                        "注销后所有信息(包括会员信息、所有的记账信息)都无法恢复,请慎重", "取消", "注销");
                activity.progressDialog.show();
                activity.progressDialog.listener = new LogoutConfirmListener(activity);
                break;
        }
    }
}
