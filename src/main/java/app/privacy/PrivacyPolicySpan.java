/*
 * Link span used by PrivacyDialog. It reads the dialog's context2 field to start WebViewActivity
 * on the policy page, and restyles the link in the theme colour without an underline.
 */
package app.privacy;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import theme.ThemeColors;

import com.ralmedor.baselib.page.WebViewActivity;

public final class PrivacyPolicySpan extends ClickableSpan
{
	public final PrivacyDialog dialog;

	public PrivacyPolicySpan(PrivacyDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override public void onClick(@NonNull View view)
	{
		WebViewActivity.start(this.dialog.context2, "《轻松记工时隐私政策》", "http://privacy.example/ys_cn.html?id=2");
	}

	@SuppressLint("ResourceAsColor")
	@Override public void updateDrawState(TextPaint textPaint)
	{
		// The two lines that follow replace the default styling set by super.
		super.updateDrawState(textPaint);
		textPaint.setColor(ThemeColors.themeColor);
		textPaint.setUnderlineText(false);
	}
}
