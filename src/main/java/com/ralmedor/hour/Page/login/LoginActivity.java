/*
 * Runs the sign-in screen. A first panel offers QQ, WeChat and phone login, and choosing phone
 * swaps in a second panel with mobile-number and code fields. Each of the three choices first
 * checks ispict; while it is false an agreement dialog is shown, with a listener for the chosen
 * method, and no login starts yet. The QQ and WeChat paths authorize through ShareSDK and then
 * pass the platform user to thirdPartyLogin. On a true status they store the user, hand the
 * returned book list to syncBooks and finish the screen. Phone login checks its input locally
 * before posting, and onResume chooses between a guest-mode dialog and a privacy grant to MobSDK.
 */
package com.ralmedor.hour.Page.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.gdt.HttpClient;

import auth.LoginCallback;
import auth.PolicyDecisionListener;
import auth.PolicyResultListener;
import auth.QQAgreementListener;
import auth.SendCodeCallback;
import auth.WechatAgreementListener;

import app.book.BookRepository;

import app.queue.QueueCallback;

import app.click.ClickActionListener;
import app.click.ClickHandler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.MainActivity;
import com.ralmedor.hour.R;

import app.loadflag.NetLoadFlagStore;

import helper.ActivityHelper;

import net.jalvovia.RequestParams;

import app.init.PrivacyController;

import app.ledger.DataConfig;
import app.ledger.LedgerStore;
import app.ledger.NoLimitConfig;
import app.ledger.SettingsPrefs;

import org.json.JSONObject;

import app.privacy.GuestModeDialog;

import com.ralmedor.hour.page.dialog.AlertDialog;

import app.addsub.sync.ActionClickListener;

import theme.ThemeColors;

import user.CodeLoginCallback;
import user.PreferenceStore;
import user.UserInfo;

import app.ads3.AdUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

public class LoginActivity extends BasicActivity implements View.OnClickListener {
    public static final int DEFAULT_STATE;
    public ImageView avatarImg;
    public LinearLayout find_pass1;
    public LinearLayout find_pass2;
    public RelativeLayout layout;
    public RelativeLayout layoutgroup1;
    public RelativeLayout layout_s;
    public EditText userEdit;
    public Runnable hide_runnable = null;
    public GuestModeDialog dialog = null;
    /**
     * Read before every login choice; while false, a tap opens the agreement dialog instead of
     * logging in.
     */
    public boolean ispict = false;
    /**
     * The get-code button is ignored while this is above zero.
     */
    public int wait1 = 0;
    public final Handler handler = new Handler();
    public EditText passEdit;
    public TextView button;
    public TextView button_toreg;

    static {
        DEFAULT_STATE = 0;
    }

    // Hides the soft keyboard when a touch lands outside the focused text field.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN is checked, so the check runs once per gesture, not on every move.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            boolean inside = false;
            boolean outside;
            if (currentFocus instanceof EditText) {
                // Both the field position and the touch point are in window coordinates. Example:
                // a field at (40, 300) sized 600 by 120 counts as inside for 40 < x < 640 and 300
                // < y < 420. A touch exactly on an edge counts as outside, because the comparisons
                // are strict.
                int[] location = {0, 0};
                currentFocus.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int width = currentFocus.getWidth() + left;
                int height = currentFocus.getHeight() + top;
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                if (x > left && x < width && y > top && y < height) {
                    inside = true;
                }
                outside = !inside;
            } else {
                // When the focused view is not a text field, the keyboard and focus are left
                // alone.
                outside = false;
            }
            if (outside && currentFocus != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
                if (inputMethodManager != null) {
                    // With HIDE_NOT_ALWAYS, a keyboard shown with SHOW_FORCED stays open.
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Focus is cleared as well, so the field no longer holds the cursor once the
                // keyboard is down.
                currentFocus.clearFocus();
            }
        }
        // The event is passed on in every case, so the touch still reaches the view under it after
        // the keyboard is hidden.
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Reverses the panel state that onCreate sets: the first panel is hidden and the phone-login
     * panel and form are shown.
     */
    public final void showPhoneLogin() {
        this.find_pass1.setVisibility(View.GONE);
        this.find_pass2.setVisibility(View.VISIBLE);
        this.layoutgroup1.setVisibility(View.GONE);
        this.layout_s.setVisibility(View.VISIBLE);
        this.layout.setVisibility(View.VISIBLE);
    }

    public final void loginWithQQ() {
        showMessageDialog("正在登录...");
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        // Drops any stored QQ authorization, so each attempt goes through authorization afresh.
        platform.removeAccount(true);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform sdkPlatform, int i) {
                LoginActivity.this.showToast("您取消了登录");
            }

