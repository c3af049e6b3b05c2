/*
 * Clickable span for FirstLaunchPrivacyDialog's message. A tap opens WebViewActivity on the policy
 * page using the dialog's context, and the link is drawn in the theme colour without an underline.
 */
package app.privacy;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import theme.ThemeColors;

import com.ralmedor.baselib.page.WebViewActivity;

public final class PrivacyPolicyClickSpan extends ClickableSpan
{
	public final FirstLaunchPrivacyDialog dialog;

	public PrivacyPolicyClickSpan(FirstLaunchPrivacyDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override public void onClick(@NonNull View view)
	{
		WebViewActivity.start(this.dialog.context, "《轻松记工时隐私政策》", "http://privacy.example/ys_cn.html?id=2");
	}

	@SuppressLint("ResourceAsColor")
	@Override public void updateDrawState(TextPaint textPaint)
	{
		// super applies the default link style first, so the colour and underline settings after
		// it must follow to take effect.
		super.updateDrawState(textPaint);
		textPaint.setColor(ThemeColors.themeColor);
		textPaint.setUnderlineText(false);
	}
}
