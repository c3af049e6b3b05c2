/*
 * Routes many unrelated button clicks through one View.OnClickListener, with actionId picking the
 * branch and target supplying the object that branch works on. Each branch casts target to the
 * type it expects, then reads or writes that object's public fields, calls its listener, opens a
 * dialog or starts an activity. The constructor fixes both fields, so onClick does the same thing
 * every time it fires. Several branches hold a single dialog per owner by dismissing and nulling
 * the previous one before creating its replacement, and attach the new dialog's listener right
 * after show() within the same click. A target whose type does not match its actionId fails with
 * ClassCastException only when clicked.
 */
package app.click;

import com.ralmedor.hour.R;

import org.greenrobot.eventbus.EventBus;
import app.ads.PromptDialog;
import app.ads.QqRewardAdCallback;
import app.ads.RewardAdDialog;
import app.ads2.GdtSdkInitializer;
import app.addsub.sync.DeleteConfirmListener;
import app.addsub.sync.ListenerDispatcher;
import app.evrino.EvriNoDao;
import app.asday.AsDayDao;
import app.book.NoteDao;
import adapter.gdt.HttpClient;
import com.ralmedor.hour.page.dialog.AlertDialog;
import app.datalose.SyncResultCallback;
import app.dialog.MessageDialog;
import app.export.BottomDialog;
import app.export.ExportCallbackAdapter;
import app.export.NoOpPlatformListener;
import app.hour.listeners2.PageRefListener;
import app.hour.listeners2.PayDialog;
import app.hour.listeners2.PayOrderCallback;
import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;
import app.util.AdParamLog;
import com.ralmedor.hour.Event.DataEvent;
import app.orderdetail.BookPage;
import app.orderdetail.ActionDialog;
import app.orderdetail.OrderEditDialog;
import app.orderdetail.TimePickerPage;
import app.net.PayApi;
import l3.RecordDao;
import app.evrino.EvriNoRecord;
import app.saveimage.SaveImageDialog;
import app.sync.DayGroup;
import app.sync.SyncUploader;
import app.picker.TimePicker;
import com.ralmedor.baselib.assembly.toast.XXToast;
import app.util.CommonUtils;
import app.wage.WageDatabase;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.addsub.AddDeductionDialog;
import com.ralmedor.hour.Page.addsub.AddDialogCallback;
import com.ralmedor.hour.Page.addsub.DayPaymentDialog;
import com.ralmedor.hour.Page.addsub.MonthListDialog;
import com.ralmedor.hour.Page.exportstatistics.export.ExportActivity;
import com.ralmedor.hour.Page.exportstatistics.export.ExportDialogListener;
import com.ralmedor.hour.Page.exportstatistics.selectbook.SelectBookDialog;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsActivity;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsSetActivity;
import com.ralmedor.hour.Page.hour.HourFragment;
import com.ralmedor.hour.Page.hour.adapter.HourAdapter;
import com.ralmedor.hour.Page.login.LoginActivity;
import com.ralmedor.hour.Page.mine.about.AboutActivity;
import com.ralmedor.hour.Page.mine.book.BookActivity;
import com.ralmedor.hour.Page.mine.book.BookEditActivity;
import com.ralmedor.hour.Page.mine.datalose.LoseActivity;
import com.ralmedor.hour.Page.mine.set.MusicActivity;
import com.ralmedor.hour.Page.mine.set.SafeActivity;
import com.ralmedor.hour.Page.mine.set.QqBindListener;
import com.ralmedor.hour.Page.mine.set.SetActivity;
import com.ralmedor.hour.Page.mine.set.SettingActivity;
import com.ralmedor.hour.Page.mine.set.SimpActivity;
import com.ralmedor.hour.Page.statistics.StatisticsFragment;
import com.ralmedor.hour.Page.statistics.ExportChoiceListener;

import java.io.OutputStream;

public final class ClickActionListener implements View.OnClickListener {

    /**
     * Picks the branch of onClick; ids 0 to 28 have their own case, and any other value, negative
     * ones included, runs the default branch.
     */
    public final int actionId;
    /**
     * Must be an instance of whatever the chosen branch casts to; nothing checks the pair when the
     * listener is built, only the cast inside onClick.
     */
    public final Object target;