            @Override
            public void onError(Platform sdkPlatform, int i, Throwable throwable) {
            }

            @Override
            public void onComplete(Platform sdkPlatform, int i, HashMap<String, Object> result) {
                // 8 is the ShareSDK action code for a completed showUser call; completions of
                // other actions are ignored.
                if (i == 8) {
                    PlatformDb db = sdkPlatform.getDb();
                    String userName = db.getUserName();
                    String userId = db.getUserId();
                    String userIcon = db.getUserIcon();
                    BasicActivity basicActivity = LoginActivity.this.context;
                    // The first argument is 3 here and 2 on the WeChat path; the server response
                    // for either is handled the same way.
                    HttpClient.thirdPartyLogin(3, userId, userName, userIcon, new QueueCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            JSONObject responseJson = (JSONObject) response;
                            try {
                                // A false status shows a toast and returns before anything is
                                // stored.
                                if (!responseJson.getBoolean("status")) {
                                    LoginActivity.this.showToast("出错了，请重试");
                                    return;
                                }
                                // The login style is saved as "qq", which onCreate reads next time
                                // to show the QQ tips.
                                SettingsPrefs.setLoginStyle("qq", LoginActivity.this.context);
                                JSONObject data = responseJson.getJSONObject("data");
                                UserInfo userInfo = HttpClient.parseUser(data);
                                LedgerStore.currentUser = userInfo;
                                PreferenceStore.saveUser(LoginActivity.this.context);
                                SettingsPrefs.setCode(userInfo.code, LoginActivity.this.context);
                                LedgerStore.cachedNote = userInfo.bookId;
                                // The load-flag cache is cleared first, then the book list from
                                // the response goes to syncBooks, and the store reloads after
                                // that.
                                NetLoadFlagStore.clearCache(LoginActivity.this.context);
                                BookRepository.syncBooks(ThemeColors.parseBookList(data.getJSONArray("booklist")), LoginActivity.this.context);
                                LedgerStore.reloadFromDatabase(LoginActivity.this.context);
                                LoginActivity.this.activity.finish();
                                int mainIndex = MainActivity.DEFAULT_INDEX;
                                LoginActivity.this.activity.finish();
                                // Unlike the WeChat path, this one also opens MainActivity after
                                // finishing.
                                LoginActivity.this.context.startActivity(new Intent(LoginActivity.this.context, MainActivity.class));
                            } catch (Exception e) {
                                LoginActivity.this.showToast("出错了，请重试");
                            }
                        }

                        @Override
                        public void onFailure(Object error) {
                            LoginActivity.this.showToast("出错了，请重试");
                        }
                    });
                }
            }
        });
        // showUser starts authorization and the user-info request, and its result reaches the
        // listener set above. The listener must therefore be attached before this call.
        platform.showUser(null);
    }

    public final void loginWithWechat() {
        showMessageDialog("正在登录...");
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // As on the QQ path, stored authorization is removed so the user authorizes again.
        platform.removeAccount(true);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform sdkPlatform, int i) {
                LoginActivity.this.showToast("您取消了登录");
            }

            @Override
            public void onError(Platform sdkPlatform, int i, Throwable throwable) {
            }

            @Override
            public void onComplete(Platform sdkPlatform, int i, HashMap<String, Object> result) {
                // Only the showUser completion code, 8, continues to the server login.
                if (i == 8) {
                    PlatformDb db = sdkPlatform.getDb();
                    String userName = db.getUserName();
                    String userId = db.getUserId();
                    String userIcon = db.getUserIcon();
                    BasicActivity basicActivity = LoginActivity.this.context;
                    // Type 2 is sent for WeChat; the rest of the payload matches the QQ call.
                    HttpClient.thirdPartyLogin(2, userId, userName, userIcon, new QueueCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            JSONObject responseJson = (JSONObject) response;
                            try {
                                if (!responseJson.getBoolean("status")) {
                                    // The suffixes -1, -2 and -3 on the three toasts show whether
                                    // the status check, the parsing or the request failed.
                                    LoginActivity.this.showToast("出错了，请重试-1");
                                    return;
                                }
                                SettingsPrefs.setLoginStyle("wechat", LoginActivity.this.context);
                                JSONObject data = responseJson.getJSONObject("data");
                                UserInfo userInfo = HttpClient.parseUser(data);
                                LedgerStore.currentUser = userInfo;
                                PreferenceStore.saveUser(LoginActivity.this.context);
                                SettingsPrefs.setCode(userInfo.code, LoginActivity.this.context);
                                LedgerStore.cachedNote = userInfo.bookId;
                                NetLoadFlagStore.clearCache(LoginActivity.this.context);
                                BookRepository.syncBooks(ThemeColors.parseBookList(data.getJSONArray("booklist")), LoginActivity.this.context);
                                LedgerStore.reloadFromDatabase(LoginActivity.this.context);
                                // This path only finishes the activity and does not start
                                // MainActivity.
                                LoginActivity.this.activity.finish();
                            } catch (Exception e) {
                                LoginActivity.this.showToast("出错了，请重试-2");
                            }
                        }

                        @Override
                        public void onFailure(Object error) {
                            LoginActivity.this.showToast("出错了，请重试-3");
                        }
                    });
                }
            }
        });
        platform.showUser(null);
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        // Starts empty, so a missing field or missing text falls through to the phone-number
        // toast.
        String mobile = "";
        switch (view.getId()) {
            case R.id.button_getcode:
                // A tap is dropped while wait1 is positive, so no second code request goes out.
                if (this.wait1 > 0) {
                    return;
                }
                if (this.userEdit != null && this.userEdit.getText() != null) {
                    mobile = this.userEdit.getText().toString().trim();
                }
                // The pattern needs 11 digits, starting with 1 and then a digit from 3 to 9.
                // Example: "13812345678" passes, while "12812345678" fails on its second digit.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11 || !Pattern.matches("^1[3-9]\\d{9}$", mobile)) {
                    showToast("请输入正确的11位手机号");
                    return;
                }
                showMessageDialog("正在发送验证码...");
                // SendCodeCallback gets this activity, so the result of the code request is
                // handled there.
                HttpClient.sendCode(mobile, new SendCodeCallback(this));
                return;
            case R.id.button_login:
                if (this.userEdit != null && this.userEdit.getText() != null) {
                    mobile = this.userEdit.getText().toString().trim();
                }
                // After trimming, the code must have at least 4 characters: "123" gets the prompt,
                // and "1234" is sent.
                String code = "";
                if (this.passEdit != null && this.passEdit.getText() != null) {
                    code = this.passEdit.getText().toString().trim();
                }
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11 || !Pattern.matches("^1[3-9]\\d{9}$", mobile)) {
                    showToast("请输入正确的11位手机号");
                    return;
                } else if (TextUtils.isEmpty(code) || code.length() < 4) {
                    showToast("请输入验证码");
                    return;
                } else {
                    showMessageDialog("正在登录...");
                    LoginCallback loginCallback = new LoginCallback(this);
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("mobile", mobile);
                    requestParams.put("code", code);
                    requestParams.put("regdevice", "android");
                    requestParams.put("chinese", "1");
                    // The LoginCallback is wrapped in a CodeLoginCallback together with the same
                    // parameters, and the request goes out with null as its third argument.
                    HttpClient.post("https://api.example/login/loginmobile", requestParams, null, new CodeLoginCallback(loginCallback, requestParams));
                    return;
                }
            case R.id.imgwechat:
            case R.id.login_imgwechat2:
            case R.id.txtwechat:
            case R.id.txtwechattip:
            case R.id.login_txtwechattip2:
                if (this.ispict) {
                    loginWithWechat();
                    return;
                }
                // Any dialog held in progressDialog is dismissed before the field is reused for
                // the agreement alert, so two dialogs do not stack.
                dismissProgressDialog();
                (this.progressDialog = new AlertDialog(this.context, "提示", "登录需要同意用户协议与隐私协议", "取消", "同意")).show();
                // The listener is attached right after show(), within the same click handler, so
                // it is in place before any button in the dialog can be pressed.
                this.progressDialog.listener = new WechatAgreementListener(this);
                return;
            case R.id.imgqq:
            case R.id.login_imgqq2:
            case R.id.txtqq:
            case R.id.txtqqtip:
            case R.id.login_txtqqtip2:
                if (this.ispict) {
                    loginWithQQ();
                    return;
                }
                dismissProgressDialog();
                (this.progressDialog = new AlertDialog(this.context, "提示", "登录需要同意用户协议与隐私协议", "取消", "同意")).show();
                this.progressDialog.listener = new QQAgreementListener(this);
                return;
            case R.id.login_imgmobile:
            case R.id.login_txtmobile:
                if (this.ispict) {
                    showPhoneLogin();
                    return;
                }
                dismissProgressDialog();
                (this.progressDialog = new AlertDialog(this.context, "提示", "登录需要同意用户协议与隐私协议", "取消", "同意")).show();
                this.progressDialog.listener = new PolicyDecisionListener(this);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The context and activity fields point at this screen; the login callbacks above use them
        // for toasts, preferences and finish().
        this.context = this;
        this.activity = this;
        ActivityHelper.init(this);
        View decorView = getWindow().getDecorView();
        // -8193 clears only the 8192 bit, the light-status-bar flag, so the status bar icons are
        // drawn light over the theme-coloured background.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & -8193);
        setContentView(R.layout.activity_login);
        ((LinearLayout) findViewById(R.id.backlayout)).setBackgroundColor(ThemeColors.themeColor);
        this.layout = (RelativeLayout) findViewById(R.id.loginlayout);
        this.layout_s = (RelativeLayout) findViewById(R.id.backlayout_2);
        this.layoutgroup1 = (RelativeLayout) findViewById(R.id.backlayout_1);
        this.find_pass1 = (LinearLayout) findViewById(R.id.find_pass1);
        this.find_pass2 = (LinearLayout) findViewById(R.id.find_pass2);
        this.userEdit = (EditText) findViewById(R.id.et_mobile);
        this.passEdit = (EditText) findViewById(R.id.et_code);
        // button_toreg holds the get-code view, and the R.id.button_getcode case in onClick
        // handles it.
        this.button_toreg = (TextView) findViewById(R.id.button_getcode);
        this.button = (TextView) findViewById(R.id.button_login);
        this.button_toreg.setTextColor(ThemeColors.themeColor);
        this.button.setTextColor(ThemeColors.themeColor);
        this.button_toreg.setOnClickListener(this);
        this.button.setOnClickListener(this);
        findViewById(R.id.txtqq).setOnClickListener(this);
        findViewById(R.id.imgqq).setOnClickListener(this);
        TextView qqText1 = (TextView) findViewById(R.id.txtqqtip);
        qqText1.setOnClickListener(this);
        findViewById(R.id.txtwechat).setOnClickListener(this);
        findViewById(R.id.imgwechat).setOnClickListener(this);
        TextView wechatText1 = (TextView) findViewById(R.id.txtwechattip);
        wechatText1.setOnClickListener(this);
        findViewById(R.id.login_imgmobile).setOnClickListener(this);
        TextView mobileText = (TextView) findViewById(R.id.login_txtmobile);
        mobileText.setOnClickListener(this);
        findViewById(R.id.login_imgqq2).setOnClickListener(this);
        TextView qqText2 = (TextView) findViewById(R.id.login_txtqqtip2);
        qqText2.setOnClickListener(this);
        findViewById(R.id.login_imgwechat2).setOnClickListener(this);
        TextView wechatText2 = (TextView) findViewById(R.id.login_txtwechattip2);
        wechatText2.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new ClickActionListener(this, 21));
        this.avatarImg = (ImageView) findViewById(R.id.avatarImageView);
        findViewById(R.id.quick_wechat).setOnClickListener(new ActionClickListener(this, 14));
        findViewById(R.id.quickbut).setOnClickListener(new ClickHandler(this, 15));
        // Highlight the login method used last time.
        String loginStyle = this.context.getSharedPreferences("AppParamSave", MODE_PRIVATE).getString("loginstyle", "");
        // The default is "", so a missing or unknown value leaves every tip hidden.
        if (loginStyle.equals("wechat")) {
            wechatText1.setVisibility(View.VISIBLE);
            wechatText2.setVisibility(View.VISIBLE);
        } else if (loginStyle.equals("qq")) {
            qqText1.setVisibility(View.VISIBLE);
            qqText2.setVisibility(View.VISIBLE);
        } else if (loginStyle.equals("mobile")) {
            mobileText.setVisibility(View.VISIBLE);
        }
        // The screen always opens on the first panel; only showPhoneLogin switches to the phone
        // form.
        this.find_pass1.setVisibility(View.VISIBLE);
        this.find_pass2.setVisibility(View.GONE);
        this.layoutgroup1.setVisibility(View.VISIBLE);
        this.layout_s.setVisibility(View.GONE);
        this.layout.setVisibility(View.GONE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The guest-mode dialog is shown only when isLimited is false and isLimitNo is set.
        if (!DataConfig.isLimited(this.context)) {
            if (NoLimitConfig.getInstance(this.context).isLimitNo) {
                // Any guest-mode dialog from an earlier resume is dismissed first, so repeated
                // resumes keep a single dialog.
                GuestModeDialog guestModeDialog = this.dialog;
                if (guestModeDialog != null) {
                    guestModeDialog.dismiss();
                    this.dialog = null;
                }
                this.dialog = new GuestModeDialog(this);
                this.dialog.show();
                this.dialog.listener = new PolicyResultListener(this);
            }
        } else if (!AdUtils.ready) {
            MobSDK.submitPolicyGrantResult(new PrivacyController(), true);
            AdUtils.ready = true;
        }
    }
}
