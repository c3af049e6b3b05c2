/*
 * Handles taps on action items of the hour statistics detail adapter, choosing a branch from the
 * kind given at construction. Kind 0 asks a logged-in user to confirm a data sync through a dialog
 * on the owning fragment. Kinds 1 and 2 forward fixed category keys to the listener. Any other
 * kind opens a day payment dialog. Every branch does nothing without a listener, and the
 * login-gated branches fall back to HttpClient's login prompt.
 */
package app.statistics.listeners;

import android.app.Dialog;
import android.view.View;

import app.ledger.LedgerStore;

import app.book.BookEntry;

import com.ralmedor.hour.Page.addsub.DayPaymentDialog;
import com.ralmedor.hour.Page.statistics.ImportConfirmListener;
import com.ralmedor.hour.Page.statistics.StatisticsFragment;
import com.ralmedor.hour.Page.statistics.DetailListener;
import com.ralmedor.hour.Page.statistics.adapter.detail.HourStatisticsDetailAdapter;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.page.dialog.AlertDialog;

import ui.callbacks.PageActionListener;

import user.PreferenceStore;

public final class DetailActionClickListener implements View.OnClickListener {
    public final int kind;
    public final HourStatisticsDetailAdapter adapter;


    public DetailActionClickListener(HourStatisticsDetailAdapter adapter,  int kind) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0://同步补贴扣款数据
                if (adapter.listener != null){
                    DetailListener detailListener = (DetailListener) adapter.listener;
                    StatisticsFragment fragment = detailListener.owner;
                    if (LedgerStore.isLoggedIn()) {
                        // The flag is raised as soon as the confirmation dialog is requested,
                        // before the user has answered it.
                        fragment.syncRequested = true;
                        BookEntry book = LedgerStore.getCurrentBook();
                        // 周期类型为 1 时按周，否则按月
                        String unit;
                        // A null current book falls to the else branch, so with no book the
                        // message uses the same unit as any showType other than 1.
                        if (book != null && book.showType == 1) {
                            unit = "\u5468";
                        } else {
                            unit = "\u6708";
                        }
                        // Any progress dialog still open is dismissed before the field is
                        // overwritten, so the old one is not left on screen unreachable.
                        fragment.dismissProgressDialog();
                        fragment.progressDialog = new AlertDialog(fragment.context, "\u63d0\u793a",
                                "\u540c\u6b65\u4e0a" + unit
                                        + "\u7684\u6240\u6709\u8865\u8d34\u6263\u6b3e\u6570\u636e\u5230\u672c" + unit
                                        + ",\u51b2\u7a81\u90e8\u5206\u4ee5\u672c" + unit + "\u6570\u636e\u4e3a\u51c6",
                                "\u53d6\u6d88", "\u7acb\u5373\u540c\u6b65");
                        fragment.progressDialog.show();
                        // ImportConfirmListener receives the same book used to pick the unit, and
                        // that book may be null when there is no current book.
                        fragment.progressDialog.listener = new ImportConfirmListener(detailListener, book);
                    } else {
                        HttpClient.showLogin(fragment.context);
                    }
                }
                break;
            case 1://基本工资

                if (adapter.listener != null) {
                    // Cases 1 and 2 differ only in the fixed category key they hand to
                    // onCategoryClick.
                    adapter.listener.onCategoryClick("jibengongzi");
                }
                break;
            case 2://所得税

                if (adapter.listener != null) {
                    adapter.listener.onCategoryClick("suodeshui");
                }

                break;
            default://已登录时打开日补贴扣款弹窗，否则提示登录
                if (adapter.listener != null){
                    DetailListener detailListener = (DetailListener) adapter.listener;
                    StatisticsFragment fragment = detailListener.owner;
                    // This branch treats a non-empty stored user id as logged in instead of asking
                    // LedgerStore.isLoggedIn(). The stored id must be non-null, or equals throws.
                    if (!PreferenceStore.getUserInfo(fragment.context).id.equals("")) {
                        // Any open chooser is dismissed and cleared first, so replacing the field
                        // never leaves an older dialog showing.
                        Dialog dialog = fragment.editChooser;
                        if (dialog != null) {
                            dialog.dismiss();
                            fragment.editChooser = null;
                        }
                        fragment.editChooser = new DayPaymentDialog(fragment.context, fragment.activity);
                        fragment.editChooser.show();
                        fragment.editChooser.listener = new PageActionListener(detailListener, 12);
                    } else {
                        HttpClient.showLogin(fragment.context);
                    }
                }

                break;
        }
    }
}
