/*
 * Shows a message with a single close button, centred and closed only through that button. The
 * button's click goes to ActionClickListener type 5.
 */
package app.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmedor.hour.R;

import app.addsub.sync.ActionClickListener;

/**
 * 自定义提示对话框，显示提示消息并提供关闭按钮。
 */
public final class MessageDialog extends app.dialog.MessageDialog {
    /**
     * Public callback for the caller to set; this class itself never calls it.
     */
    public OnConfirmListener listener;
    public String message = "";
    public String buttonText = "";
    public TextView messageView;
    public TextView buttonView;

    public MessageDialog(Context context, String message, String buttonText) {
        super(context, R.style.AppDialogTheme);
        setCanceledOnTouchOutside(false);

        this.message = message;
        this.buttonText = buttonText;

        View view = View.inflate(context, R.layout.dialog_message, null);

        messageView = view.findViewById(R.id.message);
        buttonView = view.findViewById(R.id.btn_close);

        messageView.setText(this.message);
        // An empty buttonText falls back to a fixed default label, so the button always shows some
        // text.
        buttonView.setText(this.buttonText.equals("") ? "\u5173\u95ed" : this.buttonText);
        // The click handler receives this dialog, so it can close it and reach its listener.
        buttonView.setOnClickListener(new ActionClickListener(this, 5));

        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
