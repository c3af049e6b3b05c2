/*
 * Builds a full-width bottom sheet from the export-choice layout, with copy, link and cancel rows.
 * Each row gets a click-handler class plus an integer action code. Cancelling the dialog runs
 * DialogCancelListener, which reads the listener field to close the owning fragment's sheet.
 */
package app.export;

import android.view.Gravity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.addsub.sync.ActionClickListener;
import app.click.ClickActionListener;
import app.click.ClickHandler;
import app.dialog.MessageDialog;
import com.ralmedor.hour.R;

public final class BottomDialog extends MessageDialog {

    public interface DialogListener {
    }
    /**
     * Stays null unless a caller sets it. DialogCancelListener casts it to ExportChoiceListener
     * when the dialog is cancelled.
     */
    public DialogListener listener;

    public BottomDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_bottomexportchoice, null);
        view.findViewById(R.id.tvCopy).setOnClickListener(new ActionClickListener(this, 8));
        view.findViewById(R.id.tvLink).setOnClickListener(new ClickActionListener(this, 14));
        view.findViewById(R.id.tvCancel).setOnClickListener(new ClickHandler(this, 10));
        setOnCancelListener(new DialogCancelListener(this));
        setContentView(view);
        Window window = getWindow();
        // The dialog is pinned to the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog spans the full screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

}
