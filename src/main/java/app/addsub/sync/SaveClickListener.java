/*
 * Handles save and open clicks from the add/deduct and month payment pages; the kind fixed at
 * construction picks the action, and target and argument are cast to the types that kind expects.
 * Kinds 0 and 1 read a name and an amount, write the item to the local database, update the
 * in-memory BookRecords for the viewed period, and then upload it. The item's addFlag and editFlag
 * stay 0 until a reply callback sees the server accept it. The page's saving flag guards these
 * writes, and the other kinds open a child dialog or pass a clicked item to an adapter's listener.
 */
package app.addsub.sync;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import adapter.gdt.HttpClient;

import app.evrino.EvriNoDao;
import app.evrino.EvriNoEditCallback;
import app.evrino.EvriNoRecord;
import app.telvimex.EditSubmonthRequest;
import app.telvimex.MonthRecord;
import app.telvimex.RecordDao;
import app.ads3.AdUtils;
import app.asday.Adjustment;
import app.book.BookEntry;
import app.book2.BookSelectCallback;
import app.hour.listeners2.HourEntryDialog;
import app.hour.listeners2.PageRefListener;
import net.jalvovia.RequestParams;
import app.ledger.LedgerStore;
import theme.ThemeColors;
import app.picker.TimePicker;
import app.sync.BookRecords;
import ui.callbacks.PageActionListener;

import com.ralmedor.hour.Page.addsub.AddDeductionDialog;
import com.ralmedor.hour.Page.addsub.MonthListDialog;
import com.ralmedor.hour.Page.addsub.MonthPaymentEditDialog;
import com.ralmedor.hour.Page.book.Book_Dialog_Adapter;
import com.ralmedor.hour.Page.hour.HourFragment;
import com.ralmedor.hour.Page.hour.adapter.HourAdapter;

import java.text.ParseException;
import java.util.UUID;

public final class SaveClickListener implements View.OnClickListener {
    public final Object target;
    public final Object argument;
    /**
     * 0 saves an EvriNoRecord from AddDeductionDialog, 1 saves a MonthRecord, 2 opens a new
     * MonthPaymentEditDialog, 3 selects a book, 4 forwards an Adjustment, and any other value
     * opens a TimePicker.
     */
    public final int kind;

