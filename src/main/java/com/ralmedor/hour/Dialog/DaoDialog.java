/*
 * Centered two-button confirmation dialog that forwards OK and cancel taps to a DaoDialogListener.
 * Touching outside does not close it, and neither button dismisses it, so the listener must call
 * dismiss itself. With no listener set, taps do nothing.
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

public class DaoDialog extends Dialog {
    Context mContext;

    public interface DaoDialogListener {
        void onClick();

        void onCancel();

    }

    private Button btncancel;
    private Button btnok;

    private DaoDialogListener listener;
    public void setOnItemClickListener(DaoDialogListener listener) {
        this.listener = listener;
    }

    public DaoDialog(Context context) {
        super(context, R.style.DialogStyleCenter);
        this.mContext = context;

        // Outside touches are ignored, but the back key can still cancel the dialog.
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
        View view = View.inflate(context, R.layout.dialog_dao, null);

        btncancel=(Button) view.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        btnok=(Button) view.findViewById(R.id.btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after construction still takes
                // effect.
                if (listener != null) {
                    listener.onClick();
                }
            }
        });

        setContentView(view);
    }
}
