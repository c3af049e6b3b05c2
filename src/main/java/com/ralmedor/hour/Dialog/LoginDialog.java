/*
 * Centered two-button dialog built from the dialog_login layout, forwarding OK and cancel taps to
 * a LoginDialogListener in the same way as DaoDialog. Outside touches do not close it and the
 * buttons do not dismiss it, so the listener must. With no listener set, taps are ignored.
 */
package com.ralmedor.hour.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ralmedor.hour.R;

public class LoginDialog extends Dialog {
    Context mContext;

    public interface LoginDialogListener {
        void onClick();

        void onCancel();

    }

    private Button btncancel;
    private Button btnok;

    private LoginDialog.LoginDialogListener listener;
    public void setOnItemClickListener(LoginDialog.LoginDialogListener listener) {
        this.listener = listener;
    }

    public LoginDialog(Context context) {
        super(context, R.style.DialogStyleCenter);
        this.mContext = context;

        // Only outside touches are blocked; the back key can still cancel.
        setCanceledOnTouchOutside(false);

        initViews(mContext);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // 获取对话框当前的参数值
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
    }


    public void initViews(final Context context) {
        View view = View.inflate(context, R.layout.dialog_login, null);

        btncancel=(Button) view.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // Both buttons read the listener at tap time, so one set after construction still takes
        // effect.
        btnok=(Button) view.findViewById(R.id.btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        setContentView(view);
    }
}
