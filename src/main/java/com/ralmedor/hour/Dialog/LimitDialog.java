/*
 * Non-cancelable notice dialog whose text carries two tappable links that open pages in
 * WebViewActivity. Its yes and no buttons report through ClickListenerInterface. The views are
 * built in onCreate, so the content exists only once the dialog is first shown. The listener must
 * be set with setClickLinstener before a button can be tapped, because ClickListener calls it
 * directly.
 */
package com.ralmedor.hour.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
    private Context context;

    public interface ClickListenerInterface {
        public void doYes();
        public void doNo();
    }
    private ClickListenerInterface clickListenerInterface;

    public LimitDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the layout here instead of in the constructor defers inflation and window
        // sizing until the first show.
        init();
        // Back and outside touches cannot dismiss the dialog, so closing is left to the listener's
        // yes and no handlers.
        setCancelable(false);
    }

    public void init() {
        //获取Dialog布局
        View DialogView= LayoutInflater.from(context).inflate(R.layout.dialog_limit,null);
        DialogView.setBackgroundResource(R.drawable.bg_ffffff_8);
        //设置Dialog布局
        this.setContentView(DialogView);

        TextView infotext=(TextView)DialogView.findViewById(R.id.infotext);
        SpannableString spannableString = new SpannableString("尊敬的用户:为了让您更好的了解我们是如何保护用户的个人信息,请仔细阅读《隐私政策》和《用户协议》。");
        //设置点击事件
        ClickableSpan clickableSpanYinSi = new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(context,"隐私协议","http://app.example/html/yinsixieyi.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The default link styling is applied first, then recoloured with its underline
                // removed.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#CF0312"));        //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        };
        // Character offsets 35 to 41, end exclusive, mark the first link. Any change to the notice
        // text means moving these offsets to match.
        spannableString.setSpan(clickableSpanYinSi, 35, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        ClickableSpan clickableSpanYongHu = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(context,"用户协议","http://app.example/html/userxieyi.html");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#CF0312"));        //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        };
        // The second link covers offsets 42 to 48 and is likewise tied to the exact wording of the
        // notice.
        spannableString.setSpan(clickableSpanYongHu, 42, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        //开始响应点击事件
        infotext.setMovementMethod(LinkMovementMethod.getInstance());
        infotext.setText(spannableString);
        infotext.setHighlightColor(Color.TRANSPARENT);    //设置点击后的颜色为透明，否则会一直出现高亮


        //设置按钮点击事件
        DialogView.findViewById(R.id.btnno).setOnClickListener(new ClickListener());
        DialogView.findViewById(R.id.btnyes).setOnClickListener(new ClickListener());


        //获取dialog的window对象、属性对象，在属性对象上设置相应属性，再为window设置属性
        Window dialogWindow=getWindow();
        WindowManager.LayoutParams params=dialogWindow.getAttributes();
        //设置宽度为335dp
        params.width= sizeUtil.dip2px(context,335);
        dialogWindow.setAttributes(params);
    }

    /**
     * One listener class serves both buttons and dispatches on the view id. Taps on other views
     * fall through the switch unhandled.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch(v.getId())
            {
                case R.id.btnyes:
                    clickListenerInterface.doYes();
                    break;
                case R.id.btnno:
                    clickListenerInterface.doNo();
                    break;
            }
        }
    }

    /**
     * 设置接口监听
     */
    public void setClickLinstener(ClickListenerInterface clickListenerInterface){
        this.clickListenerInterface=clickListenerInterface;
    }
}
