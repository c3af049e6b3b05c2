/*
 * Handles two buttons of the hour entry dialog: mode 0 opens the wage list picker, any other mode
 * validates the form and saves it. Saving either updates initialRecord through RecordDao.update or
 * builds a new BudgetItem for RecordDao.insert. It then walks entries to update or insert the
 * matching adjustments in wageRule and encodes the open ones into addSubStr. The record and that
 * string go to the server through HttpClient, with callbacks that receive the period captured at
 * click time. The dialog's saving flag gates each save and is set back to true only when the local
 * write fails.
 */
package app.hour.listeners2;

import android.content.Context;
import android.view.View;

import adapter.gdt.HttpClient;
import app.asday.Adjustment;
import app.asday.AsDayDao;
import app.asday.SyncState;
import l3.RecordDao;
import l3.RecordEditRequest;
import app.ledger.LedgerStore;
import app.wage.WageRecord;
import com.ralmedor.hour.Page.hourset.wage.RecordWageListDialog;
import net.jalvovia.RequestParams;

import java.util.UUID;

public final class RecordSaveListener implements View.OnClickListener {
    /**
     * Dialog whose form fields, wage rule and entries are read and written on save.
     */
    private final HourEntryDialog owner;
    private final Context context;
    /**
     * 0 opens the wage list; every other value runs the save path.
     */
    private final int mode;

    public RecordSaveListener(HourEntryDialog owner, Context context, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
    }

