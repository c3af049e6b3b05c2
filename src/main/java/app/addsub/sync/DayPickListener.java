/*
 * Routes a picker's selected position into one of two targets chosen by type. With 1 it sets a
 * BookEditActivity's day of period and closes the owning dialog. Otherwise it stores the position
 * in a one-element int array and moves the highlight of a BookSetDefaultActivity number adapter.
 */
package app.addsub.sync;

import android.app.Dialog;

import com.ralmedor.hour.Page.addsub.ASDayListDialogAdapter;
import com.ralmedor.hour.Page.mine.book.BookEditActivity;
import com.ralmedor.hour.Page.mine.book.BookSetDefaultActivity;

public final class DayPickListener
        implements ASDayListDialogAdapter.DayClickListener, BookEditActivity.PeriodAdapter.OnPeriodClickListener, BookSetDefaultActivity.NumberPickerAdapter.OnItemSelectedListener {

    // 1: BookEditActivity 的选择对话框；其他: BookSetDefaultActivity 的数字列表
    public final int type;
    public final Object target;
    public final Object owner;

    public DayPickListener(Object target, Object owner, int type) {
        this.type   = type;
        this.target = target;
        this.owner  = owner;
    }

    @Override
    public void onItemSelected(int position) {
        switch (type) {
            case 1: {
                final BookEditActivity activity2 = (BookEditActivity) target;
                Dialog dialog2 = (Dialog) owner;
                // Positions are zero-based while the day is one-based, so position 0 sets day 1.
                activity2.dayOfPeriod = position + 1;
                activity2.updatePeriodText();
                dialog2.dismiss();
                break;
            }

            default: {
                int[] day = (int[]) target;
                BookSetDefaultActivity.NumberPickerAdapter adapter = (BookSetDefaultActivity.NumberPickerAdapter) owner;
                day[0] = position;
                int oldSelectedIndex = adapter.selectedIndex;
                adapter.selectedIndex = position;
                // Both the old and the new row are notified so the old highlight is cleared and
                // the new one drawn.
                adapter.notifyItemChanged(oldSelectedIndex);
                adapter.notifyItemChanged(adapter.selectedIndex);
                break;
            }
        }
    }
}
