/*
 * Routes clicks from several pages through one View.OnClickListener, and the selector fixed at
 * construction picks the action. The owner and payload fields are cast to the types each selector
 * expects, so whoever creates the listener must pair them correctly or onClick throws
 * ClassCastException. Three branches replace a child dialog held in a field on the owner: the old
 * one is dismissed and cleared, a new one is shown, and its callback is attached after show(). The
 * other branches read an amount or pass a clicked list item on to the listener chain of its
 * adapter.
 */
package app.addsub.sync;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.telvimex.MonthRecord;
import app.ads3.AdUtils;
import app.asday.Adjustment;
import app.book.BookEntry;
import app.dialog2.AmountInputDialog;
import app.dialog2.MessageDialog;
import app.orderdetail.DatePickerPage;
import app.wage2.WageDeleteConfirmListener;

import com.ralmedor.hour.Page.addsub.TelviMexListDialogAdapter;
import com.ralmedor.hour.Page.addsub.AddDeductionDialog;
import com.ralmedor.hour.Page.addsub.DayPaymentDialog;
import com.ralmedor.hour.Page.addsub.MonthAdapterListener;
import com.ralmedor.hour.Page.addsub.PaymentActionListener;
import com.ralmedor.hour.Page.exportstatistics.export.ExportSetActivity;
import com.ralmedor.hour.Page.exportstatistics.selectbook.SelectBookDialog;
import com.ralmedor.hour.Page.exportstatistics.selectbook.SelectBookListDialogAdapter;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsSetActivity;
import com.ralmedor.hour.Page.hour.HourFragment;
import com.ralmedor.hour.Page.hour.adapter.HourAdapter;
import com.ralmedor.hour.Page.mine.wage.DeleteWageDialog;

