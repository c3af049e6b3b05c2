/*
 * Handles the reply to the mobile-number login for LoginActivity. It first closes the waiting
 * dialog, then either shows a toast for a refused login or stores the logged-in user and their
 * books. On success it also reloads the ledger and replaces the login screen with MainActivity.
 */
package auth;

import android.content.Intent;

import app.book.BookRepository;
import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;
import app.loadflag.NetLoadFlagStore;
import app.queue.QueueCallback;

import com.ralmedor.hour.Page.MainActivity;
import com.ralmedor.hour.Page.login.LoginActivity;

import org.json.JSONObject;

import theme.ThemeColors;
import user.PreferenceStore;
import user.UserInfo;

/**
 * Result of the mobile-number login. The steps match the QQ and WeChat logins of LoginActivity:
 * user, code and books are stored, the ledger is reloaded, then the main screen opens.
 */
public final class LoginCallback implements QueueCallback {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        this.activity.dismissMessageDialog();
        try {
            JSONObject response = (JSONObject) result;
            if (!response.getBoolean("status")) {
                String message = response.optString("message", "");
                // codeerror gets its own message about a wrong or expired code. An empty message
                // falls back to a generic failure text, and any other message is shown as sent.
                if ("codeerror".equals(message)) {
                    this.activity.showToast("验证码错误或已失效，请重试");
                } else {
                    this.activity.showToast(message.equals("") ? "登录失败，请重试" : message);
                }
                return;
            }
            SettingsPrefs.setLoginStyle("mobile", this.activity.context);
            JSONObject data = response.getJSONObject("data");
            UserInfo userInfo = UserInfo.fromJson(data);
            LedgerStore.currentUser = userInfo;
            PreferenceStore.saveUser(this.activity.context);
            SettingsPrefs.setCode(userInfo.code, this.activity.context);
            LedgerStore.cachedNote = userInfo.bookId;
            // Net load flags are cleared before the book list is synced and the ledger is reloaded
            // from the database, and the activity finishes only after all of that.
            NetLoadFlagStore.clearCache(this.activity.context);
            BookRepository.syncBooks(ThemeColors.parseBookList(data.getJSONArray("booklist")), this.activity.context);
            LedgerStore.reloadFromDatabase(this.activity.context);
            this.activity.activity.finish();
            this.activity.context.startActivity(new Intent(this.activity.context, MainActivity.class));
        } catch (Exception e) {
            this.activity.showToast("出错了，请重试");
        }
    }

    @Override
    public void onFailure(Object error) {
        this.activity.dismissMessageDialog();
        this.activity.showToast("出错了，请重试");
    }
}
