/*
 * Click handler for the book edit screen, chosen by the type passed in. Type 0 switches to a
 * monthly period and resets the period day to 1. Any other type starts deleting the book: default
 * books are refused with a toast, while others get a confirm dialog driven by
 * BookDeleteConfirmListener.
 */
package app.mine.listeners;

import android.view.View;

import com.ralmedor.hour.Page.mine.book.BookEditActivity;

import com.ralmedor.hour.page.dialog.AlertDialog;

public final class BookEditOptionListener implements View.OnClickListener {
    public final int type;
    public final BookEditActivity activity;

    public BookEditOptionListener(BookEditActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: //选择每月
                activity.periodType = 0;
                activity.updateTabColors();
                activity.dayOfPeriod = 1;
                activity.updatePeriodText();
                break;
            default: //删除账本
                activity.adEnabled = true;
                if (activity.book != null) {
                    // isBase == 1 marks a system default book, which can never be deleted from
                    // here.
                    if (activity.book.isBase == 1) {
                        activity.showToast("系统默认账本，无法删除，您可添加新账本");
                    } else {
                        // Restarts the three-press confirm count that BookDeleteConfirmListener
                        // steps through on each confirm.
                        activity.periodOffset = 0;
                        activity.dismissProgressDialog();
                        activity.progressDialog = new AlertDialog(activity.context,
                                "删除账本",
                                "删除账本,将清空此账本的所有记录(小时工资、每日记录等等将全部清空),确认继续删除吗?",
                                "取消",
                                "删除");
                        activity.progressDialog.show();
                        activity.progressDialog.listener = new BookDeleteConfirmListener(activity);
                    }
                }
        }

    }
}
