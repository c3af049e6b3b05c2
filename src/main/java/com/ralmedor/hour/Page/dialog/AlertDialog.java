/*
 * Shows a centered two-button confirm dialog whose title, message and button labels come from the
 * constructor. The left button calls onCancel and the right button calls onConfirm on the listener
 * set by setOnItemClickListener. Neither click dismisses the dialog here. The listener, txtinfo
 * and btnright are public, so a caller can replace the handler or change the message and
 * right-button text after construction.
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

public class AlertDialog extends Dialog {
	Context mContext;
	public onClickListener listener;
    private TextView txttitle;
    public TextView txtinfo;
    private TextView btnleft;
    public TextView btnright;
    private String titlestr="";
    private String infostr="";
    private String btnleftstr="";
    private String btnrightstr="";

	public void setOnItemClickListener(onClickListener onClickListener){
		listener = onClickListener;
	}
	public interface onClickListener {
		public void onConfirm();
		public void onCancel();
	}

	/**
	 * btnleft and btnright must not be null, since initViews calls equals on them; all four values
	 * must be stored before initViews reads them.
	 */
	public AlertDialog(Context context,String title,String info,String btnleft,String btnright) {
		super(context, R.style.DialogStyleCenter);
		mContext = context;
		this.setCanceledOnTouchOutside(false);
		titlestr=title;
		infostr=info;
		btnleftstr=btnleft;
		btnrightstr=btnright;
		initViews(mContext);
		Window window = AlertDialog.this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	public void initViews(final Context context) {
		View v = View.inflate(context, R.layout.alert_dialog, null);
        txttitle= v.findViewById(R.id.txttitle);
        txtinfo = v.findViewById(R.id.txtinfo);
        btnleft = v.findViewById(R.id.btnleft);
        btnright= v.findViewById(R.id.btnright);

        txttitle.setText(titlestr);
		txtinfo.setText(infostr);
        // Empty labels fall back to the defaults "取消" for the left button and "确认" for the right
        // one.
        btnleft.setText(btnleftstr.equals("")?"取消":btnleftstr);
        btnright.setText(btnrightstr.equals("")?"确认":btnrightstr);
        btnleft.setOnClickListener( v1-> {
            if(listener != null) {
                listener.onCancel();
            }
        });
        // The listener is read at click time, so setting it after construction but before a click
        // still takes effect.
        btnright.setOnClickListener(v12 -> {
            if(listener != null) {
                listener.onConfirm();
            }
        });
		this.setContentView(v);
	}
}
