/*
 * Runs one of four click actions chosen by type, casting target and extra to what that action
 * needs. Type 0 closes an amount entry. Type 1 opens an editor for a tapped record row. Type 2
 * saves a day's add and subtract adjustments locally and posts them to the server. Any other type
 * applies a wage picked from a list to the page that owns it.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import adapter.gdt.HttpClient;

import app.asday.AsDayDao;
import app.asday.Adjustment;
import app.asday.SetAsDayRequest;
import app.asday.SyncState;
import app.hour.listeners2.ItemIdPredicate;
import app.hour.listeners2.ItemIdPredicate2;
import app.hour.listeners2.WageSelectCallback;
import app.ledger.LedgerStore;
import app.orderdetail.OrderEditDialog;
import app.orderdetail.TimePickerPage;
import app.wage.WageRecord;

import app.util.AdParamLog;

import callbacks.AsDaySaveCallback;

import l3.BudgetItem;
import l3.RecordMatchPredicate;

import net.jalvovia.RequestParams;

import com.ralmedor.hour.Page.hour.HourItemDeleteListener;
import com.ralmedor.hour.Page.hour.HourItemEditListener;
import com.ralmedor.hour.Page.hour.HourFragment.RecordActionListener;
import com.ralmedor.hour.Page.hour.adapter.HourAdapter;
import com.ralmedor.hour.Page.hourset.asday.AddEditDialog;
import com.ralmedor.hour.Page.hourset.wage.LongClickHandler;
import com.ralmedor.hour.Page.hourset.wage.RecordWageListDialog;
import com.ralmedor.hour.Page.hourset.wage.RecordWageListDialogAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class DialogClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; target and extra must match the types that branch casts to,
     * or the click throws ClassCastException.
     */
    public final int type;
    public final Object target;
    public final Object extra;

    public DialogClickDispatcher(Object target, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                // 金额输入对话框取消按钮点击
                AmountInputDialog dialog = (AmountInputDialog) this.target;
                Context context = (Context) this.extra;
                // Hides the keyboard through the dialog's decor view token, because
                // AmountInputDialog forces it visible. This branch does not dismiss the dialog
                // itself; closing is left to the listener.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
                if (dialog.listener != null) {
                    dialog.listener.onCancel();
                }
                break;
            case 1:
                // 记录行点击事件
                HourAdapter adapter = (HourAdapter) this.target;
                BudgetItem budgetItem = (BudgetItem) this.extra;
                if (adapter.callback != null) {
                    RecordActionListener listener = (RecordActionListener) adapter.callback;
                    // Type 1 rows open a TimePickerPage, given the first fragment record that
                    // matches RecordMatchPredicate with mode 3, or null when none matches. Other
                    // rows open an OrderEditDialog. The old dialog of the same kind is dismissed
                    // first, so the fragment keeps at most one of each.
                    if (budgetItem.type == 1) {
                        if (listener.fragment.timePickerDialog != null) {
                            listener.fragment.timePickerDialog.dismiss();
                            listener.fragment.timePickerDialog = null;
                        }
                        WageRecord wage = (WageRecord) listener.fragment.records.stream().filter(new RecordMatchPredicate(budgetItem, 3)).findFirst().orElse(null);
                        listener.fragment.timePickerDialog = new TimePickerPage(listener.fragment.context, budgetItem, wage);
                        listener.fragment.timePickerDialog.show();
                        listener.fragment.timePickerDialog.listener = new HourItemDeleteListener(listener);
                    } else {
                        if (listener.fragment.orderEditDialog != null) {
                            listener.fragment.orderEditDialog.dismiss();
                            listener.fragment.orderEditDialog = null;
                        }
                        listener.fragment.orderEditDialog = new OrderEditDialog(listener.fragment.context, budgetItem);
                        listener.fragment.orderEditDialog.show();
                        listener.fragment.orderEditDialog.listener = new HourItemEditListener(listener);
                    }
                }
                break;
            case 2:
                // 按日设置：保存本地记录并提交到服务器
                AddEditDialog ruleDialog = (AddEditDialog) this.target;
                Context context3 = (Context) this.extra;
                // The save needs a current book, a dirty dialog and rule data. The dirty flag is
                // cleared before ruleData is checked. So with dirty true and ruleData null, dirty
                // becomes false, nothing is saved, and the next click stops at the dirty check.
                if (LedgerStore.getCurrentBook() == null) return;

                if (!ruleDialog.dirty) return;
                ruleDialog.dirty = false;
                if (ruleDialog.ruleData == null) return;

                // addSubStr gets one entry "id,token,version,lastTime" for each state with status
                // 1, with the "|" delimiter added before every entry after the first.
                String addSubStr = "";
                for (SyncState syncState : (ArrayList<SyncState>) ruleDialog.amountItems) {
                    int version = syncState.version;
                    // version picks the list: 1 means ruleData.addAdjustments, 2 means
                    // subAdjustments, and any other version is skipped entirely.
                    if (version == 1) {
                        // An existing add adjustment always gets its amount, open state and
                        // cleared editFlag written through AsDayDao. Only when status is 1 is it
                        // also added to addSubStr, so an item switched off is saved locally but
                        // not sent.
                        Adjustment item = (Adjustment) ruleDialog.ruleData.addAdjustments.stream().filter(new ItemIdPredicate(syncState, 1)).findFirst().orElse(null);
                        if (item != null) {
                            item.amount = syncState.lastTime;
                            item.isOpen = syncState.status;
                            item.editFlag = 0;
                            AsDayDao.update(item, context3, null);
                            if (syncState.status == 1) {
                                if (!addSubStr.equals("")) {
                                    addSubStr = AdParamLog.addDelimiter(addSubStr, "|");
                                }
                                // Each entry is id, token, version and lastTime joined by commas.
                                // With two entries, for token t and versions 1 and 2, the string
                                // reads "<id1>,t,1,500|<id2>,t,2,300".
                                addSubStr = AdParamLog.startBuilder(addSubStr).append(item.id).append(",").append(syncState.token).append(",").append(syncState.version).append(",").append(syncState.lastTime).toString();
                            }
                        } else if (syncState.status == 1) {
                            Adjustment adjustItem = new Adjustment();
                            adjustItem.id = AdParamLog.startBuilder("A").append(UUID.randomUUID().toString()).toString();
                            adjustItem.memberId = LedgerStore.getMemberId();
                            adjustItem.bookId = LedgerStore.cachedNote;
                            adjustItem.date = ruleDialog.dateString;
                            adjustItem.basicAsDayId = syncState.token;
                            adjustItem.type = syncState.version;
                            adjustItem.amount = syncState.lastTime;
                            adjustItem.isOpen = syncState.status;
                            adjustItem.addFlag = 0;
                            adjustItem.editFlag = 0;
                            AsDayDao.insert(adjustItem, context3, null);
                            ruleDialog.ruleData.addAdjustments.add(adjustItem);
                            if (!addSubStr.equals("")) {
                                addSubStr = AdParamLog.addDelimiter(addSubStr, "|");
                            }
                            addSubStr = AdParamLog.startBuilder(addSubStr).append(adjustItem.id).append(",").append(syncState.token).append(",").append(syncState.version).append(",").append(syncState.lastTime).toString();
                        }
                    } else if (version == 2) {
                        // Mirrors the version 1 path, but searches and extends subAdjustments
                        // using ItemIdPredicate2.
                        Adjustment item2 = (Adjustment) ruleDialog.ruleData.subAdjustments.stream().filter(new ItemIdPredicate2(syncState, 1)).findFirst().orElse(null);
                        if (item2 != null) {
                            item2.amount = syncState.lastTime;
                            item2.isOpen = syncState.status;
                            item2.editFlag = 0;
                            AsDayDao.update(item2, context3, null);
                            if (syncState.status == 1) {
                                if (!addSubStr.equals("")) {
                                    addSubStr = AdParamLog.addDelimiter(addSubStr, "|");
                                }
                                addSubStr = AdParamLog.startBuilder(addSubStr).append(item2.id).append(",").append(syncState.token).append(",").append(syncState.version).append(",").append(syncState.lastTime).toString();
                            }
                        } else if (syncState.status == 1) {
                            Adjustment adjustItem2 = new Adjustment();
                            adjustItem2.id = AdParamLog.startBuilder("A").append(UUID.randomUUID().toString()).toString();
                            adjustItem2.memberId = LedgerStore.getMemberId();
                            adjustItem2.bookId = LedgerStore.cachedNote;
                            adjustItem2.date = ruleDialog.dateString;
                            adjustItem2.basicAsDayId = syncState.token;
                            adjustItem2.type = syncState.version;
                            adjustItem2.amount = syncState.lastTime;
                            adjustItem2.isOpen = syncState.status;
                            adjustItem2.addFlag = 0;
                            adjustItem2.editFlag = 0;
                            AsDayDao.insert(adjustItem2, context3, null);
                            ruleDialog.ruleData.subAdjustments.add(adjustItem2);
                            if (!addSubStr.equals("")) {
                                addSubStr = AdParamLog.addDelimiter(addSubStr, "|");
                            }
                            addSubStr = AdParamLog.startBuilder(addSubStr).append(adjustItem2.id).append(",").append(syncState.token).append(",").append(syncState.version).append(",").append(syncState.lastTime).toString();
                        }
                    }
                }

                String periodStart = LedgerStore.viewStart;
                String periodEnd = LedgerStore.viewEnd;
                String bookId = LedgerStore.cachedNote;
                String memberId = LedgerStore.getMemberId();
                String date = ruleDialog.dateString;
                // The callback gets the book and the currently viewed period, read from
                // LedgerStore when the request is built.
                AsDaySaveCallback asDaySaveCallback = new AsDaySaveCallback(ruleDialog, context3, bookId, periodStart, periodEnd);

                // 使用 HttpClient 发起 POST 请求
                RequestParams params = new RequestParams();
                params.put("memberid", memberId);
                params.put("bookid", bookId);
                params.put("date", date);
                // When no entry was built, the literal AppDefaultValue is sent in place of an
                // empty addsubstr.
                params.put("addsubstr", addSubStr.equals("") ? "AppDefaultValue" : addSubStr);
                HttpClient.post("https://api.example/asday/set", params, null, new SetAsDayRequest(asDaySaveCallback, params));

                // onSuccess runs right after the request is queued, before any reply, so it does
                // not mean the server accepted the data.
                if (ruleDialog.listener != null) {
                    ruleDialog.listener.onSuccess();
                }
                break;
            default:
                // 记录-工资对话框，点击事件
                RecordWageListDialogAdapter wageAdapter = (RecordWageListDialogAdapter) this.target;
                WageRecord selectedWage = (WageRecord) this.extra;
                if (wageAdapter.itemListener != null) {
                    // Reaches the wage page through the adapter's LongClickHandler and the
                    // dialog's WageSelectCallback; either listener being null ends the click
                    // without changes.
                    RecordWageListDialog wageListDialog = ((LongClickHandler) wageAdapter.itemListener).dialog;
                    if (wageListDialog.listener != null) {
                        RecordWageListDialog.DialogCallback wageCallback = wageListDialog.listener;
                        List<WageRecord> remainingWages = wageListDialog.records;
                        WageSelectCallback hourListener = (WageSelectCallback) wageCallback;
                        if (hourListener.page.wageDialog != null) {
                            hourListener.page.wageDialog.dismiss();
                            hourListener.page.wageDialog = null;
                        }
                        // The page's salary list is replaced by the dialog's records only when
                        // their sizes differ. Then the picked wage is selected and the wage and
                        // remark views are refreshed.
                        if (remainingWages.size() != hourListener.page.salaryItems.size()) {
                            hourListener.page.salaryItems = remainingWages;
                        }
                        hourListener.page.selectedItem = selectedWage;
                        hourListener.page.updateWageAndRemark();
                    }
                }
                break;
        }
    }
}
