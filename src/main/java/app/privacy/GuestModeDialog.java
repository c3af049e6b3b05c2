/*
 * Shows a non-cancelable, 335 dp wide dialog whose message carries a clickable policy link and
 * whose two buttons share one id-switching listener. Both branches cast the listener field to
 * PolicyResultListener to reach the hosting activity. Declining dismisses the dialog and finishes
 * that activity. Agreeing saves the DataConfig isLimit flag, reports a granted policy result to
 * MobSDK and sets AdUtils.ready.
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

import app.ads3.AdUtils;
import app.dialog.MessageDialog;
import app.init.PrivacyController;
import app.ledger.DataConfig;

import theme.ThemeColors;

import com.mob.MobSDK;
import com.ralmedor.hour.R;

import auth.PolicyResultListener;

/**
 * 提示登录并请求同意隐私政策
 */

public final class GuestModeDialog extends MessageDialog
{
	public GuestModeListener listener;

	public interface GuestModeListener
	{
	}

	public GuestModeDialog(Context context)
	{
		super(context);
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_guest_mode, null, false);
		this.setContentView(v);
		TextView message = (TextView) v.findViewById(R.id.message);
		SpannableString builder = new SpannableString("\u5c0a\u656c\u7684\u7528\u6237:\u76ee\u524d\u90e8\u5206\u529f\u80fd\u53d7\u9650,\u4f7f\u7528\u5b8c\u6574\u529f\u80fd\u767b\u5f55\u662f\u5fc5\u987b\u7684\u3002\u4e3a\u4e86\u60a8\u80fd\u591f\u4f53\u9a8c\u66f4\u597d\u7684\u670d\u52a1\u6211\u4eec\u5efa\u8bae\u60a8\u70b9\u51fb\u3010\u540c\u610f\u5e76\u7ee7\u7eed\u3011\u786e\u8ba4\u300a\u8f7b\u677e\u8bb0\u5de5\u65f6\u9690\u79c1\u653f\u7b56\u300b\uff0c\u5e76\u767b\u5f55\u4f7f\u7528\u6211\u4eec\u7684\u4ea7\u54c1\u3002\u82e5\u60a8\u4e0d\u540c\u610f\u534f\u8bae\uff0c\u53ef\u4ee5\u9009\u62e9\u7ee7\u7eed\u4f7f\u7528\u6d4f\u89c8\u6a21\u5f0f\u3002");
		// Characters 56 to 66 become the link span; the end index 67 is exclusive and flag 33 is
		// SPAN_EXCLUSIVE_EXCLUSIVE.
		builder.setSpan(new PrivacyPolicyLinkSpan(this), 56, 67, 33);
		message.setMovementMethod(LinkMovementMethod.getInstance());
		message.setText(builder);
		// A transparent highlight keeps a tapped link from showing a coloured background.
		message.setHighlightColor(0);
		TextView cancel = (TextView) v.findViewById(R.id.cancel);
		cancel.setOnClickListener(new GuestModeClickListener());
		TextView agree = (TextView) v.findViewById(R.id.positive);
		agree.setBackgroundColor(ThemeColors.themeColor);
		agree.setOnClickListener(new GuestModeClickListener());
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		context.getResources().getDisplayMetrics();
		params.width = HttpClient.dpToPx(context, 335f);
		dialogWindow.setAttributes(params);
		// Only the two buttons can close it.
		this.setCancelable(false);
	}

	public final class GuestModeClickListener implements View.OnClickListener
	{
		@Override
		@SuppressLint("NonConstantResourceId")
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.cancel:
				{
					PolicyResultListener presenter = (PolicyResultListener) GuestModeDialog.this.listener;
					// presenter.activity.dialog is expected to reference this dialog; it is
					// cleared so the activity does not keep a dismissed instance.
					presenter.activity.dialog.dismiss();
					presenter.activity.dialog = null;
					// Declining closes the hosting activity rather than opening another dialog.
					presenter.activity.activity.finish();
					break;
				}
				case R.id.positive:
				{
					PolicyResultListener presenter = (PolicyResultListener) GuestModeDialog.this.listener;
					DataConfig config = DataConfig.getInstance(presenter.activity.context);
					config.isLimit = true;
					DataConfig.save(presenter.activity.context);
					presenter.activity.dialog.dismiss();
					presenter.activity.dialog = null;
					// The grant is reported to MobSDK only after the local flag is saved and the
					// dialog closed. A new PrivacyController is passed along with the result.
					MobSDK.submitPolicyGrantResult(new PrivacyController(), true);
					// Set last, after consent is stored and reported.
					AdUtils.ready = true;
				}
			}
		}
	}
}
