/*
 * Click handler for the user info screen whose action depends on kind: 0 shows a toast saying
 * avatar changes are not supported, and any other value hands the activity's context to
 * HttpClient.handleUserAction.
 */
package ui.user;

import android.view.View;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.Page.mine.userinfo.UserActivity;

/**
 * 用户信息页的点击处理：头像（暂不支持更换）及其他入口。
 */
public final class UserAvatarClickListener implements View.OnClickListener {
    public final UserActivity activity;
    public final int kind;

    public UserAvatarClickListener(UserActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.showToast("暂不支持更换头像");
                break;
            default:
                HttpClient.handleUserAction(activity.context);
                break;
        }
    }
}
