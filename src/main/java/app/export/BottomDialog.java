package app.export;

import android.view.Gravity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.addsub.sync.ActionClickListener;
import app.click.ClickActionListener;
import app.click.ClickHandler;
import app.dialog.MessageDialog;
import com.ralmedor.hour.R;

public final class BottomDialog extends MessageDialog {

    public interface DialogListener {
    }
    public DialogListener listener;

    public BottomDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_bottomexportchoice, null);
        ((TextView) view.findViewById(R.id.tvCopy)).setOnClickListener(new ActionClickListener(this, 8));
        ((TextView) view.findViewById(R.id.tvLink)).setOnClickListener(new ClickActionListener(this, 14));
        ((TextView) view.findViewById(R.id.tvCancel)).setOnClickListener(new ClickHandler(this, 10));
        // Back presses and outside taps go through DialogCancelListener, which also closes the
        // fragment's dialog.
        setOnCancelListener(new DialogCancelListener(this));
        setContentView(view);
        Window window = getWindow();
        // 80 is Gravity.BOTTOM, which pins the dialog to the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog spans the full screen width.
        lp.width = -1;
        window.setAttributes(lp);
    }

}
