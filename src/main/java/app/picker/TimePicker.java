/*
 * Builds a full-width bottom dialog with one text field prefilled with the given remark, and
 * cancel and confirm views bound to click handlers that hold this dialog. It extends Dialog
 * directly, unlike the record menus, which are built on MessageDialog.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.ralmedor.hour.R;

import app.click.ClickActionListener;
import app.click.ClickHandler;

/**
 * Bottom dialog for entering the remark of a record, prefilled with the current remark. Confirm
 * (ClickHandler kind 14) hands the trimmed text to the page; cancel (ClickActionListener kind 20)
 * only closes it.
 */
public final class TimePicker extends Dialog {
    public PageStackStream listener;
    /**
     * Public, so the edited text can be read from outside the class.
     */
    public EditText inputView;

    public TimePicker(Context context, String remark) {
        super(context, R.style.DialogStyleBottom);
        setCanceledOnTouchOutside(true);
        View view = View.inflate(context, R.layout.context_dialog, null);
        inputView = view.findViewById(R.id.txtinfo);
        inputView.setText(remark);
        view.findViewById(R.id.view_cancel).setOnClickListener(new ClickActionListener(this, 20));
        view.findViewById(R.id.view_confirm).setOnClickListener(new ClickHandler(this, 14));
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Focusing the field and asking for an always-visible soft input makes the keyboard open
        // together with the dialog, so typing can start at once.
        inputView.requestFocus();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public interface PageStackStream {
    }
}
