/*
 * Shows a non-cancelable, 335 dp wide dialog with a policy link and three buttons, all handled by
 * one listener class that switches on the view id. FirstLaunchPrivacyDialog opens it from its
 * decline branch and sets its listener to a MainActivityHolder. Every branch casts to that type,
 * and each dismisses the activity's dialogHelper and clears the field. Declining exits the
 * process, the middle button saves NoLimitConfig.isLimitNo, and agreeing saves DataConfig.isLimit.
 */
package app.privacy;

import android.annotation.SuppressLint;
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
import app.ledger.NoLimitConfig;

import theme.ThemeColors;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import ui.callbacks.MainActivityHolder;

public final class PrivacyDialog extends MessageDialog
{
	/**
	 * Copy of the constructor's context, used for inflation and sizing, and by PrivacyPolicySpan
	 * to start the web page.
	 */
	public Context context2;
	/**
	 * Must be a MainActivityHolder when a button is clicked, since each branch casts it; null
	 * throws NullPointerException.
	 */
	public PrivacyDialogListener listener;


	public interface PrivacyDialogListener
	{
	}

	public PrivacyDialog(Context context)
	{
		super(context);
		this.context2 = context;
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		View v = LayoutInflater.from(this.context2).inflate(R.layout.dialog_privacy, null, false);
		this.setContentView(v);
		TextView message = (TextView) v.findViewById(R.id.message);
		SpannableString builder = new SpannableString("\u60a8\u597d:\u82e5\u60a8\u4e0d\u540c\u610f\u6211\u4eec\u7684\u300a\u8f7b\u677e\u8bb0\u5de5\u65f6\u9690\u79c1\u653f\u7b56\u300b\uff0c\u60a8\u53ef\u4ee5\u9009\u62e9\u8fdb\u5165\u9884\u89c8\u6a21\u5f0f\uff0c\u9884\u89c8\u6a21\u5f0f\u4e0b\uff0c\u90e8\u5206\u529f\u80fd\u53d7\u9650\uff0c\u4ec5\u80fd\u67e5\u770b\u90e8\u5206\u754c\u9762\u7684\u5e03\u5c40\u5c55\u793a\u3002\u56e0\u4e3a\u8bb0\u5f55\u5de5\u65f6\u767b\u5f55\u662f\u5fc5\u987b\u7684\u3002\u4e3a\u4e86\u60a8\u80fd\u591f\u4f53\u9a8c\u66f4\u597d\u7684\u670d\u52a1\uff0c\u5efa\u8bae\u60a8\u70b9\u51fb\u3010\u540c\u610f\u5e76\u7ee7\u7eed\u3011\uff0c\u5e76\u767b\u5f55\u4f7f\u7528\u6211\u4eec\u7684\u4ea7\u54c1\u3002");
		// Characters 11 through 21 form the clickable link; end index 22 is exclusive and 33 is
		// SPAN_EXCLUSIVE_EXCLUSIVE.
		builder.setSpan(new PrivacyPolicySpan(this), 11, 22, 33);
		message.setMovementMethod(LinkMovementMethod.getInstance());
		message.setText(builder);
		message.setHighlightColor(0);
		TextView cancel = (TextView) v.findViewById(R.id.cancel);
		cancel.setOnClickListener(new PrivacyDialog.PrivacyDialogClickListener());
		// A third button, registered with the same listener class as cancel and positive.
		TextView miniProgram = (TextView) v.findViewById(R.id.btn_mini_program);
		miniProgram.setOnClickListener(new PrivacyDialog.PrivacyDialogClickListener());
		TextView positive = (TextView) v.findViewById(R.id.positive);
		positive.setBackgroundColor(ThemeColors.themeColor);
		positive.setOnClickListener(new PrivacyDialog.PrivacyDialogClickListener());
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		this.context2.getResources().getDisplayMetrics();
		params.width = HttpClient.dpToPx(this.context2, 335f);
		dialogWindow.setAttributes(params);
		// Back presses and outside taps do nothing, so one of the three buttons must be chosen.
		this.setCancelable(false);

	}

	public final class PrivacyDialogClickListener implements View.OnClickListener
	{
		@Override
		@SuppressLint("NonConstantResourceId")
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.cancel:
				{
					MainActivityHolder activityHolder = (MainActivityHolder) PrivacyDialog.this.listener;
					activityHolder.activity.dialogHelper.dismiss();
					activityHolder.activity.dialogHelper = null;
					// System.exit(0) terminates the whole process, so the break after it never
					// runs.
					System.exit(0);
					break;
				}
				case R.id.btn_mini_program:
				{
					MainActivityHolder activityHolder = (MainActivityHolder) PrivacyDialog.this.listener;
					activityHolder.activity.dialogHelper.dismiss();
					activityHolder.activity.dialogHelper = null;
					// The activity's context field is a BasicActivity, and NoLimitConfig loads and
					// saves through it.
					BasicActivity activity = activityHolder.activity.context;
					NoLimitConfig config = NoLimitConfig.getInstance(activity);
					// This button stores isLimitNo rather than the DataConfig isLimit flag that
					// the positive button sets.
					config.isLimitNo = true;
					NoLimitConfig.save(activity);
					break;
				}
				case R.id.positive:
				{
					MainActivityHolder activityHolder = (MainActivityHolder) PrivacyDialog.this.listener;
					DataConfig config = DataConfig.getInstance(activityHolder.activity.context);
					// Same agreement record as in FirstLaunchPrivacyDialog: set isLimit, save,
					// then dismiss.
					config.isLimit = true;
					DataConfig.save(activityHolder.activity.context);
					activityHolder.activity.dialogHelper.dismiss();
					activityHolder.activity.dialogHelper = null;
				}
			}
		}
	}
}
