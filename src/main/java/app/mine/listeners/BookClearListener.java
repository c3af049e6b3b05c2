/*
 * Click handler for the book edit screen whose action depends on the type passed in. Type 0
 * switches the screen to a weekly period and resets the period day to 1. Any other type opens a
 * two-button dialog asking to clear the book's records, and hands the answer to
 * ClearDataConfirmListener.
 */
package app.mine.listeners;

import android.view.View;

import com.ralmedor.hour.Page.mine.book.BookEditActivity;

import com.ralmedor.hour.page.dialog.AlertDialog;

public final class BookClearListener implements View.OnClickListener {
    public final int type;
    public final BookEditActivity activity;

    public BookClearListener(BookEditActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0://选择每周
                activity.periodType = 1;
                activity.updateTabColors();
                // The period day goes back to 1 because a day picked under the monthly scheme (up
                // to 28) has no meaning among the seven weekly choices.
                activity.dayOfPeriod = 1;
                activity.updatePeriodText();
                break;
            default://清空数据
                activity.adEnabled = true;
                if (activity.book != null) {
                    // periodOffset is reset to 0 before the dialog opens; the delete flow in this
                    // package uses it to count confirm presses.
                    activity.periodOffset = 0;
                    activity.dismissProgressDialog();
                    activity.progressDialog = new AlertDialog(activity.context,
                            "清空账本数据",
                            "清空账本数据,将清空此账本的所有记录(小时工资、每日记录等等将全部清空),确认继续清空吗?",
                            "取消",
                            "清空");
                    activity.progressDialog.show();
                    activity.progressDialog.listener = new ClearDataConfirmListener(activity);
                }
        }

    }
}
