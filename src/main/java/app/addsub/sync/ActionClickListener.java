/*
 * Routes clicks from many screens and dialogs through one OnClickListener. The constructor stores
 * a target object and an actionId, and onClick casts target to the class that actionId expects and
 * runs that screen's action: forwarding to a dialog listener, dismissing or replacing a dialog,
 * opening an activity, or changing a setting. Each caller must pair actionId with a matching
 * target type, or the cast throws ClassCastException when the click arrives. The largest branch
 * saves a wage entry: it writes to WageDatabase first, then calls WageApi, and on success posts a
 * HourAmountEvent and finishes the screen.
 */
package app.addsub.sync;

import com.ralmedor.hour.R;

import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import account.MusicCallback;
import user.PreferenceStore;
import user.UserInfo;

import app.book.BookEntry;

import adapter.gdt.HttpClient;

import app.saveimage.SaveImageDialog;
import app.dialog2.MessageDialog;

import com.ralmedor.hour.Event.HourAmountEvent;

import app.export.BottomDialog;
import app.export.ExportCallbackAdapter;

import app.asday.FlagFilter;
import app.asday.LookupFilter;

import net.jalvovia.RequestParams;

import ledger.LedgerFilters;
import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;

import app.orderdetail.OrderEditDialog;
import app.orderdetail.DatePickerPage;
import app.orderdetail.ActionDialog;
import app.orderdetail.OrderDetailDialog;

import app.hour.listeners2.PayDialog;

import app.ads.PromptDialog;

import app.ads3.AdUtils;

import app.wage.WageApi;
import app.wage.WageDatabase;
import app.wage.WageRecord;

import app.wage2.WageBookUpdateCallback;
import app.wage2.WageSyncCallback;
import app.wage2.WageSingleUpdateCallback;
import app.wage2.WageLocalUpdateCallback;
import app.wage2.WageEditUpdateCallback;
import app.wage2.WageEditDeleteCallback;
import app.wage2.WageEditFilter;

import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.addsub.AddDeductionDialog;
import com.ralmedor.hour.Page.exportstatistics.export.ExportActivity;
import com.ralmedor.hour.Page.exportstatistics.export.ExportSetActivity;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsActivity;
import com.ralmedor.hour.Page.hour.HourAdDialogCallback;
import com.ralmedor.hour.Page.hour.HourFragment;
import com.ralmedor.hour.Page.hour.adapter.HourAdapter;
import com.ralmedor.hour.Page.hourset.asday.AddEditDialog;
import com.ralmedor.hour.Page.login.LoginActivity;
import com.ralmedor.hour.Page.mine.about.AboutActivity;
import com.ralmedor.hour.Page.mine.datalose.LoseActivity;
import com.ralmedor.hour.Page.mine.help.HelpActivity;
import com.ralmedor.hour.Page.mine.set.MusicActivity;
import com.ralmedor.hour.Page.mine.set.SafeActivity;
import com.ralmedor.hour.Page.mine.set.SetActivity;
import com.ralmedor.hour.Page.mine.set.SettingActivity;
import com.ralmedor.hour.Page.mine.set.SimpActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserSexActivity;
import com.ralmedor.hour.Page.mine.wage.WageActivity.WageActivityRef;
import com.ralmedor.hour.Page.mine.wage.WageEditActivity;
import com.ralmedor.hour.Page.statistics.ExportChoiceListener;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Stream;

