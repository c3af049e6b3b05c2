/*
 * Shows a non-cancelable dialog, 335 dp wide, whose message contains a clickable policy link and
 * whose two buttons share one listener class that switches on the view id. Both branches cast the
 * listener field to MainActivityDialogCallback to reach the hosting activity. Agreeing persists
 * the DataConfig isLimit flag and closes the dialog. Declining closes it and opens a PrivacyDialog
 * in its place.
 */
package app.privacy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import adapter.gdt.HttpClient;

import app.dialog.MessageDialog;
import app.ledger.DataConfig;

import theme.ThemeColors;

import com.ralmedor.hour.R;

import ui.callbacks.MainActivityDialogCallback;
import ui.callbacks.MainActivityHolder;

/**
 * 弹出隐私协议窗口
 */

public final class FirstLaunchPrivacyDialog extends MessageDialog
{
	/**
	 * Set by the caller. Each button branch casts it to MainActivityDialogCallback, so another
	 * type throws ClassCastException and null throws NullPointerException.
	 */
	public FirstLaunchListener listener;

	public interface FirstLaunchListener
	{
	}

	public FirstLaunchPrivacyDialog(Context context)
	{
		super(context);
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_first_launch_privacy, null, false);
		this.setContentView(v);
		TextView message = (TextView) v.findViewById(R.id.message);
		SpannableString builder = new SpannableString("\u4e3a\u4e86\u8ba9\u60a8\u66f4\u597d\u7684\u4e86\u89e3\u6211\u4eec\u662f\u5982\u4f55\u4fdd\u62a4\u7528\u6237\u7684\u4e2a\u4eba\u4fe1\u606f,\u8bf7\u4ed4\u7ec6\u9605\u8bfb\u4ee5\u4e0b\u5185\u5bb9\uff0c\u5e76\u9009\u62e9\u662f\u5426\u540c\u610f\u300a\u8f7b\u677e\u8bb0\u5de5\u65f6\u9690\u79c1\u653f\u7b56\u300b\uff0c\u60a8\u540c\u610f\u57fa\u672c\u529f\u80fd\u9690\u79c1\u653f\u7b56\u7684\u6548\u529b\u4ec5\u4ee3\u8868\u60a8\u77e5\u6089\u548c\u6388\u6743\u5fc5\u8981\u4e2a\u4eba\u4fe1\u606f\uff0c\u6211\u4eec\u5c06\u5728\u60a8\u6388\u6743\u7684\u8303\u56f4\u5185\u4f7f\u7528\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u3002");
		// Characters 41 through 51 become the tappable link, since end index 52 is exclusive. 33
		// is the SPAN_EXCLUSIVE_EXCLUSIVE flag, so the span does not grow when text is inserted at
		// its edges.
		builder.setSpan(new PrivacyPolicyClickSpan(this), 41, 52, 33);
		// Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
		message.setMovementMethod(LinkMovementMethod.getInstance());
		message.setText(builder);
		// A zero highlight colour is transparent, so tapping the link leaves no coloured
		// background.
		message.setHighlightColor(0);
		TextView cancel = (TextView) v.findViewById(R.id.cancel);
		cancel.setOnClickListener(new FirstLaunchClickListener());
		TextView agree = (TextView) v.findViewById(R.id.positive);
		agree.setBackgroundColor(ThemeColors.themeColor);
		agree.setOnClickListener(new FirstLaunchClickListener());
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		context.getResources().getDisplayMetrics();
		params.width = HttpClient.dpToPx(context, 335f);
		dialogWindow.setAttributes(params);
		// Back presses and outside taps are ignored, so the dialog ends only through a button.
		this.setCancelable(false);
	}

	public final class FirstLaunchClickListener implements View.OnClickListener
	{
		@Override
		@SuppressLint("NonConstantResourceId")
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.cancel:
				{
					MainActivityDialogCallback presenter = (MainActivityDialogCallback) FirstLaunchPrivacyDialog.this.listener;
					// The activity's agreementDialog field is expected to hold this dialog; it is
					// dismissed and cleared before the fallback dialog is built.
					presenter.activity.agreementDialog.dismiss();
					presenter.activity.agreementDialog = null;
					// Any dialog already held in dialogHelper is closed first, so the old one is
					// not left showing behind the new one.
					Dialog dialog = presenter.activity.dialogHelper;
					if (dialog != null)
					{
						dialog.dismiss();
						presenter.activity.dialogHelper = null;
					}
					presenter.activity.dialogHelper = new PrivacyDialog(presenter.activity);
					presenter.activity.dialogHelper.show();
					// Attached after show(); PrivacyDialog reads this listener only inside its
					// click handler.
					presenter.activity.dialogHelper.listener = new MainActivityHolder(presenter.activity);
					break;
				}
				case R.id.positive:
				{
					MainActivityDialogCallback presenter = (MainActivityDialogCallback) FirstLaunchPrivacyDialog.this.listener;
					DataConfig config = DataConfig.getInstance(presenter.activity.context);
					// Agreement is recorded by setting isLimit and saving the config before the
					// dialog is dismissed.
					config.isLimit = true;
					DataConfig.save(presenter.activity.context);
					presenter.activity.agreementDialog.dismiss();
					presenter.activity.agreementDialog = null;
				}
			}
		}
	}
}
