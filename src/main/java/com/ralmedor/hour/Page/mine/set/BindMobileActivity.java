/*
 * Lets a signed-in member link a mobile number. One button asks the server to send a code, and the
 * other posts the member id, number and code to the bind endpoint. Both paths check the number
 * against the same 11-digit pattern before any request is made. Results come back through
 * SendCodeCallback and BindMobileCallback, each given this activity. resultHandler closes the
 * screen with RESULT_OK on message 3, and onDestroy removes any pending countdownTask from
 * handler.
 */
package com.ralmedor.hour.Page.mine.set;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import helper.ActivityHelper;

import account.BindMobileCallback;
import account.CountdownTask;
import account.SendCodeCallback;

import adapter.gdt.HttpClient;

import app.ledger.LedgerStore;

import theme.ThemeColors;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import net.jalvovia.RequestParams;

import member.BindMobileHandler;

import java.util.regex.Pattern;

public class BindMobileActivity extends BasicActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 0;

    public EditText mobileInput, codeInput;
    public TextView sendCodeView, bindButton;
    public CardView bindCard;
    /**
     * Countdown gate for the send-code button: taps do nothing while it is above zero. It starts
     * at 0, so the first tap always goes through.
     */
    public int countdown = 0;
    /**
     * Handler that onDestroy clears countdownTask from, so the task is not left queued after the
     * screen closes.
     */
    public final Handler handler = new Handler();
    public CountdownTask countdownTask;

    /**
     * Any message code other than 3 is ignored, so the screen stays open.
     */
    public final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 3: 返回成功结果并关闭页面
            if (msg.what == 3) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.activity = this;
        ActivityHelper.initWindow(this);
        ActivityHelper.initStatusBar(this);
        setContentView(R.layout.activity_set_bindmobile);
        navigationBar = findViewById(R.id.navigation_bar_view);
        navigationBar.setup(activity, "绑定手机号");

        mobileInput = findViewById(R.id.bindmobile_mobile);
        codeInput = findViewById(R.id.bindmobile_code);
        CardView bindmobile_view01 = findViewById(R.id.bindmobile_view01);
        bindCard = findViewById(R.id.bindmobile_bind);
        sendCodeView = findViewById(R.id.bindmobile_sendcode);
        bindButton = findViewById(R.id.bindmobile_bindmobile);

        sendCodeView.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        // 为发送验证码和绑定按钮设置主题色
        sendCodeView.setTextColor(ThemeColors.themeColor);
        if (null != bindCard) {
            bindCard.setCardBackgroundColor(ThemeColors.themeColor);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bindmobile_sendcode) {
            // A send-code tap made while countdown is above zero is dropped without any toast.
            if (countdown <= 0) {
                String mobile = mobileInput.getText() != null
                        ? mobileInput.getText().toString().trim() : "";
                // The length test and the pattern agree: a leading 1, a second digit from 3 to 9,
                // then nine more digits. For example, 13800000000 passes, while 12800000000 fails
                // on its second digit.
                boolean isMobile = mobile.length() == 11 && Pattern.matches("^1[3-9]\\d{9}$",
                        mobile);
                if (isMobile) {
                    showMessageDialog("正在发送验证码...");
                    HttpClient.sendCode(mobile, new SendCodeCallback(this));
                } else {
                    showToast("请输入正确的11位手机号");
                }
            }
        } else if (v.getId() == R.id.bindmobile_bindmobile) {
            // Both fields are trimmed, so surrounding spaces do not count toward the length
            // checks.
            String mobile = mobileInput.getText() != null
                    ? mobileInput.getText().toString().trim() : "";
            String code = codeInput.getText() != null
                    ? codeInput.getText().toString().trim() : "";
            boolean isMobile = mobile.length() == 11 && Pattern.matches("^1[3-9]\\d{9}$",
                    mobile);
            if (isMobile) {
                // Only a minimum length of four is checked here, so both 1234 and 123456 go on to
                // the request, while 123 gets the toast.
                if (code.length() < 4) {
                    showToast("请输入验证码");
                } else {
                    // A null or empty member id means there is no session. In that case the same
                    // callback reports the failure and no request is sent.
                    String mid = LedgerStore.getMemberId();
                    showMessageDialog("正在绑定...");
                    // Built before the branch so that both the request path and the not-signed-in
                    // path report through one object, which also receives the mobile number.
                    BindMobileCallback callback = new BindMobileCallback(this, mobile);
                    if (mid != null && !mid.isEmpty()) {
                        RequestParams params = new RequestParams();
                        params.put("id", mid);
                        params.put("mobile", mobile);
                        params.put("code", code);
                        // No header params are passed here. BindMobileHandler receives both the
                        // callback and the body params.
                        HttpClient.post("https://api.example/member/bindmobile", params, null,
                                new BindMobileHandler(callback, params));
                    } else {
                        callback.onFailure("请先登录");
                    }
                }
            } else {
                showToast("请输入正确的11位手机号");
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Guarded because countdownTask stays null until a countdown is created. It is nulled
        // after removal so a later call does nothing.
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
            countdownTask = null;
        }
    }
}
