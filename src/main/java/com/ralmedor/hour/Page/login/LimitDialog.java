/*
 * Shows a non-cancelable consent dialog whose two inline text links open web pages in
 * WebViewActivity, and whose two buttons report the user's choice to a caller-supplied
 * ClickListenerInterface. The content view is built and the window sized once, from onCreate.
 * setClickLinstener must be called before any button is tapped, because ClickListener calls the
 * stored callback directly.
 */
package com.ralmedor.hour.page.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.baselib.utils.sizeUtil;
import com.ralmedor.hour.R;

public class LimitDialog extends Dialog {

    /**
     * Stays null until setClickLinstener is called; ClickListener reads it on every button tap.
     */
    private ClickListenerInterface clickListenerInterface;
    private Context context;


    public LimitDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Runs after init, so the back key and outside taps cannot dismiss the dialog; the two
        // buttons are the only way out.
        setCancelable(false);
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_limit, null);
        view.setBackgroundResource(R.drawable.hour_limit_bg);
        setContentView(view);

        TextView txtinfo = (TextView) view.findViewById(R.id.infotext);
        String content = "尊敬的用户:为了让您更好的了解我们是如何保护用户的个人信息,请仔细阅读《隐私政策》和《用户协议》。";
        SpannableString spannableString = new SpannableString(content);
        // The span offsets are fixed character indices into content. Range 35 to 41 covers the
        // first bracketed title (indexes 35–40), and 42 to 48 covers the second (42–47). Any
        // change to the text means recounting them.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(context, "隐私协议", "http://app.example/hour/yinsixieyi.html");
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor("#CF0312"));
                //取消下划线
                textPaint.setUnderlineText(false);
            }
        }, 35, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(context, "用户协议", "http://app.example/hour/yonghuxieyi.html");
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor("#CF0312"));
                //取消下划线
                textPaint.setUnderlineText(false);
            }
        }, 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView never passes taps to the ClickableSpans. The
        // transparent highlight hides the tap background on a link.
        txtinfo.setMovementMethod(LinkMovementMethod.getInstance());
        txtinfo.setText(spannableString);
        txtinfo.setHighlightColor(Color.TRANSPARENT);
        TextView btNo = (TextView) view.findViewById(R.id.btnno);
        TextView btYes = (TextView) view.findViewById(R.id.btnyes);
        btNo.setOnClickListener(new ClickListener());
        btYes.setOnClickListener(new ClickListener());
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        context.getResources().getDisplayMetrics();
        // Only the width is overridden, from 335 through sizeUtil.dip2px; the other window
        // attributes keep their current values.
        layoutParams.width = sizeUtil.dip2px(context, 335);
        window.setAttributes(layoutParams);

    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both buttons share one listener and are told apart by view id; any other id falls
            // through and does nothing.
            int id = v.getId();
            switch (id) {
                case R.id.btnno:
                    clickListenerInterface.doNo();
                    break;
                case R.id.btnyes:
                    clickListenerInterface.doYes();
                    break;
            }
        }
    }

    public interface ClickListenerInterface {

        void doNo();

        void doYes();
    }

    /**
     * Replaces any earlier callback. A null callback makes the next button tap throw a
     * NullPointerException.
     */
    public void setClickLinstener(ClickListenerInterface clickInterface) {
        this.clickListenerInterface = clickInterface;
    }

}
