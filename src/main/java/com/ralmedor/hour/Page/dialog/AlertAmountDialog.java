/*
 * Shows a centered modal where the user edits a money amount held as an integer count of
 * hundredths, displayed as a decimal. The constructor stores the title and amount, builds the
 * views, sizes the window, focuses the input and asks for the soft keyboard to stay visible. While
 * the user types, onTextChanged rewrites the text to keep at most two decimals and at most five
 * characters when there is no decimal point. Each button hides the keyboard and then calls the
 * listener set through setOnItemClickListener; nothing in this class dismisses the dialog, so the
 * listener has to.
 */
package com.ralmedor.hour.page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmedor.baselib.utils.doubleUtils;
import com.ralmedor.baselib.utils.numberUtil;
import com.ralmedor.hour.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AlertAmountDialog extends Dialog  implements TextWatcher {
	Context mContext;
	private onClickListener listener;
    private String titlestr="";
    /**
     * Amount in hundredths; for example 1234 becomes 12.34 after multiplying by 0.01, and "#0.00"
     * formats it as "12.34" before numberUtil.delete0 is applied.
     */
    private int amountstr=0;
	private EditText txtamount;

	public void setOnItemClickListener(onClickListener onClickListener){
		listener = onClickListener;
	}
	public interface onClickListener {
		public void onConfirm(int amount);
		public void onCancel();
	}

	/**
	 * Title and amount must be assigned before initViews, because initViews reads both fields.
	 */
	public AlertAmountDialog(Context context,String title,int amount) {
		super(context, R.style.DialogStyleCenter);
		mContext = context;
		this.setCanceledOnTouchOutside(false);
		titlestr=title;
		amountstr=amount;
		initViews(mContext);
		Window window = AlertAmountDialog.this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		txtamount.requestFocus();
		// Together with the requestFocus call above, this shows the keyboard as soon as the dialog
		// appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	public void initViews(final Context context) {
		View v = View.inflate(context, R.layout.alert_amount_dialog, null);
        TextView txttitle= v.findViewById(R.id.txttitle);
		txtamount=v.findViewById(R.id.txtamount);
		// The watcher is registered before the setText below, so the initial amount also passes
		// through onTextChanged.
		txtamount.addTextChangedListener(this);
		TextView btnleft = v.findViewById(R.id.btnleft);
		TextView btnright= v.findViewById(R.id.btnright);

		txttitle.setText(titlestr);
		// Locale.US forces '.' as the separator, which the split in onTextChanged and
		// Double.parseDouble in the confirm handler expect.
		DecimalFormat f2 = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
		txtamount.setText(numberUtil.delete0(f2.format(doubleUtils.mul(amountstr,0.01).doubleValue())));
		btnleft.setOnClickListener( v1-> {
			//关闭键盘
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the listener runs, while this dialog's window token is
			// still valid.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
			if(listener != null) {
				listener.onCancel();
			}
		});
		btnright.setOnClickListener(v12 -> {
			// Converts the text back to hundredths by scaling and dropping any fraction,
			// e.g. "12.34" gives 1234.0 and then 1234. Empty text gives 0.
			String str=txtamount.getText().toString().trim();
			int tempfee=0;
			if(!str.equals(""))
				tempfee=(int) doubleUtils.mul(Double.parseDouble(str),100.0).doubleValue();
			//关闭键盘
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
			if(listener != null) {
				listener.onConfirm(tempfee);
			}
		});
		this.setContentView(v);
	}

	// 判断是否需要隐藏键盘
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		if (v instanceof EditText) {
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	// 隐藏键盘
	private void hideKeyboard(IBinder token) {
		txtamount.clearFocus(); // 清除焦点
		if (token != null) {
			InputMethodManager im = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (im != null) {
				im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
				// 隐藏软键盘
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(!s.toString().trim().equals("")){
			String str=s.toString().trim();
			// 第一位就输入小数点时替换情况
			if (str.equals(".")) {
				// A lone "." typed first is cleared, and the now-empty text is ignored by the
				// outer check.
				txtamount.setText("");
				txtamount.setSelection(txtamount.getText().length());
			} else if (!str .equals("" )){
				// split drops trailing empty strings, so "12." gives one element and falls through
				// to the length check rather than the decimal check.
				String[] ss=str.split("[.]");
				if(ss.length==2){
					if (ss[1].length() > 2) {
						//保留两位小数
						DecimalFormat f2 = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
						// More than two decimals are rounded to two, e.g. "1.239" becomes "1.24";
						// setSelection then moves the cursor back to the end.
						txtamount.setText(f2.format(Double.parseDouble(str)));
						txtamount.setSelection(txtamount.getText().length());
					}
				}else{
					// Text without a decimal point is cut to five characters, e.g. "123456"
					// becomes "12345", unless it ends in "." such as "12345.", so a point can
					// still be typed.
					if (str.length() > 5 &&
							!str.substring(str.length()-1, str.length()).equals(".")) {
						txtamount.setText(str.substring(0,5));
						txtamount.setSelection(txtamount.getText().length());
					}
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
