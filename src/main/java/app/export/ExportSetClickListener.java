/*
 * Routes a click on the export setup screen by action code. Code 0 runs exportIfValid, and every
 * other code opens the date picker with type 2.
 */
package app.export;

import android.view.View;

import com.ralmedor.hour.Page.exportstatistics.export.ExportSetActivity;

import java.text.ParseException;

public final class ExportSetClickListener implements View.OnClickListener {
    public final int action;
    public final ExportSetActivity activity;

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                try {
                    // A ParseException from exportIfValid is only printed, and the click then ends
                    // with no other handling.
                    activity.exportIfValid();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:
                activity.showDatePicker(2);
                break;
        }
    }

    public ExportSetClickListener(ExportSetActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
