/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a text field prefilled from
 * the constructor and the soft keyboard raised. It hands the trimmed text to
 * onClickListener.onConfirm, or signals onCancel. Neither button dismisses the dialog here, so the
 * listener must do that.
 */
package com.ralmedor.hour.page.hourset.context;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralmedor.hour.R;

public class ContextDialog extends Dialog {
    Context mContext;
    private EditText txtinfo;
    private String infostr = "";

    private onClickListener listener;

    public void setOnItemClickListener(onClickListener listener) {
        this.listener = listener;
    }

    public ContextDialog(Context context, String infotxt) {
        super(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.setCanceledOnTouchOutside(true);
        // infostr must be set before initViews copies it into the field; set afterwards, the field
        // would show the initial empty string.
        this.infostr = infotxt;
        initViews(context);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);// 设置显示的位置
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Focus goes to the text field once it exists, so the always-visible soft input mode opens
        // the keyboard on it.
        txtinfo.requestFocus();
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void initViews(Context context) {
        View view = View.inflate(context, R.layout.context_dialog,  null);
        txtinfo = view.findViewById(R.id.txtinfo);
        txtinfo.setText(infostr);
        RelativeLayout view_cancel = view.findViewById(R.id.view_cancel);
        RelativeLayout view_confirm = view.findViewById(R.id.view_confirm);
        // Touching outside dismisses the dialog without calling onCancel; only this button reports
        // it.
        view_cancel.setOnClickListener(view1 -> {
            if(listener != null)listener.onCancel();
        });
        view_confirm.setOnClickListener(view12 -> {
            if(listener != null){
                String info=txtinfo.getText().toString().trim();
                listener.onConfirm(info);
            }
        });

        this.setContentView(view);
    }

    public interface onClickListener {
        void onCancel();

        void onConfirm(String content);
    }
}