    public SaveClickListener(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                AddDeductionDialog page = (AddDeductionDialog) target;
                Context ctx = (Context) argument;
                // 获取项目
                String title = page.nameInput.getText().toString().trim();
                String amountString = page.amountInput.getText().toString().trim();
                // The amount is stored in hundredths. The cast to long drops any fraction left
                // after scaling, and an empty field counts as 0.
                long amount = 0L;
                if (!amountString.equals("")) {
                    amount = (long) AdUtils.multiplyDecimal(Double.parseDouble(amountString), 100).doubleValue();
                }
                // 校验
                if (!title.equals("")) {
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(page.getWindow().getDecorView().getWindowToken(), 0);
                    // Without a current book the save is refused with a toast, before any record
                    // is built or changed.
                    BookEntry book = LedgerStore.getCurrentBook();
                    if (book != null) {
                        if (page.record != null) {
                            // If the title, amount and category all equal the stored record, the
                            // click counts as a success without touching the database or server.
                            if (page.record.title.equals(title) && page.record.amount == amount && page.record.isOpen == page.category) {
                                if (page.callback != null) {
                                    page.callback.onSuccess();
                                }
                                return;
                            }
                            // 变化了就更新
                            page.record.title = title;
                            page.record.amount = amount;
                            page.record.isOpen = page.category;
                            // editFlag 0 marks the change as not yet on the server.
                            // SyncRemoteCallback or SyncStatusCallback sets it back to 1 on a
                            // success reply.
                            page.record.editFlag = 0;
                            // 开始提交
                            if (page.saving) {
                                // saving is cleared before the write so a repeated click makes no
                                // second write. It is set back to true only when the write fails,
                                // which allows a retry.
                                page.saving = false;
                                boolean success = EvriNoDao.update(page.record, ctx, null);
                                if (success) {
                                    // 数据更新到服务器上
                                    if (page.record.addFlag == 0) {
                                        HttpClient.addRecord(page.record, new SyncStatusCallback(page, ctx));
                                    } else {
                                        if (page.record.editFlag == 0) {
                                            // The view range is read now and kept in the callback,
                                            // so the reply handler works on the period that was
                                            // shown when the edit was sent.
                                            String periodStart = LedgerStore.viewStart;
                                            String periodEnd = LedgerStore.viewEnd;
                                            SyncRemoteCallback callback = new SyncRemoteCallback(page, ctx, periodStart, periodEnd);
                                            // Every value is sent as a string. The amount goes in
                                            // hundredths as stored, and isopen carries the
                                            // category.
                                            RequestParams params = new RequestParams();
                                            params.put("id", page.record.id);
                                            params.put("memberid", page.record.memberId);
                                            params.put("bookid", page.record.bookId);
                                            params.put("title", page.record.title);
                                            params.put("amount", String.valueOf(page.record.amount));
                                            params.put("isopen", String.valueOf(page.record.isOpen));
                                            params.put("sort", String.valueOf(page.record.sort));
                                            // EvriNoEditCallback wraps SyncRemoteCallback together
                                            // with the params that were sent.
                                            HttpClient.post("http://api.example/asdaybasic/edit", params, null, new EvriNoEditCallback(callback, params));
                                        }
                                    }
                                    // The page callback runs as soon as the local write succeeds
                                    // and does not wait for the upload.
                                    if (page.callback != null) {
                                        page.callback.onSuccess();
                                    }
                                } else {
                                    page.saving = true;
                                    page.showToast("修改出错了,请重试!!! 或联系客服");
                                }
                            }
                        } else {
                            EvriNoRecord record = new EvriNoRecord();
                            // A new id is "A" followed by a random UUID, so it is made on the
                            // device without a server round trip.
                            record.id = new StringBuilder().append("A").append(UUID.randomUUID().toString()).toString();
                            record.memberId = LedgerStore.getMemberId();
                            record.bookId = LedgerStore.cachedNote;
                            // For showType 0, a start of the form year-month-day splits into three
                            // parts, and year and month come from the first two. Any other part
                            // count leaves both at 0. Other show types keep year and month at 0
                            // and store viewStart in sdate.
                            if (book.showType == 0) { // 月显示
                                String[] startParts = LedgerStore.viewStart.split("[-]");
                                int year = 0;
                                int month = 0;
                                if (startParts.length == 3) {
                                    year = Integer.parseInt(startParts[0]);
                                    month = Integer.parseInt(startParts[1]);
                                }
                                record.year = year;
                                record.month = month;
                                record.sdate = "";
                            } else {
                                record.year = 0;
                                record.month = 0;
                                record.sdate = LedgerStore.viewStart;
                            }
                            record.type = page.mode;
                            record.title = title;
                            record.amount = amount;
                            record.isOpen = page.category;
                            // sort starts at 1 and is moved past the last item of the matching
                            // list, so new items land at the end. For example, a last sort of
                            // 10001 gives 20001.
                            record.sort = 1;
                            record.addFlag = 0;
                            record.editFlag = 0;
                            // A null group skips both the sort step and the list append, but the
                            // record is still inserted and uploaded.
                            BookRecords group = LedgerStore.getOrLoadPeriod(book.id, LedgerStore.viewStart, LedgerStore.viewEnd, ctx);
                            if (group != null) {
                                // Only modes 1 and 2 have a list here. Any other mode keeps sort 1
                                // and joins no list.
                                if (page.mode == 1) {
                                    if (group.addItems.size() > 0) {
                                        EvriNoRecord last = group.addItems.get(group.addItems.size() - 1);
                                        record.sort = last.sort + 10000;
                                    }
                                } else if (page.mode == 2) {
                                    if (group.subItems.size() > 0) {
                                        EvriNoRecord last = group.subItems.get(group.subItems.size() - 1);
                                        record.sort = last.sort + 10000;
                                    }
                                }
                            }
                            // 提交
                            if (page.saving) {
                                page.saving = false;
                                boolean success = EvriNoDao.insert(record, ctx, null);
                                if (success) {
                                    // The in-memory list is appended only after the insert
                                    // succeeds, so the cache gets no row the database rejected.
                                    if (group != null) {
                                        if (page.mode == 1) {
                                            group.addItems.add(record);
                                        } else if (page.mode == 2) {
                                            group.subItems.add(record);
                                        }
                                    }
                                    // The upload starts after the local insert.
                                    // InsertSuccessCallback sets both flags to 1 when the server
                                    // accepts it.
                                    HttpClient.addRecord(record, new InsertSuccessCallback(record, ctx));
                                    if (page.callback != null) {
                                        page.callback.onSuccess();
                                    }
                                } else {
                                    page.saving = true;
                                    page.showToast("添加出错了,请重试!!! 或联系客服");
                                }
                            }
                        }
                    } else {
                        page.showToast("账本异常");
                    }
                } else {
                    page.showToast("请输入名称");
                }
                break;
            }
            // kind 1 does the same for month items in MonthPaymentEditDialog. They are stored
            // through RecordDao and uploaded through ThemeColors.addRecord or the telvimex edit
            // endpoint.
            case 1: {
                MonthPaymentEditDialog page = (MonthPaymentEditDialog) target;
                Context ctx = (Context) argument;
                // 获取项目
                String title = page.nameEdit.getText().toString().trim();
                String amountString = page.amountEdit.getText().toString().trim();
                long amount = 0L;
                if (!amountString.equals("")) { // 如果为空则为0.00
                    amount = (long) AdUtils.multiplyDecimal(Double.parseDouble(amountString), 100).doubleValue();
                }
                // 校验
                if (!title.equals("")) { // 校验
                    // 关闭键盘
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(page.getWindow().getDecorView().getWindowToken(), 0);
                    // 提交数据
                    if (page.payment != null) {
                        // Unlike kind 0, only title and amount are compared, and no category is
                        // set on the payment.
                        if (title.trim().equals(page.payment.title) && page.payment.amount == amount) {
                            if (page.callback != null) {
                                page.callback.onSuccess();
                            }
                            return;
                        }
                        // 变化了就更新
                        page.payment.title = title;
                        page.payment.amount = amount;
                        page.payment.editFlag = 0;
                        // 开始提交
                        if (page.saving) {
                            page.saving = false;
                            boolean result = RecordDao.update(page.payment, ctx, null);
                            if (result) {
                                // 数据更新到服务器上
                                if (page.payment.addFlag == 0) {
                                    ThemeColors.addRecord(page.payment, new BookUpdateCallback(page, ctx));
                                } else {
                                    if (page.payment.editFlag == 0) {
                                        String periodStart = LedgerStore.viewStart;
                                        String periodEnd = LedgerStore.viewEnd;
                                        // The view range is captured here for the reply handler,
                                        // as in kind 0.
                                        BookDeleteCallback callback = new BookDeleteCallback(page, ctx, periodStart, periodEnd);
                                        RequestParams params = new RequestParams();
                                        params.put("id", page.payment.id);
                                        params.put("memberid", page.payment.memberId);
                                        params.put("bookid", page.payment.bookId);
                                        params.put("title", page.payment.title);
                                        params.put("amount", String.valueOf(page.payment.amount));
                                        // This request carries no isopen field, unlike the kind 0
                                        // edit.
                                        params.put("sort", String.valueOf(page.payment.sort));
                                        HttpClient.post("http://api.example/telvimex/edit", params, null, new EditSubmonthRequest(callback, params));
                                    }
                                }
                                if (page.callback != null) {
                                    page.callback.onSuccess();
                                }
                            } else {
                                page.saving = true;
                                page.showToast("修改出错了,请重试!!! 或联系客服");
                            }
                        }
                    } else { // 新增
                        // Here the current book is checked only for new items. When it is missing,
                        // saving is set back to true and the toast asks for a restart.
                        BookEntry book = LedgerStore.getCurrentBook();
                        if (book != null) {
                            MonthRecord payment = new MonthRecord();
                            payment.id = new StringBuilder().append("A").append(UUID.randomUUID().toString()).toString();
                            payment.memberId = LedgerStore.getMemberId();
                            payment.bookId = LedgerStore.cachedNote;
                            if (book.showType == 0) { // 月显示
                                // This split is used without checking the part count, so when
                                // showType is 0, viewStart must have at least two dash-separated
                                // numeric parts.
                                String[] startParts = LedgerStore.viewStart.split("[-]");
                                int year = Integer.parseInt(startParts[0]);
                                int month = Integer.parseInt(startParts[1]);
                                payment.year = year;
                                payment.month = month;
                                payment.sdate = "";
                            } else {
                                payment.year = 0;
                                payment.month = 0;
                                payment.sdate = LedgerStore.viewStart;
                            }
                            payment.type = page.payType;
                            payment.title = title;
                            payment.amount = amount;
                            payment.sort = 1;
                            payment.addFlag = 0;
                            payment.editFlag = 0;
                            BookRecords group = LedgerStore.getOrLoadPeriod(book.id, LedgerStore.viewStart, LedgerStore.viewEnd, ctx);
                            if (group != null) {
                                // payType 1 appends to monthlyAllowances and payType 2 to
                                // monthlyDeductions, with the same +10000 sort step as kind 0.
                                if (page.payType == 1) {
                                    if (group.monthlyAllowances.size() > 0) {
                                        MonthRecord last = group.monthlyAllowances.get(group.monthlyAllowances.size() - 1);
                                        payment.sort = last.sort + 10000;
                                    }
                                } else if (page.payType == 2) {
                                    if (group.monthlyDeductions.size() > 0) {
                                        MonthRecord last = group.monthlyDeductions.get(group.monthlyDeductions.size() - 1);
                                        payment.sort = last.sort + 10000;
                                    }
                                }
                            }
                            // 添加到数据库
                            if (page.saving) {
                                page.saving = false;
                                boolean result = RecordDao.insert(payment, ctx, null);
                                if (result) {
                                    if (group != null) {
                                        if (page.payType == 1) {
                                            group.monthlyAllowances.add(payment);
                                        } else if (page.payType == 2) {
                                            group.monthlyDeductions.add(payment);
                                        }
                                    }
                                    // BookSetCallback receives the new payment, as
                                    // InsertSuccessCallback does for kind 0.
                                    ThemeColors.addRecord(payment, new BookSetCallback(payment, ctx));
                                    if (page.callback != null) {
                                        page.callback.onSuccess();
                                    }
                                } else {
                                    page.saving = true;
                                    page.showToast("添加出错了,请重试!!! 或联系客服");
                                }
                            }
                        } else {
                            page.saving = true;
                            page.showToast("添加异常,请重启应用");
                        }
                    }
                } else {
                    page.showToast("请输入名称");
                }
                break;
            }
            case 2: {
                MonthListDialog page = (MonthListDialog) target;
                Context ctx = (Context) argument;
                // Any open editor is dismissed and dropped first, so the list page holds one
                // editor at a time.
                if (page.editDialog != null) {
                    page.editDialog.dismiss();
                    page.editDialog = null;
                }
                page.editDialog = new MonthPaymentEditDialog(ctx, null); // 无参数表示新建
                page.editDialog.show();
                // The editor's callback is a PageActionListener bound to this list page with code
                // 2.
                page.editDialog.callback = new PageActionListener(page, 2);
                break;
            }
            case 3: {
                Book_Dialog_Adapter adapter = (Book_Dialog_Adapter) target;
                BookEntry book = (BookEntry) argument;
                Book_Dialog_Adapter.Marker selectListener = adapter.listener;
                // The adapter listener must be a BookSelectCallback. A ParseException from
                // selectBook is printed and ends the click.
                if (selectListener != null) {
                    try {
                        ((BookSelectCallback) selectListener).selectBook(book.id);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 4: {
                HourAdapter adapter = (HourAdapter) target;
                Adjustment adjustment = (Adjustment) argument;
                HourAdapter.Callback2 listener = adapter.callback;
                // This forwards the click exactly as selector 4 of DialogClickListener does: a
                // null Adjustment is ignored.
                if (listener != null) {
                    if (adjustment != null) {
                        ((HourFragment.RecordActionListener) listener).onRecordClick(adjustment);
                    }
                }
                break;
            }
            default: {
                HourEntryDialog page = (HourEntryDialog) target;
                Context ctx = (Context) argument;
                // Any earlier picker is dismissed first. The new TimePicker starts from
                // page.remark and reports through a PageRefListener that wraps the entry dialog.
                if (page.timePicker != null) {
                    page.timePicker.dismiss();
                    page.timePicker = null;
                }
                page.timePicker = new TimePicker(ctx, page.remark);
                page.timePicker.show();
                page.timePicker.listener = new PageRefListener(page);
                break;
            }
        }
    }
}
