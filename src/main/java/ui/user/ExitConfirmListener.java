/*
 * Decides how to log out after the first exit confirmation. It sums a count of pending work, then
 * either warns and hands the choice to LogoutSyncDialogListener or clears local data and finishes
 * at once. The count takes 1 for each of five SettingsPrefs flags that is false, plus the pending
 * or unsynced counts from six stores for the current member.
 */
package ui.user;

import android.content.Context;

import app.evrino.EvriNoDao;
import app.asday.AsDayDao;
import app.book.NoteDao;
import com.ralmedor.hour.page.dialog.AlertDialog;
import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;
import app.telvimex.RecordDao;
import app.wage.WageDatabase;

import com.ralmedor.hour.Page.mine.userinfo.UserActivity;

/**
 * “确认退出”后是否还有未同步数据，决定清空退出或先同步。
 */
public final class ExitConfirmListener implements AlertDialog.onClickListener {
    public final UserActivity activity;

    public ExitConfirmListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.dismissProgressDialog();
    }

    @Override
    public final void onConfirm() {
        activity.dismissProgressDialog();
        Context context = activity.context;
        String memberId = LedgerStore.getMemberId();
        // Example: nickname and sex flags false and the others true, 3 pending notes and every
        // other store at 0 give 1 + 1 + 3 = 5, so the warning dialog appears.
        int unsyncedCount = !SettingsPrefs.isNickname(activity.context) ? 1 : 0;
        if (!SettingsPrefs.isSex(activity.context)) unsyncedCount++;
        if (!SettingsPrefs.isMusic(activity.context)) unsyncedCount++;
        if (!SettingsPrefs.isSimplify(activity.context)) unsyncedCount++;
        if (!SettingsPrefs.isBook(activity.context)) unsyncedCount++;
        unsyncedCount += NoteDao.countPendingNotes(memberId, context);
        unsyncedCount += WageDatabase.countUnsynced(memberId, context);
        unsyncedCount += RecordDao.countPending(memberId, context);
        unsyncedCount += EvriNoDao.countUnsynced(memberId, context);
        unsyncedCount += AsDayDao.countUnsynced(memberId, context);
        // Fully qualified because app.telvimex.RecordDao is imported under the same simple name.
        unsyncedCount += l3.RecordDao.countUnsynced(memberId, context);
        if (unsyncedCount > 0) {
            activity.progressDialog = new AlertDialog(context, "提示",
                    "您有未上传的记录,此刻退出后,这些数据将会丢失", "确定退出", "上传后退出");
            activity.progressDialog.show();
            // The new dialog replaces progressDialog, and its listener is set after show().
            activity.progressDialog.listener = new LogoutSyncDialogListener(activity, context);
        } else {
            activity.clearAllData();
            activity.activity.finish();
        }
    }
}