    @Override

    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                HourEntryDialog self = owner;
                android.content.Context ctx = context;
                // With no salary items, only a tip is shown and no picker opens.
                if (self.salaryItems == null || self.salaryItems.size() == 0) {
                    HttpClient.showTip(ctx, "");
                } else {
                    // Any wage dialog still held is dismissed before a new one replaces it.
                    if (self.wageDialog != null) {
                        self.wageDialog.dismiss();
                        self.wageDialog = null;
                    }
                    // The picker gets the current selection and the salary list;
                    // WageSelectCallback receives the chosen wage.
                    self.wageDialog = new RecordWageListDialog(ctx, self.selectedItem, self.salaryItems);
                    self.wageDialog.show();
                    self.wageDialog.listener = new WageSelectCallback(self);
                }
                return;
            }
            default: {
                HourEntryDialog self = owner;
                Context ctx = context;
                // Tab 1 needs both hour and minute set; either still at -1 stops the save with a
                // toast.
                if ((self.hour == -1 || self.minute == -1) && self.tabIndex == 1) {
                    self.showToast("请选择小时和分钟");
                    return;
                }
                // stid is both the default wage id and the starting addSubStr; comparing against
                // it tells whether anything has been set.
                String stid = "";
                String fId = stid;
                // The period is read now and handed to the upload callbacks, so they use the
                // period shown at click time.
                String periodStart = LedgerStore.viewStart;
                String periodEnd = LedgerStore.viewEnd;
                boolean pass = true;
                // On tab 1 the selected wage must exist in salaryItems; a null list or an unknown
                // id clears pass and leads to the toast at the end. Other tabs always pass.
                if (self.tabIndex == 1) {
                    final String selId = self.selectedItem != null ? self.selectedItem.id : stid;
                    fId = selId;
                    WageRecord m = self.salaryItems == null ? null : self.salaryItems.stream().filter(p -> p.id.equals(selId)).findFirst().orElse(null);
                    pass = m != null;
                }
                if (pass) {
                    if (self.initialRecord != null) {
                        l3.BudgetItem record = self.initialRecord;
                        // Edits on any tab other than 1 store hour and minute as 0 and an empty
                        // wage id.
                        record.hour = self.tabIndex == 1 ? self.hour : 0;
                        record.minute = self.tabIndex == 1 ? self.minute : 0;
                        record.remarks = self.remark;
                        record.wageId = self.tabIndex != 1 ? stid : fId;
                        record.type = self.tabIndex;
                        record.shift = self.tabIndex == 1 ? self.topChoice : self.bottomChoice;
                        // The edit is marked as not yet sent.
                        record.editFlag = 0;
                        // The flag is cleared before writing, so further clicks do nothing unless
                        // the write fails and sets it back.
                        if (self.saving) {
                            self.saving = false;
                            if (RecordDao.update(record, ctx, null)) {
                                String addSubStr;
                                // Each entry is matched by token: version 1 against
                                // addAdjustments, version 2 against subAdjustments. Other
                                // versions are skipped. A matching adjustment is always updated,
                                // but it is added to addSubStr only when status is 1. A missing
                                // one is created only for status 1.
                                if (self.wageRule != null) {
                                    // Builds "adjustmentId,token,version,time" entries joined by '|'
                                    addSubStr = stid;
                                    for (SyncState e : self.entries) {
                                        if (e.version == 1) {
                                            Adjustment nm = (Adjustment) self.wageRule.addAdjustments.stream()
                                                    .filter(new EntryMatchPredicate(e, 0))
                                                    .findFirst().orElse(null);
                                            if (nm != null) {
                                                // The entry's lastTime is stored as the adjustment's
                                                // amount, the reverse of how AddSubSuccessCallback
                                                // seeds lastTime from an adjustment.
                                                nm.amount = e.lastTime;
                                                nm.isOpen = e.status;
                                                nm.editFlag = 0;
                                                AsDayDao.update(nm, ctx, null);
                                                if (e.status == 1) {
                                                    // The separator is added only once addSubStr holds
                                                    // an entry. For example, two entries give
                                                    // "id1,tok1,1,t1|id2,tok2,2,t2".
                                                    if (!addSubStr.equals(stid)) addSubStr = addSubStr + "|";
                                                    addSubStr = addSubStr + nm.id + "," + e.token + "," + e.version + "," + e.lastTime;
                                                }
                                            } else if (e.status == 1) {
                                                Adjustment nd = new Adjustment();
                                                // New adjustments get an id of "A" plus a random
                                                // UUID and copy member, book and date from the
                                                // edited record.
                                                nd.id = "A" + UUID.randomUUID().toString();
                                                nd.memberId = self.initialRecord.memberId;
                                                nd.bookId = self.initialRecord.bookId;
                                                nd.date = self.initialRecord.date;
                                                nd.basicAsDayId = e.token;
                                                nd.type = e.version;
                                                nd.amount = e.lastTime;
                                                nd.isOpen = e.status;
                                                nd.addFlag = 0;
                                                nd.editFlag = 0;
                                                AsDayDao.insert(nd, ctx, null);
                                                // Adding it to the rule's list lets a later save of
                                                // the same rule find and update it instead of
                                                // inserting again.
                                                self.wageRule.addAdjustments.add(nd);
                                                if (!addSubStr.equals(stid)) addSubStr = addSubStr + "|";
                                                addSubStr = addSubStr + nd.id + "," + e.token + "," + e.version + "," + e.lastTime;
                                            }
                                        } else if (e.version == 2) {
                                            // Sub entries follow the same rules against
                                            // subAdjustments, matched here with a lambda rather
                                            // than EntryMatchPredicate.
                                            Adjustment nm = self.wageRule.subAdjustments.stream()
                                                    .filter(p -> p.basicAsDayId.equals(e.token))
                                                    .findFirst().orElse(null);
                                            if (nm != null) {
                                                nm.amount = e.lastTime;
                                                nm.isOpen = e.status;
                                                nm.editFlag = 0;
                                                AsDayDao.update(nm, ctx, null);
                                                if (e.status == 1) {
                                                    if (!addSubStr.equals(stid)) addSubStr = addSubStr + "|";
                                                    addSubStr = addSubStr + nm.id + "," + e.token + "," + e.version + "," + e.lastTime;
                                                }
                                            } else if (e.status == 1) {
                                                Adjustment nd = new Adjustment();
                                                nd.id = "A" + UUID.randomUUID().toString();
                                                nd.memberId = self.initialRecord.memberId;
                                                nd.bookId = self.initialRecord.bookId;
                                                nd.date = self.initialRecord.date;
                                                nd.basicAsDayId = e.token;
                                                nd.type = e.version;
                                                nd.amount = e.lastTime;
                                                nd.isOpen = e.status;
                                                nd.addFlag = 0;
                                                nd.editFlag = 0;
                                                AsDayDao.insert(nd, ctx, null);
                                                self.wageRule.subAdjustments.add(nd);
                                                if (!addSubStr.equals(stid)) addSubStr = addSubStr + "|";
                                                addSubStr = addSubStr + nd.id + "," + e.token + "," + e.version + "," + e.lastTime;
                                            }
                                        }
                                    }
                                } else {
                                    // Without a wage rule no adjustment is touched and addSubStr
                                    // stays empty.
                                    addSubStr = stid;
                                }
                                // After the local update, a record with addFlag 0 goes through
                                // uploadRecord. Otherwise it is posted as an edit, but only while
                                // editFlag is still 0.
                                final String addsubstr = addSubStr;
                                if (record.addFlag == 0) {
                                    // DeleteSyncCallback receives the dialog and context for the
                                    // upload result.
                                    HttpClient.uploadRecord(record, addsubstr, new DeleteSyncCallback(self, ctx));
                                } else if (record.editFlag == 0) {
                                    ItemSyncCallback callback = new ItemSyncCallback(self, ctx, periodStart, periodEnd);
                                    // Empty remarks and wage id are replaced by the literal
                                    // AppDefaultValue before posting, and so is an empty addsubstr
                                    // below.
                                    String bicontent = record.remarks.equals(stid) ? "AppDefaultValue" : record.remarks;
                                    String biwid = record.wageId.equals(stid) ? "AppDefaultValue" : record.wageId;
                                    RequestParams params = new RequestParams();
                                    params.put("id", record.id);
                                    params.put("memberid", record.memberId);
                                    params.put("bookid", record.bookId);
                                    params.put("type", String.valueOf(record.type));
                                    params.put("shift", String.valueOf(record.shift));
                                    params.put("h", String.valueOf(record.hour));
                                    params.put("m", String.valueOf(record.minute));
                                    params.put("wageid", biwid);
                                    // amount is sent as stored, since the edit path does not
                                    // change it.
                                    params.put("amount", String.valueOf(record.amount));
                                    params.put("remarks", bicontent);
                                    params.put("addsubstr", addsubstr.equals(stid) ? "AppDefaultValue" : addsubstr);
                                    // RecordEditRequest receives the callback and the same params
                                    // object.
                                    HttpClient.post("https://api.example/record/edit", params, null, new RecordEditRequest(callback, params));
                                }
                                // The "save" result fires once the local update succeeded, without
                                // waiting for any upload.
                                if (self.resultListener != null)
                                    self.resultListener.onSuccess("save");
                            } else {
                                // A failed update sets saving back to true so the user can retry.
                                self.saving = true;
                                self.showToast("修改出错了,请重试!!! 或联系客服");
                            }
                        }
                    } else if (LedgerStore.getCurrentBook() != null) {
                        l3.BudgetItem item = new l3.BudgetItem();
                        item.id = "A" + UUID.randomUUID().toString();
                        item.memberId = LedgerStore.getMemberId();
                        // The book id comes from LedgerStore.cachedNote, not from the book just
                        // checked.
                        item.bookId = LedgerStore.cachedNote;
                        item.date = self.date;
                        item.type = self.tabIndex;
                        item.shift = self.tabIndex == 1 ? self.topChoice : self.bottomChoice;
                        // New records on tabs other than 1 store hour and minute as -1, unlike
                        // edits, which store 0.
                        item.hour = self.tabIndex == 1 ? self.hour : -1;
                        item.minute = self.tabIndex == 1 ? self.minute : -1;
                        item.wageId = self.tabIndex != 1 ? stid : fId;
                        item.amount = 0;
                        item.remarks = self.remark;
                        item.sort = 1;
                        // The new item sorts after the rule's last item: a last sort of 4 gives 5;
                        // an empty or missing rule leaves 1.
                        if (self.wageRule != null && self.wageRule.items.size() > 0)
                            item.sort = self.wageRule.items.get(self.wageRule.items.size() - 1).sort + 1;
                        item.addFlag = 0;
                        item.editFlag = 0;

                        if (self.saving) {
                            self.saving = false;
                            // The item is added to wageRule.items, and the upload and "save"
                            // notification happen, only when wageRule is non-null. Otherwise the
                            // record is stored locally and nothing more happens.
                            if (RecordDao.insert(item, ctx, null)) {
                                if (self.wageRule != null) {
                                    // The item joins the rule's list before adjustments are
                                    // processed.
                                    self.wageRule.items.add(item);
                                    // Builds "adjustmentId,token,version,time" entries joined by '|'
                                    String addSubStr = stid;
                                    for (SyncState e : self.entries) {
                                        if (e.version == 1) {
                                            // Same add and sub handling as the edit path, except
                                            // new adjustments copy member, book and date from the
                                            // new item.
                                            Adjustment nm = self.wageRule.addAdjustments.stream()
                                                    .filter(p -> p.basicAsDayId.equals(e.token))
                                                    .findFirst().orElse(null);
                                            if (nm != null) {
                                                nm.amount = e.lastTime;
                                                nm.isOpen = e.status;
                                                nm.editFlag = 0;
                                                AsDayDao.update(nm, ctx, null);
                                                if (e.status == 1) {
                                                    if (!addSubStr.equals(stid)) addSubStr = addSubStr + "|";
                                                    addSubStr = addSubStr + nm.id + "," + e.token + "," + e.version + "," + e.lastTime;
                                                }
                                            } else if (e.status == 1) {
                                                Adjustment nd = new Adjustment();
                                                nd.id = "A" + UUID.randomUUID().toString();
                                                nd.memberId = item.memberId;
                                                nd.bookId = item.bookId;
                                                nd.date = item.date;
                                                nd.basicAsDayId = e.token;
                                                nd.type = e.version;
                                                nd.amount = e.lastTime;
                                                nd.isOpen = e.status;
                                                nd.addFlag = 0;
                                                nd.editFlag = 0;
                                                AsDayDao.insert(nd, ctx, null);
                                                self.wageRule.addAdjustments.add(nd);
                                                if (!addSubStr.equals(stid)) addSubStr = addSubStr + "|";
                                                addSubStr = addSubStr + nd.id + "," + e.token + "," + e.version + "," + e.lastTime;
                                            }
                                        } else if (e.version == 2) {
                                            // EntryMatchPredicate mode 1 runs the same token test
                                            // as the lambda used for add entries.
                                            Adjustment nm = (Adjustment) self.wageRule.subAdjustments.stream()
                                                    .filter(new EntryMatchPredicate(e, 1))
                                                    .findFirst().orElse(null);
                                            if (nm != null) {
                                                nm.amount = e.lastTime;
                                                nm.isOpen = e.status;
                                                nm.editFlag = 0;
                                                AsDayDao.update(nm, ctx, null);
                                                if (e.status == 1) {
                                                    if (!addSubStr.equals(stid)) addSubStr = addSubStr + "|";
                                                    addSubStr = addSubStr + nm.id + "," + e.token + "," + e.version + "," + e.lastTime;
                                                }
                                            } else if (e.status == 1) {
                                                Adjustment nd = new Adjustment();
                                                nd.id = "A" + UUID.randomUUID().toString();
                                                nd.memberId = item.memberId;
                                                nd.bookId = item.bookId;
                                                nd.date = item.date;
                                                nd.basicAsDayId = e.token;
                                                nd.type = e.version;
                                                nd.amount = e.lastTime;
                                                nd.isOpen = e.status;
                                                nd.addFlag = 0;
                                                nd.editFlag = 0;
                                                AsDayDao.insert(nd, ctx, null);
                                                self.wageRule.subAdjustments.add(nd);
                                                if (!addSubStr.equals(stid)) addSubStr = addSubStr + "|";
                                                addSubStr = addSubStr + nd.id + "," + e.token + "," + e.version + "," + e.lastTime;
                                            }
                                        }
                                    }
                                    // RecordSyncCallback receives the new item and the period
                                    // captured at click time.
                                    RecordSyncCallback recordSync = new RecordSyncCallback(self, item, ctx, periodStart, periodEnd);
                                    // addFlag was just set to 0, so this path always uses
                                    // uploadRecord and sends addSubStr as it is, even when empty.
                                    HttpClient.uploadRecord(item, addSubStr, recordSync);
                                    if (self.resultListener != null) {
                                        self.resultListener.onSuccess("save");
                                    }
                                }
                            } else {
                                // A failed insert sets saving back to true so the user can retry.
                                self.saving = true;
                                self.showToast("添加出错了,请重试!!! 或联系客服");
                            }
                        }
                    } else {
                        self.showToast("添加异常,请重启应用");
                    }
                } else {
                    // Reached when tab 1's selected wage was not found in salaryItems.
                    self.showToast("请选择小时工资");
                }
            }
        }
    }
}
