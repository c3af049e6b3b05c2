package listeners;

import android.app.Dialog;
import android.view.View;

import com.ralmedor.hour.Page.mine.book.BookSetDefaultActivity;

/**
 * Confirm button of the time picker: takes the picked hour and minute, redraws the time strip
 * and closes the picker.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    private final BookSetDefaultActivity activity;
    private final int[] selectedHour;
    private final int[] selectedMinute;
    private final Dialog dialog;

    public ConfirmClickListener(BookSetDefaultActivity activity, int[] selectedHour, int[] selectedMinute, Dialog dialog) {
        this.activity = activity;
        this.selectedHour = selectedHour;
        this.selectedMinute = selectedMinute;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.activity.hour = this.selectedHour[0];
        this.activity.minute = this.selectedMinute[0];
        this.activity.updateTimeDisplay(true);
        this.dialog.dismiss();
    }
}