import ui.callbacks.PageActionListener;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * The page or adapter the click acts on. Its runtime type must match what the selector's
     * branch casts it to.
     */
    public final Object owner;
    /**
     * The value that goes with the owner: a Context for selectors 0, 2 and the default, a
     * MonthRecord for 1, a BookEntry for 3 and an Adjustment for 4.
     */
    public final Object payload;
    /**
     * 0 opens an AddDeductionDialog, 1 opens a DatePickerPage for a MonthRecord, 2 confirms an
     * amount, 3 delivers a chosen book, 4 forwards an Adjustment, and any other value opens the
     * wage delete message.
     */
    public final int selector;

    public DialogClickListener(Object owner, Object payload, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0: {
                DayPaymentDialog page = (DayPaymentDialog) owner;
                Context ctx = (Context) payload;
                // Dismissing and dropping any earlier dialog first means the page refers to at
                // most one AddDeductionDialog at a time.
                if (page.addDialog != null) {
                    page.addDialog.dismiss();
                    page.addDialog = null;
                }
                page.addDialog = new AddDeductionDialog(ctx, null);
                page.addDialog.show();
                // The callback is bound to the DayPaymentDialog page, not to the new dialog.
                page.addDialog.callback = new AddSubRefreshListener(page);
                break;
            }
            case 1: {
                TelviMexListDialogAdapter adapter2 = (TelviMexListDialogAdapter) owner;
                MonthRecord p = (MonthRecord) payload;
                // With no item listener set, the click does nothing.
                TelviMexListDialogAdapter.MonthClickListener parentCallback2 = adapter2.itemClickListener;
                if (parentCallback2 != null) {
                    // The item listener must be a MonthAdapterListener. Its dialog field holds the
                    // host whose actionDialog is replaced, and its context builds the picker.
                    MonthAdapterListener adapterListener = (MonthAdapterListener) parentCallback2;
                    if (adapterListener.dialog.actionDialog != null) {
                        adapterListener.dialog.actionDialog.dismiss();
                        adapterListener.dialog.actionDialog = null;
                    }
                    adapterListener.dialog.actionDialog = new DatePickerPage(adapterListener.context, p);
                    adapterListener.dialog.actionDialog.show();
                    // PaymentActionListener wraps the adapter listener, so the picker's result
                    // goes back through that listener.
                    adapterListener.dialog.actionDialog.listener = new PaymentActionListener(adapterListener);
                }
                break;
            }
            case 2: {
                AmountInputDialog dialog = (AmountInputDialog) owner;
                Context ctx = (Context) payload;
                String amountText = dialog.amountEdit.getText().toString().trim();
                long amountCents = 0L;
                if (!amountText.equals("")) { // 如果为空则为0.00
                    // The amount is converted to hundredths and truncated: "8.5" gives 850. An
                    // empty field gives 0, and non-numeric text throws NumberFormatException.
                    amountCents = (long) AdUtils.multiplyDecimal(Double.parseDouble(amountText), 100).doubleValue();
                }
                // The keyboard is hidden using the dialog window's token before the listener runs.
                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
                // With no listener the parsed amount is dropped. This branch never dismisses the
                // dialog itself.
                if (dialog.listener != null) {
                    dialog.listener.onAmountConfirmed(amountCents);
                }
                break;
            }
            case 3: {
                SelectBookListDialogAdapter adapter = (SelectBookListDialogAdapter) owner;
                BookEntry p = (BookEntry) payload;
                SelectBookListDialogAdapter.OnBookSelectListener parentCallback = adapter.listener;
                if (parentCallback != null) {
                    // The adapter listener must be a PageActionListener whose target is the
                    // SelectBookDialog. That dialog's callback must in turn be a
                    // ListenerDispatcher.
                    SelectBookDialog.SelectBookCallback callback = ((SelectBookDialog) ((PageActionListener) parentCallback).target).callback;
                    if (callback != null) {
                        // Kind 2 sends the book to ExportSetActivity, and every other kind treats
                        // the target as StatisticsSetActivity.
                        switch (((ListenerDispatcher) callback).kind) {
                            case 2: {
                                ExportSetActivity page = (ExportSetActivity) ((ListenerDispatcher) callback).target;
                                // The page's book dialog is closed and its field cleared before
                                // the book is stored and the page redraws.
                                if (page.bookDialog != null) {
                                    page.bookDialog.dismiss();
                                    page.bookDialog = null;
                                }
                                page.selectedBook = p;
                                page.refreshDisplay();
                                break;
                            }
                            default: {
                                StatisticsSetActivity page = (StatisticsSetActivity) ((ListenerDispatcher) callback).target;
                                if (page.bookListHelper != null) {
                                    page.bookListHelper.dismiss();
                                    page.bookListHelper = null;
                                }
                                page.selectedBook = p;
                                page.refreshSelection();
                                break;
                            }
                        }
                    }
                }

                break;
            }
            case 4: {
                HourAdapter adapter = (HourAdapter) owner;
                Adjustment adjustment = (Adjustment) payload;
                HourAdapter.Callback2 listener = adapter.callback;
                if (listener != null) {
                    // A null Adjustment is ignored. Otherwise the adapter callback must be a
                    // HourFragment.RecordActionListener.
                    if (adjustment != null) {
                        ((HourFragment.RecordActionListener) listener).onRecordClick(adjustment);
                    }
                }
                break;
            }

            default: {
                DeleteWageDialog page = (DeleteWageDialog) owner;
                Context ctx = (Context) payload;
                if (page.wageRecord != null) {
                    page.wageRecord.dismiss();
                    page.wageRecord = null;
                }
                // The message describes the two delete choices and has a single acknowledge
                // button.
                page.wageRecord = new MessageDialog(ctx,
                        "同时删除记录: \n" +
                                "所有月份的选择了此小时工资的工时记录都会被删除,请慎重!!请慎重!!" +
                                "\n\n" +
                                "不删除记录:\n" +
                                "仅删除小时工资，每天记录的工时不会被删除，但是由于小时工资被删除，每小时的金额" +
                                "用0元计算","我知道了");
                page.wageRecord.show();
                // The confirm listener gets the DeleteWageDialog page, not the message dialog.
                page.wageRecord.listener = new WageDeleteConfirmListener(page);
                break;
            }
        }
    }
}
