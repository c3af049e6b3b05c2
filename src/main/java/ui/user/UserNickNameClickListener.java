/*
 * Click handler for the user info screen whose action depends on kind. Kind 0 opens the nickname
 * editor when the user is logged in and the login flow otherwise. Any other value opens the exit
 * confirmation, whose confirm step goes to ExitConfirmListener.
 */
package ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import adapter.gdt.HttpClient;
import com.ralmedor.hour.page.dialog.AlertDialog;
import app.ledger.LedgerStore;

import com.ralmedor.hour.Page.mine.userinfo.UserActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserNickNameActivity;

/**
 * 昵称行：进入改昵称页；退出登录确认弹窗。
 */
public final class UserNickNameClickListener implements View.OnClickListener {
    public final UserActivity activity;
    public final int kind;

    public UserNickNameClickListener(UserActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Context context = activity.context;
                if (LedgerStore.isLoggedIn()) {
                    context.startActivity(new Intent(context, UserNickNameActivity.class));
                } else {
                    HttpClient.openLogin(context);
                }
                break;
            default:
                // Any open dialog is dismissed before progressDialog is replaced, and the listener
                // is set on the new dialog after show().
                activity.dismissProgressDialog();
                activity.progressDialog = new AlertDialog(activity.context, "提示",
                        "确认退出吗?", "取消", "退出");
                activity.progressDialog.show();
                activity.progressDialog.listener = new ExitConfirmListener(activity);
                break;
        }
    }
}