// One click listener shared by many screens; actionId selects the behaviour for the target
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Any value outside 0 to 23, negatives included, falls to the
     * wage-saving default branch.
     */
    public final int actionId;
    /**
     * Held as Object and cast inside each branch, so a wrong type is not detected until a click
     * arrives.
     */
    public final Object target;

    public ActionClickListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (actionId) {
            case 0:
                AddDeductionDialog addDeductionDialog = (AddDeductionDialog) target;
                // Only mode is set here; the two icon updates keep the visible choice in step with
                // it.
                addDeductionDialog.mode = 1;
                addDeductionDialog.patchIcon.setImageResource(R.mipmap.hour_check_yes);
                addDeductionDialog.deductIcon.setImageResource(R.mipmap.hour_check_no);
                break;
            case 1:
                ActionDialog optionDialog = (ActionDialog) target;
                // Cases 1, 2, 3, 5, 12 and 13 only forward to the dialog's listener, and they do
                // nothing when no listener is set.
                if (optionDialog.listener != null) {
                    optionDialog.listener.onEditAmount(optionDialog.item);
                }
                break;
            case 2:
                DatePickerPage datePickerPage = (DatePickerPage) target;
                if (datePickerPage.listener != null) {
                    datePickerPage.listener.onEditRequested(datePickerPage.selected);
                }
                break;
            case 3:
                OrderEditDialog choiceDialog = (OrderEditDialog) target;
                if (choiceDialog.listener != null) {
                    choiceDialog.listener.onEdit(choiceDialog.item);
                }
                break;
            case 4:
                OrderDetailDialog orderDetailDialog = (OrderDetailDialog) target;
                if (orderDetailDialog.callback != null) {
                    WageRecord record = orderDetailDialog.item;
                    // The callback must be a WageActivityRef; any other callback type makes this
                    // cast throw.
                    WageActivityRef activityRef = (WageActivityRef) orderDetailDialog.callback;

                    // The activity's open dialog is dismissed and the field cleared, so it does
                    // not keep a dismissed dialog once the wage editor opens.
                    if (activityRef.activity.dialog != null) {
                        activityRef.activity.dialog.dismiss();
                        activityRef.activity.dialog = null;
                    }
                    // The record id is the only data passed to the wage editor.
                    HttpClient.openWageEdit(activityRef.activity.context, record.id);
                }
                break;
            case 5:
                MessageDialog messageDialog = (MessageDialog) target;
                if (messageDialog.listener != null) {
                    messageDialog.listener.onConfirm();
                }
                break;
            case 6:
                PromptDialog promptDialog = (PromptDialog) target;
                if (promptDialog.listener != null) {
                    // Only an ExportCallbackAdapter listener is supported here, and the click
                    // merely dismisses and clears that activity's progressDialog2.
                    ExportCallbackAdapter callbackAdapter = (ExportCallbackAdapter) promptDialog.listener;
                    if (callbackAdapter.activity.progressDialog2 != null) {
                        callbackAdapter.activity.progressDialog2.dismiss();
                        callbackAdapter.activity.progressDialog2 = null;
                    }
                }
                break;
            case 7:
                ExportActivity exportActivity = (ExportActivity) target;
                // Cases 7 and 10 both close the host through its activity field.
                exportActivity.activity.finish();
                break;
            case 8:
                BottomDialog bottomDialog = (BottomDialog) target;
                if (bottomDialog.listener != null) {
                    ((ExportChoiceListener) bottomDialog.listener).onItemChosen(1);
                }
                break;
            case 9:
                ExportSetActivity exportSetActivity = (ExportSetActivity) target;
                exportSetActivity.showDatePicker(1);
                break;
            case 10:
                StatisticsActivity statisticsActivity = (StatisticsActivity) target;
                statisticsActivity.activity.finish();
                break;
            case 11:
                HourAdapter hourAdapter = (HourAdapter) target;
                // Nothing happens unless both the callback and the dayGroup are set. The
                // dayGroup's date becomes the date of the new AddEditDialog.
                if (hourAdapter.callback != null && hourAdapter.dayGroup != null) {
                    String date = hourAdapter.dayGroup.date;
                    HourFragment.RecordActionListener recordListener = (HourFragment.RecordActionListener) hourAdapter.callback;
                    // A logged-out user gets the login prompt instead of the dialog.
                    if (LedgerStore.isLoggedIn()) {
                        // Any previous editDialog is dismissed first, so only one stays open, and
                        // the field is then pointed at the new one.
                        if (recordListener.fragment.editDialog != null) {
                            recordListener.fragment.editDialog.dismiss();
                            recordListener.fragment.editDialog = null;
                        }
                        recordListener.fragment.editDialog = new AddEditDialog(recordListener.fragment.context, recordListener.fragment.activity, date);
                        recordListener.fragment.editDialog.show();
                        HourFragment.syncIfNeeded(recordListener.fragment);
                        // The listener is attached after show and syncIfNeeded have already run.
                        recordListener.fragment.editDialog.listener = new HourAdDialogCallback(recordListener);
                    } else {
                        HttpClient.showLoginPrompt(recordListener.fragment.context);
                    }
                }
                break;
            case 12:
                PayDialog payDialog = (PayDialog) target;
                if (payDialog.cancelListener != null) {
                    payDialog.cancelListener.onCancel();
                }
                break;
            case 13:
                AddEditDialog addEditDialog = (AddEditDialog) target;
                if (addEditDialog.listener != null) {
                    addEditDialog.listener.onCancel();
                }
                break;
            case 14:
                LoginActivity loginActivity = (LoginActivity) target;
                // Cases 14 and 15 open the same page with the same title; they differ only in
                // which activity supplies the context.
                WebViewActivity.start(loginActivity.context, "用户协议", "http://app.example/yh_cn.html");
                break;
            case 15:
                AboutActivity aboutActivity = (AboutActivity) target;
                WebViewActivity.start(aboutActivity.context, "用户协议", "http://app.example/yh_cn.html");
                break;
            case 16:
                // Case 16 accepts any Dialog as its target.
                Dialog dialog = (Dialog) target;
                dialog.dismiss();
                break;
            case 17:
                LoseActivity loseActivity = (LoseActivity) target;
                // The three values are joined with carriage returns into one plain-text clip that
                // has no label.
                String userInfoText = "用户昵称:" + LedgerStore.getNickname() + "\r" + "用户信息:" + LedgerStore.getMemberId() + "\r" + "账本信息:" + LedgerStore.getAvatarUrl();
                // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
                ClipboardManager clipboardManager = (ClipboardManager) loseActivity.context.getSystemService("clipboard");
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, userInfoText));
                loseActivity.showToast("已复制在粘贴板, 可发送给微信客服");
                break;
            case 18:
                HelpActivity helpActivity = (HelpActivity) target;
                // The old activeDialog is dismissed before a new SaveImageDialog replaces it, so
                // repeated clicks leave one dialog open.
                if (helpActivity.activeDialog != null) {
                    helpActivity.activeDialog.dismiss();
                    helpActivity.activeDialog = null;
                }
                helpActivity.activeDialog = new SaveImageDialog(helpActivity.context);
                helpActivity.activeDialog.show();
                break;
            case 19:
                MusicActivity musicActivity = (MusicActivity) target;
                // Saving and syncing happen only when soundOn differs from isMusicOn(). In every
                // case the screen then finishes.
                if (musicActivity.soundOn != LedgerStore.isMusicOn()) {
                    UserInfo userInfo = LedgerStore.currentUser;
                    // With no current user nothing is saved or sent, but the screen still finishes
                    // below.
                    if (userInfo != null) {
                        // Stores the choice as 1 or 0 on the user object before
                        // PreferenceStore.save is called.
                        userInfo.musicFlag = musicActivity.soundOn ? 1 : 0;
                        PreferenceStore.save(musicActivity.context);
                        SettingsPrefs.setMusic(false, musicActivity.context);

                        int flag = musicActivity.soundOn ? 1 : 0;
                        BasicActivity context = musicActivity.context;
                        String memberId = LedgerStore.getMemberId();
                        // The server update is sent only for a non-empty member id, and the same
                        // params object is also handed to MusicCallback.
                        if (!memberId.equals("")) {
                            // "id" carries the member id and "musicflag" carries the same 1 or 0
                            // that was stored on the user.
                            RequestParams params = new RequestParams();
                            params.put("id", memberId);
                            params.put("musicflag", String.valueOf(flag));
                            HttpClient.post("http://app.example/member/music", params, null, new MusicCallback(context, params));
                        }
                    }
                }
                musicActivity.activity.finish();
                break;
            case 20:
                SetActivity setActivity = (SetActivity) target;
                Context setContext = setActivity.context;
                // Cases 20 and 21 share one pattern: a logged-in user opens the next settings
                // screen, and anyone else gets the login prompt.
                if (LedgerStore.isLoggedIn()) {
                    setContext.startActivity(new Intent(setContext, SimpActivity.class));
                } else {
                    HttpClient.showLoginPrompt(setContext);
                }
                break;
            case 21:
                SettingActivity settingActivity = (SettingActivity) target;
                Context stContext = settingActivity.context;
                if (LedgerStore.isLoggedIn()) {
                    stContext.startActivity(new Intent(stContext, SafeActivity.class));
                } else {
                    HttpClient.showLoginPrompt(stContext);
                }
                break;
            case 22:
                SimpActivity simpActivity = (SimpActivity) target;
                // Cases 22 and 23 set one field and then call the screen's update method so the
                // view matches it.
                simpActivity.simpleMode = true;
                simpActivity.updateSwitchColors();
                break;
            case 23:
                UserSexActivity userSexActivity = (UserSexActivity) target;
                userSexActivity.sex = 2;
                userSexActivity.updateSexSelection();
                break;
            default:
                // Save the wage entry being edited, or add a new one
                WageEditActivity wageEditActivity = (WageEditActivity) target;
                // The name is trimmed, so a name of only spaces counts as empty and ends in the
                // name prompt at the bottom.
                String wageName = wageEditActivity.nameEdit.getText().toString().trim();
                if (!wageName.equals("")) {
                    String amountStr = wageEditActivity.amountEdit.getText().toString().trim();
                    // An empty amount field is allowed and is saved as 0.
                    long amountCents = 0L;
                    if (!amountStr.equals("")) {
                        try {
                            // The amount is scaled by 100 and only the text before the decimal
                            // point is kept, so digits past the second place are dropped, not
                            // rounded. If the product prints as 1234.5, the result is 1234. A
                            // value too large for a long makes parseLong throw, which lands in the
                            // catch below.
                            amountCents = Long.parseLong(AdUtils.multiplyDecimal(Double.parseDouble(amountStr), 100.0).toPlainString().split("[.]")[0]);
                        } catch (Exception e) {
                            // an unparsable amount is not saved
                            wageEditActivity.showToast("请输入正确的金额");
                            // The early return happens before saving or the record is touched, so
                            // the user can correct the amount and click again.
                            return;
                        }
                    }

                    // An existing entry is changed in place; otherwise a new entry is added to the
                    // current book.
                    if (wageEditActivity.editingWage != null) {
                        WageRecord editingRecord = wageEditActivity.editingWage;
                        // When title, amount and isDef all match the form, the screen closes and
                        // nothing is written.
                        if (editingRecord.title.equals(wageName) && editingRecord.amount == amountCents && editingRecord.isDef == wageEditActivity.wageType) {
                            wageEditActivity.activity.finish();
                        } else {
                            editingRecord.title = wageName;
                            editingRecord.amount = amountCents;
                            editingRecord.isDef = wageEditActivity.wageType;
                            editingRecord.editFlag = 0;

                            // saving works as a one-shot guard. It is cleared before the database
                            // write, so a second click while it is false does nothing. It is set
                            // back to true only when the write fails, letting the user retry; on
                            // success the screen finishes.
                            if (wageEditActivity.saving) {
                                wageEditActivity.saving = false;
                                // A false result from the local update stops everything after it:
                                // nothing is sent, no event is posted, and the screen stays open.
                                if (WageDatabase.update(editingRecord, wageEditActivity.context, null)) {
                                    String defaultId = "";
                                    Stream<WageRecord> stream = wageEditActivity.wageList.stream();
                                    // The first entry of wageList, in list order, that
                                    // WageEditFilter accepts has its isDef cleared and is written
                                    // back locally. Its id is kept in defaultId for the remote
                                    // calls below.
                                    Predicate<Object> predicate = new WageEditFilter(wageEditActivity, 1);
                                    Optional<WageRecord> existingDefault = stream.filter(predicate).findFirst();
                                    // orElse(null) turns "no match" into null, which skips the
                                    // clearing step and leaves defaultId empty.
                                    WageRecord existingRecord = existingDefault.orElse(null);
                                    if (existingRecord != null) {
                                        defaultId = existingRecord.id;
                                        existingRecord.isDef = 0;
                                        existingRecord.editFlag = 0;
                                        WageDatabase.update(existingRecord, wageEditActivity.context, null);
                                    }

                                    // An entry with addFlag 0 is sent with addWage; otherwise it
                                    // is sent with editWage when editFlag is 0. Each callback also
                                    // receives defaultId.
                                    if (wageEditActivity.editingWage.addFlag == 0) {
                                        WageApi.addWage(wageEditActivity.editingWage, new WageEditUpdateCallback(wageEditActivity, defaultId));
                                        // When defaultId is non-empty, the first record that
                                        // LookupFilter accepts for it is also sent with addWage,
                                        // but only if that record's addFlag is 0.
                                        if (!defaultId.equals("")) {
                                            Stream<WageRecord> wageStream = wageEditActivity.wageList.stream();
                                            Predicate<Object> lookupFilter = new LookupFilter(defaultId, 11);
                                            // findFirst means only one record is sent even when
                                            // several match.
                                            Optional<WageRecord> targetRecord = wageStream.filter(lookupFilter).findFirst();
                                            WageRecord targetRec = targetRecord.orElse(null);
                                            if (targetRec != null && targetRec.addFlag == 0) {
                                                WageApi.addWage(targetRec, new WageSingleUpdateCallback(wageEditActivity, targetRec));
                                            }
                                        }
                                    } else if (wageEditActivity.editingWage.editFlag == 0) {
                                        WageApi.editWage(wageEditActivity.editingWage, new WageEditDeleteCallback(wageEditActivity, defaultId));
                                        // Same follow-up as in the add branch, but the record is
                                        // matched with FlagFilter and reported to
                                        // WageLocalUpdateCallback.
                                        if (!defaultId.equals("")) {
                                            Stream<WageRecord> wageStream = wageEditActivity.wageList.stream();
                                            Predicate<Object> flagFilter = new FlagFilter(defaultId, 11);
                                            Optional<WageRecord> targetRecord = wageStream.filter(flagFilter).findFirst();
                                            WageRecord targetRec = targetRecord.orElse(null);
                                            if (targetRec != null && targetRec.addFlag == 0) {
                                                WageApi.addWage(targetRec, new WageLocalUpdateCallback(wageEditActivity, targetRec));
                                            }
                                        }
                                    }
                                    // Posted only after the local write succeeds and the requests
                                    // are issued; the screen then closes.
                                    EventBus.getDefault().post(new HourAmountEvent());
                                    wageEditActivity.activity.finish();
                                } else {
                                    wageEditActivity.saving = true;
                                    wageEditActivity.showToast("修改出错了,请重试!!! 或联系客服");
                                }
                            }
                        }
                    } else {
                        BookEntry currentBook = LedgerStore.getCurrentBook();
                        if (currentBook != null) {
                            WageRecord newRecord = new WageRecord();
                            // The "A" prefix followed by a random UUID forms the id of a locally
                            // created entry.
                            newRecord.id = "A" + UUID.randomUUID().toString();
                            newRecord.memberId = LedgerStore.getMemberId();
                            newRecord.bookId = LedgerStore.cachedNote;
                            newRecord.title = wageName.trim();
                            newRecord.amount = amountCents;
                            newRecord.isDef = wageEditActivity.wageType;
                            newRecord.sort = 1;
                            // New records start with addFlag and editFlag at 0, the same values
                            // the edit path checks before calling addWage.
                            newRecord.addFlag = 0;
                            newRecord.editFlag = 0;

                            if (currentBook.notes.size() > 0) {
                                // A new entry sorts 10000 above the current first note; for
                                // example, a first sort of 20000 gives 30000. An empty book keeps
                                // sort 1.
                                newRecord.sort = currentBook.notes.get(0).sort + 10000;
                            }

                            if (wageEditActivity.saving) {
                                wageEditActivity.saving = false;
                                // As in the edit path, the local insert must succeed before the
                                // book list changes or anything is sent.
                                if (WageDatabase.insert(newRecord, wageEditActivity.context, null)) {
                                    String defaultId = "";
                                    // Only a new default entry clears an older one.
                                    if (newRecord.isDef == 1) {
                                        defaultId = "";
                                        // The search runs before the new record is put at the
                                        // front of notes, so it cannot match the record being
                                        // inserted.
                                        Stream<WageRecord> notesStream = currentBook.notes.stream();
                                        Predicate<WageRecord> predicate = LedgerFilters.isDefault;
                                        Optional<WageRecord> existingDefault = notesStream.filter(predicate).findFirst();
                                        WageRecord existingRecord = existingDefault.orElse(null);
                                        if (existingRecord != null) {
                                            defaultId = existingRecord.id;
                                            existingRecord.isDef = 0;
                                            existingRecord.editFlag = 0;
                                            WageDatabase.update(existingRecord, wageEditActivity.context, null);
                                        }
                                    }

                                    // Inserted at index 0 so it heads the list, and its sort
                                    // becomes the base for the next new entry.
                                    currentBook.notes.add(0, newRecord);
                                    WageApi.addWage(newRecord, new WageBookUpdateCallback(wageEditActivity, newRecord, defaultId, currentBook));
                                    // The stream here runs after the insert, so the lookup for
                                    // defaultId also passes over the new record.
                                    if (!defaultId.equals("")) {
                                        Stream<WageRecord> wageStream = currentBook.notes.stream();
                                        Predicate<Object> lookupFilter = new LookupFilter(defaultId, 12);
                                        Optional<WageRecord> targetRecord = wageStream.filter(lookupFilter).findFirst();
                                        WageRecord targetRec = targetRecord.orElse(null);
                                        if (targetRec != null && targetRec.addFlag == 0) {
                                            WageApi.addWage(targetRec, new WageSyncCallback(wageEditActivity, targetRec));
                                        }
                                    }
                                    EventBus.getDefault().post(new HourAmountEvent());
                                    wageEditActivity.activity.finish();
                                } else {
                                    wageEditActivity.saving = true;
                                    wageEditActivity.showToast("添加出错了,请重试!!! 或联系客服");
                                }
                            }
                        } else {
                            // Without a current book nothing is built, saved or sent.
                            wageEditActivity.showToast("添加异常,请重启应用");
                        }
                    }
                } else {
                    wageEditActivity.showToast("请输入名称");
                }
                break;
        }
    }
}
