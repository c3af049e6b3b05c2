/*
 * A full-width dialog at the bottom of the screen offering two export choices and a cancel button.
 * Each button reports a type code through onClick: 1 for the first option, 2 for the second, and 0
 * for cancel. Cancelling the dialog itself, for example with the back key, reports onCancel
 * instead.
 */
package com.ralmedor.hour.page.statistics.cusstatistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmedor.hour.R;

public class ExportSelectDialog extends Dialog {

    private ExportSelectDialog.ExportSelectDialogListener listener;
    public void setOnItemClickListener(ExportSelectDialog.ExportSelectDialogListener listener) {
        this.listener = listener;
    }

    public ExportSelectDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        initViews(context);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);//设置对话框显示在底部
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public void initViews(Context context){
        View view = View.inflate(context, R.layout.dialog_export_select, null);
        TextView txt_exopot_now = (TextView) view.findViewById(R.id.txt_exopot_now);
        TextView txt_exopot_cus = (TextView) view.findViewById(R.id.txt_exopot_cus);
        txt_exopot_now.setOnClickListener(v -> {
            if(listener!=null){
                listener.onClick(1);
            }
        });
        txt_exopot_cus.setOnClickListener(v -> {
            if(listener!=null){
                listener.onClick(2);
            }
        });
        TextView btncancel =  (TextView) view.findViewById(R.id.btncancel);
        // The cancel button reports type 0 through onClick, not onCancel, so callers must handle
        // both.
        btncancel.setOnClickListener(v -> {
            if(listener!=null){
                listener.onClick(0);
            }
        });
        // Fires when the dialog is cancelled, not when a button is tapped, since the button
        // handlers do not call cancel.
        setOnCancelListener(dialog -> {
            if(listener!=null){
                listener.onCancel();
            }
        });
        setContentView(view);
    }

    public interface ExportSelectDialogListener {
        void onClick(int type);
        void onCancel();
    }
}