    /**
     * Argument order is target first and id second, the reverse of the field declarations.
     */
    public ClickActionListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Every case ends in return, so no case falls through into the next.
        switch (actionId) {
            case 0: {
                NavigationBarView instance = (NavigationBarView) target;
                // Finishing the activity the navigation bar holds closes the current screen.
                instance.activity.finish();
                return;
            }
            case 1: {
                AlertDialog instance = (AlertDialog) target;
                // A null listener makes the click do nothing; this branch calls only onCancel on
                // the listener.
                AlertDialog.onClickListener confirmListener = instance.listener;
                if (confirmListener != null) {
                    confirmListener.onCancel();
                    return;
                }
                return;
            }
            case 2: {
                AddDeductionDialog instance = (AddDeductionDialog) target;
                // Mode 2 selects the deduction option, and both icons are reset together so the
                // patch icon shows unchecked and the deduct icon checked, keeping the picture in
                // step with mode.
                instance.mode = 2;
                instance.patchIcon.setImageResource(R.mipmap.hour_check_no);
                instance.deductIcon.setImageResource(R.mipmap.hour_check_yes);
                return;
            }
            case 3: {
                DayPaymentDialog instance = (DayPaymentDialog) target;
                DayPaymentDialog.SuccessCallback successCallback = instance.listener;
                if (successCallback != null) {
                    successCallback.onSuccess();
                    return;
                }
                return;
            }
            case 4: {
                MonthListDialog instance = (MonthListDialog) target;
                MonthListDialog.MonthListCallback compoundScoreCallback = instance.callback;
                if (compoundScoreCallback != null) {
                    ((ListenerDispatcher) compoundScoreCallback).onSuccess();
                    return;
                }
                return;
            }
            case 5: {
                Context context = (Context) target;
                Intent intent = new Intent(context, BookEditActivity.class);
                // The intent always carries this extra before BookEditActivity is started from the
                // given context.
                intent.putExtra("", "");
                context.startActivity(intent);
                return;
            }
            case 6: {
                BookPage instance = (BookPage) target;
                BookPage.RecordEditCallback recordEditCallback = instance.callback;
                if (recordEditCallback != null) {
                    // The record supplies the title and the type that shape the confirmation text
                    // and are handed on to the delete listener.
                    EvriNoRecord record = instance.record;
                    AddDialogCallback addCallback = (AddDialogCallback) recordEditCallback;
                    MessageDialog baseDialog = addCallback.dialog;
                    // The owning dialog's progress is dismissed before progressDialog is
                    // overwritten with a new confirmation AlertDialog.
                    baseDialog.canShow = true;
                    baseDialog.dismissProgress();
                    // record.type == 1 chooses the first arm of both conditionals, and the message
                    // joins the fixed prefix, the record's title and a type-dependent suffix.
                    addCallback.dialog.progressDialog = new AlertDialog(addCallback.context, record.type == 1 ? "" : "", CommonUtils.appendTwo(AdParamLog.startMessage("同步删除本周期所有 \"").append(record.title).append("\" "), record.type == 1 ? "" : "", ""), "", "");
                    addCallback.dialog.progressDialog.show();
                    // Deletion itself waits for DeleteConfirmListener, which gets the callback and
                    // the record; it is set in the same click that showed the dialog, so it is in
                    // place before the user can answer.
                    addCallback.dialog.progressDialog.listener = new DeleteConfirmListener(addCallback, record);
                    return;
                }
                return;
            }
            case 7: {
                ActionDialog instance = (ActionDialog) target;
                ActionDialog.ActionListener orderDetailListener = instance.listener;
                if (orderDetailListener != null) {
                    // Passes the dialog's current item to onDelete; with no listener the click is
                    // ignored.
                    orderDetailListener.onDelete(instance.item);
                    return;
                }
                return;
            }
            case 8: {
                TimePickerPage instance = (TimePickerPage) target;
                TimePickerPage.ItemListener pickerCallback = instance.listener;
                if (pickerCallback != null) {
                    // Hands the page's time value to onDelete, and only when a listener is set.
                    pickerCallback.onDelete(instance.time);
                    return;
                }
                return;
            }
            case 9: {
                OrderEditDialog instance = (OrderEditDialog) target;
                TimePickerPage.ItemListener orderPickerListener = instance.listener;
                if (orderPickerListener != null) {
                    // Reuses the TimePickerPage.ItemListener type, sending the edit dialog's item
                    // to onDelete.
                    orderPickerListener.onDelete(instance.item);
                    return;
                }
                return;
            }
            case 10: {
                MessageDialog instance = (SaveImageDialog) target;
                // The MediaStore insert below sets relative_path, a column that exists only from
                // API 29, so older systems get a message asking for a screenshot instead.
                if (Build.VERSION.SDK_INT < 29) {
                    XXToast.showText(instance.context, "当前系统不支持保存到相册，请截图保存");
                    return;
                }
                // The bundled drawable is decoded into memory; a null bitmap means decoding
                // failed, so a toast is shown and nothing is written.
                Bitmap bitmap = BitmapFactory.decodeResource(instance.context.getResources(), R.drawable.save_image);
                String failMessage = "";
                if (bitmap == null) {
                    XXToast.showText(instance.context, "");
                    return;
                }
                // Stays false unless compress reports success, so a null Uri, a null stream or any
                // exception all end in the failure toast.
                boolean saved = false;
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", "");
                contentValues.put("mime_type", "image/png");
                // relative_path puts the new image under the shared Pictures directory.
                contentValues.put("relative_path", Environment.DIRECTORY_PICTURES);
                try {
                    Uri uri = instance.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (uri != null) {
                        // try-with-resources closes the stream even when compress throws, and the
                        // outer catch then swallows that exception.
                        try (OutputStream outputStream = instance.context.getContentResolver().openOutputStream(uri)) {
                            if (outputStream != null) {
                                // PNG is lossless, so the quality argument 100 has no effect on
                                // the output.
                                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            }
                        }
                    }
                } catch (Exception unused) {
                }
                XXToast.showText(instance.context, saved ? "已保存到相册" : failMessage);
                return;
            }
            case 11: {
                PromptDialog instance = (PromptDialog) target;
                PromptDialog.Listener listener = instance.listener;
                if (listener != null) {
                    // The listener is assumed to be an ExportCallbackAdapter, whose activity
                    // provides the context used to locate the exported file.
                    BasicActivity basicActivity = ((ExportCallbackAdapter) listener).activity;
                    // The spreadsheet is read from the shareData folder inside the app-specific
                    // external files directory, so it must already have been written there.
                    String filePath = basicActivity.context.getExternalFilesDir(null) + "/shareData/\u8f7b\u677e\u8bb0\u5de5\u65f6-\u6570\u636e.xls";
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    shareParams.setTitle("");
                    shareParams.setFilePath(filePath);
                    shareParams.setShareType(8);
                    Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                    // With a no-op listener the share result is never reported back to the app.
                    platform.setPlatformActionListener(new NoOpPlatformListener());
                    platform.share(shareParams);
                    return;
                }
                return;
            }
            case 12: {
                RewardAdDialog instance = (RewardAdDialog) target;
                // rewarded is reset before a new ad request, so this attempt starts unrewarded;
                // QqRewardAdCallback receives the dialog to report the outcome.
                instance.rewarded = Boolean.FALSE;
                instance.showDialog("");
                GdtSdkInitializer.init(instance.context, new QqRewardAdCallback(instance));
                return;
            }
            case 13: {
                ExportActivity instance = (ExportActivity) target;
                // Export runs straight away when the static extraFlag is false; when it is true,
                // only a super user exports and everyone else gets the membership dialog. With
                // extraFlag true and a non-super user, control reaches the dialog below.
                if (!ExportActivity.extraFlag) {
                    instance.exportToExcel();
                    return;
                }
                if (LedgerStore.isSuperUser()) {
                    instance.exportToExcel();
                    return;
                }
                // Any dialog already shown is dismissed and cleared first, so at most one prompt
                // stays on screen.
                Dialog dialog = instance.policyDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    instance.policyDialog = null;
                }
                instance.policyDialog = new RewardAdDialog(instance.context, instance.activity, "导出为会员功能，您需开通会员", "");
                instance.policyDialog.show();
                // ExportDialogListener is given the activity so it can act on the user's choice.
                instance.policyDialog.listener = new ExportDialogListener(instance);
                return;
            }
            case 14: {
                BottomDialog instance = (BottomDialog) target;
                BottomDialog.DialogListener dialogListener = instance.listener;
                if (dialogListener != null) {
                    ((ExportChoiceListener) dialogListener).onItemChosen(2);
                    return;
                }
                return;
            }
            case 15: {
                StatisticsActivity instance = (StatisticsActivity) target;
                // Switches the pager back to its first page.
                instance.viewPager.setCurrentItem(0);
                return;
            }
            case 16: {
                StatisticsSetActivity instance = (StatisticsSetActivity) target;
                // Same single-dialog pattern: the old book selector is dismissed and nulled before
                // a new one is built around the currently selected book.
                Dialog dialog = instance.bookListHelper;
                if (dialog != null) {
                    dialog.dismiss();
                    instance.bookListHelper = null;
                }
                instance.bookListHelper = new SelectBookDialog(instance.context, instance.selectedBook);
                instance.bookListHelper.show();
                // The selection result returns through a ListenerDispatcher holding this activity
                // and id 3.
                instance.bookListHelper.callback = new ListenerDispatcher(instance, 3);
                return;
            }
            case 17: {
                HourAdapter instance = (HourAdapter) target;
                HourAdapter.Callback2 callback2 = instance.callback;
                if (callback2 != null) {
                    DayGroup dayGroup = instance.dayGroup;
                    // Needs both a callback and a day group; if either is null the click does
                    // nothing, otherwise the group's date string goes to the fragment.
                    if (dayGroup != null) {
                        String label = dayGroup.date;
                        ((HourFragment.RecordActionListener) callback2).fragment.onItemSelected(label);
                        return;
                    }
                    return;
                }
                return;
            }
            case 18: {
                PayDialog instance = (PayDialog) target;
                int defaultMode = PayDialog.DEFAULT_MODE;
                // The dialog is shown before the order request so it stays visible while
                // PayApi.createOrder works, and PayOrderCallback gets the dialog to handle the
                // reply.
                instance.showDialog("");
                PayApi.createOrder(2, instance.context, new PayOrderCallback(instance));
                return;
            }
            case 19: {
                // Any Dialog subclass can be the target; the click only dismisses it.
                Dialog instance = (Dialog) target;
                instance.dismiss();
                return;
            }
            case 20: {
                TimePicker instance = (TimePicker) target;
                TimePicker.PageStackStream pageStackStream = instance.listener;
                if (pageStackStream != null) {
                    // The listener is assumed to be a PageRefListener. Nulling the page's picker
                    // after dismiss means a repeat click finds null and returns without acting.
                    PageRefListener pageRefListener = (PageRefListener) pageStackStream;
                    Dialog timePickerDialog = pageRefListener.page.timePicker;
                    if (timePickerDialog != null) {
                        timePickerDialog.dismiss();
                        pageRefListener.page.timePicker = null;
                        return;
                    }
                    return;
                }
                return;
            }
            case 21: {
                // Opens the policy page in WebViewActivity using the login screen's context.
                BasicActivity instance = (LoginActivity) target;
                WebViewActivity.start(instance.context, "", "http://policy.example/ys_cn.html?id=2");
                return;
            }
            case 22: {
                AboutActivity instance = (AboutActivity) target;
                // Builds a market URI from the app's own package name; FLAG_ACTIVITY_NEW_TASK is
                // added to the VIEW intent.
                Uri uri = Uri.parse("market://details?id=" + instance.context.getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    instance.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    instance.showToast("未找到应用市场，请稍后再试");
                }
                return;
            }
            case 23: {
                BasicActivity instance = (BookActivity) target;
                // Hands the activity context to HttpClient.openUrl.
                HttpClient.openUrl(instance.context, "");
                return;
            }
            case 24: {
                LoseActivity instance = (LoseActivity) target;
                // The waiting message is shown before counting, and the count decides whether to
                // upload first or go straight to recovery.
                instance.showMessageDialog("请稍等，正在分析...");
                String memberId = LedgerStore.getMemberId();
                // Count settings and local records that still have to be uploaded
                int pendingSettings = SettingsPrefs.isNickname(instance.context) ? 0 : 1;
                if (!SettingsPrefs.isSex(instance.context)) {
                    pendingSettings++;
                }
                if (!SettingsPrefs.isMusic(instance.context)) {
                    pendingSettings++;
                }
                if (!SettingsPrefs.isSimplify(instance.context)) {
                    pendingSettings++;
                }
                if (!SettingsPrefs.isBook(instance.context)) {
                    pendingSettings++;
                }
                int countPendingNotes = NoteDao.countPendingNotes(memberId, instance.context);
                int countUnsyncedWages = WageDatabase.countUnsynced(memberId, instance.context);
                // Fully qualified because another class named RecordDao, from package l3, is
                // imported and used in the sum below.
                int countPending = app.telvimex.RecordDao.countPending(memberId, instance.context);
                // All seven counts are summed; any total above zero starts SyncUploader with a
                // SyncResultCallback, and only a total of zero calls recoverData directly.
                if (pendingSettings + countPendingNotes + countUnsyncedWages + RecordDao.countUnsynced(memberId, instance.context) + EvriNoDao.countUnsynced(memberId, instance.context) + countPending + AsDayDao.countUnsynced(memberId, instance.context) > 0) {
                    SyncUploader.uploadUnsynced(instance.context, new SyncResultCallback(instance));
                    return;
                } else {
                    instance.recoverData();
                    return;
                }
            }
            case 25: {
                MusicActivity instance = (MusicActivity) target;
                // The field changes first, then updateSwitchColors redraws the switch to match it.
                instance.soundOn = true;
                instance.updateSwitchColors();
                return;
            }
            case 26: {
                SafeActivity instance = (SafeActivity) target;
                // isQq == 1 ends in a toast only; otherwise the QQ platform's stored account is
                // removed and showUser(null) is called, and QqBindListener takes the result.
                if (LedgerStore.currentUser.isQq == 1) {
                    instance.showToast("");
                    return;
                } else {
                    instance.showMessageDialog("");
                    Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                    qqPlatform.removeAccount(true);
                    qqPlatform.setPlatformActionListener(new QqBindListener(instance));
                    qqPlatform.showUser(null);
                    return;
                }
            }
            case 27: {
                SetActivity instance = (SetActivity) target;
                // Toggle: the current value is read, negated and written back, so a stored true
                // becomes false.
                boolean hideAmount = !SettingsPrefs.isHideAmount(instance.context);
                Context settingsContext = instance.context;
                try {
                    SharedPreferences sharedPreferences = settingsContext.getSharedPreferences("AppParamSave", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean("hideAmount", hideAmount);
                    // commit writes synchronously before the next line runs, unlike apply; a
                    // thrown exception is ignored and the label below is still refreshed.
                    edit.commit();
                } catch (Exception ignored) {
                }
                // The label re-reads the value through SettingsPrefs instead of using hideAmount,
                // and a DataEvent is then posted so EventBus subscribers can refresh.
                instance.notifyStatus.setText(SettingsPrefs.isHideAmount(instance.context) ? "打开" : "关闭");
                EventBus.getDefault().post(new DataEvent());
                return;
            }
            case 28: {
                BasicActivity instance = (SettingActivity) target;
                Context activityContext = instance.context;
                // A logged-in user goes to SetActivity; anyone else is sent to the login flow
                // through HttpClient.openLogin.
                if (LedgerStore.isLoggedIn()) {
                    activityContext.startActivity(new Intent(activityContext, SetActivity.class));
                    return;
                } else {
                    HttpClient.openLogin(activityContext);
                    return;
                }
            }
            default: {
                // Reached by every id outside 0 to 28, so those targets must be SimpActivity;
                // simple mode is switched off and the switch redrawn.
                SimpActivity instance = (SimpActivity) target;
                instance.simpleMode = false;
                instance.updateSwitchColors();
                return;
            }
        }
    }
}
