/*
 * Shows a centered notice with one button: the constructor stores the message and button label,
 * builds the alert_dialog_close layout, then sets the window width to wrap its content. Clicking
 * the button only forwards to the listener set by setOnItemClickListener; this class never
 * dismisses itself.
 */
package com.ralmedor.hour.page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmedor.hour.R;

public class AlertCloseDialog extends Dialog {
	Context mContext;
	private onClickListener listener;
    private TextView txtinfo;
    private TextView btnok;
    private String infostr="";
    private String btnstr="";

	public void setOnItemClickListener(onClickListener onClickListener){
		listener = onClickListener;
	}
	public interface onClickListener {
		public void onConfirm();
	}

	/**
	 * Touches outside don't cancel the dialog. btn must not be null, because initViews calls
	 * equals on it.
	 */
	public AlertCloseDialog(Context context,String info,String btn) {
		super(context, R.style.DialogStyleCenter);
		mContext = context;
		this.setCanceledOnTouchOutside(false);
		infostr=info;
		btnstr=btn;
		initViews(mContext);
		Window window = AlertCloseDialog.this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	public void initViews(final Context context) {
		View v = View.inflate(context, R.layout.alert_dialog_close, null);
		txtinfo = v.findViewById(R.id.txtinfo);
		btnok = v.findViewById(R.id.btnok);

		txtinfo.setText(infostr);
        // An empty label falls back to the default "关闭" text.
        btnok.setText(btnstr.equals("")?"关闭":btnstr);
        btnok.setOnClickListener(v12 -> {
            if(listener != null) {
                listener.onConfirm();
            }
        });
		this.setContentView(v);
	}
}
