/*
 * Account-security screen that shows whether WeChat, QQ and a mobile number are linked to the
 * current user, and starts each link flow. The WeChat row clears any stored platform account,
 * registers an inline listener and requests user info. That listener posts the profile to the
 * server and, on success, updates LedgerStore.currentUser, saves it and calls refreshBindStatus.
 * QQ taps go to a ClickActionListener, and QqBindListener calls refreshBindStatus the same way.
 * The mobile row opens BindMobileActivity when no number is stored, and onResume redraws all three
 * rows on every return.
 */
package com.ralmedor.hour.Page.mine.set;

import app.util.AdParamLog;

import helper.ActivityHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import adapter.gdt.HttpClient;

import app.click.ClickActionListener;
import app.ledger.LedgerStore;
import app.queue.QueueCallback;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import net.jalvovia.RequestParams;

import org.json.JSONObject;

import member.BindWechatHandler;
import user.PreferenceStore;
import user.UserInfo;

import java.util.HashMap;

public class SafeActivity extends BasicActivity {

    public static final int REQUEST_CODE = 0;

    /**
     * Status labels written by refreshBindStatus: either a bound prefix followed by a name or
     * number, or the 去绑定 prompt.
     */
    public TextView wechatStatus, qqStatus, mobileStatus;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.context = this;

        ActivityHelper.initWindow(this);
        ActivityHelper.initStatusBar(this);
        setContentView(R.layout.activity_set_auth);
        bannerContainer = findViewById(R.id.banner_container);
        navigationBar = findViewById(R.id.navigation_bar_view);
        navigationBar.setup(activity, "账户安全");

        wechatStatus = findViewById(R.id.auth_wecaht_status);
        qqStatus = findViewById(R.id.auth_qq_status);
        mobileStatus = findViewById(R.id.auth_mobile_status);

        LinearLayout wechatBtn = findViewById(R.id.auth_wecaht_btn);
        wechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isWechat == 1 means bound; any other value starts binding. currentUser is
                // read without a check, so this screen expects a loaded user.
                if (LedgerStore.currentUser.isWechat == 1) {
                    showToast("已绑定");
                } else {
                    showMessageDialog("正在绑定...");
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    // Removing the stored account first makes ShareSDK authorize again instead of
                    // reusing an earlier login.
                    wechat.removeAccount(true);
                    // The listener is set before showUser, which starts the request whose result
                    // arrives here.
                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int action,
                                               HashMap<String, Object> result) {
                            // Only the user-info action carries the profile fields needed for
                            // binding.
                            if (action == Platform.ACTION_USER_INFOR) {
                                PlatformDb db = platform.getDb();
                                // Final locals let the callback below copy the name and icon into
                                // currentUser once the server agrees.
                                final String name = db.getUserName(),
                                        openid = db.getUserId(),
                                        headimg = db.getUserIcon();
                                QueueCallback callback = new QueueCallback() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        JSONObject json = (JSONObject) obj;
                                        try {
                                            boolean status = json.getBoolean("status");
                                            String msg = json.getString("message");
                                            // A true status with the message success is the only
                                            // case that changes local state. It sets isWechat to
                                            // 1, stores the nickname and icon, saves, and redraws.
                                            if (status) {
                                                showToast("");
                                                if (msg.equals("success")) {
                                                    LedgerStore.currentUser.isWechat = 1;
                                                    LedgerStore.currentUser.wechatNickname = name;
                                                    LedgerStore.currentUser.wechatHeadImg = headimg;
                                                    PreferenceStore.saveUser(context);
                                                    refreshBindStatus();
                                                }
                                            } else {
                                                // With a false status, bingother is the reply for a
                                                // WeChat account already tied to another member. Any
                                                // other message gets the generic error.
                                                if (msg.equals("bingother")) {
                                                    showToast("此微信号已被其他账户绑定");
                                                } else {
                                                    showToast("出错了,请重试");
                                                }
                                            }
                                        } catch (Exception exception) {
                                            showToast("出错了，请重试");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object obj) {
                                        showToast("出错了，请重试");
                                    }
                                };
                                // Without a token no request is sent and no toast appears.
                                String token = LedgerStore.getToken();
                                if (!token.equals("")) {
                                    RequestParams bodyParams = new RequestParams();
                                    bodyParams.put("token", token);
                                    bodyParams.put("wechatopenid", openid);
                                    bodyParams.put("wechatnickname", name);
                                    bodyParams.put("wechatheadimg", headimg);

                                    RequestParams headerParams = new RequestParams();
                                    // The token goes both in the body and in the LoginToken
                                    // header. BindWechatHandler receives both parameter sets
                                    // together with the callback.
                                    headerParams.put("LoginToken", token);
                                    HttpClient.post("https://api.example/member" +
                                            "/bindwechat", bodyParams, headerParams, new BindWechatHandler(callback,
                                            bodyParams, headerParams));
                                }
                            }
                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable throwable) {
                            showToast("绑定出错了");
                        }

                        @Override
                        public void onCancel(Platform platform, int action) {
                            showToast("");
                        }
                    });
                    // Starts the user-info request. Its outcome arrives in onComplete, onError or
                    // onCancel above.
                    wechat.showUser(null);
                }
            }
        });

        // 设置QQ绑定按钮的点击事件
        LinearLayout qqBtn = findViewById(R.id.auth_qq_btn);
        // QQ binding runs through a separate listener. QqBindListener later calls
        // refreshBindStatus on this activity.
        qqBtn.setOnClickListener(new ClickActionListener(this, 26));

        // 设置手机绑定按钮的点击事件
        LinearLayout mobileBtn = findViewById(R.id.auth_mobile_btn);
        mobileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = LedgerStore.currentUser.mobile;
                // A number counts as bound only if it is non-null, non-empty and not the literal
                // string "null". For example, a stored value of "null" opens BindMobileActivity.
                if (mobile != null && !mobile.isEmpty() && !LedgerStore.currentUser.mobile.equals(
                        "null")) {
                    showToast("已绑定");
                } else {
                    // Started without a request code. The screen picks up any new number through
                    // onResume's refreshBindStatus.
                    context.startActivity(new Intent(context, BindMobileActivity.class));
                }
            }
        });

    }

    /**
     * 刷新绑定状态显示
     */
    public final void refreshBindStatus() {
        // Does nothing when there is no current user. Otherwise each row gets either the bound
        // prefix plus the nickname or number with the success colour, or 去绑定 with the info colour.
        UserInfo userInfo = LedgerStore.currentUser;

        if (userInfo != null) {
            if (userInfo.isWechat == 1) {
                // AdParamLog.newBuilder is used as a string builder here: the prefix followed by
                // the WeChat nickname.
                wechatStatus.setText(AdParamLog.newBuilder("已绑定:").append(LedgerStore.currentUser.wechatNickname).toString());
                wechatStatus.setTextColor(ContextCompat.getColor(context,
                        R.color.mine_set_bind_success));
            } else {
                wechatStatus.setText("去绑定");
                wechatStatus.setTextColor(ContextCompat.getColor(context,
                        R.color.mine_set_bind_info));
            }

            // Only the value 1 counts as bound, matching the check in the WeChat click handler.
            if (LedgerStore.currentUser.isQq == 1) {
                qqStatus.setText(AdParamLog.newBuilder("已绑定:").append(LedgerStore.currentUser.qqNickname).toString());
                qqStatus.setTextColor(ContextCompat.getColor(context,
                        R.color.mine_set_bind_success));
            } else {
                qqStatus.setText("去绑定");
                qqStatus.setTextColor(ContextCompat.getColor(context, R.color.mine_set_bind_info));
            }

            String mobile = LedgerStore.currentUser.mobile;

            // Same rule as the mobile row click: an empty string or the text "null" counts as
            // unbound.
            if (!mobile.isEmpty() && !mobile.equals("null")) {
                mobileStatus.setText(AdParamLog.newBuilder("已绑定:").append(LedgerStore.currentUser.mobile).toString());
                mobileStatus.setTextColor(ContextCompat.getColor(context,
                        R.color.mine_set_bind_success));
            } else {
                mobileStatus.setText("去绑定");
                mobileStatus.setTextColor(ContextCompat.getColor(context,
                        R.color.mine_set_bind_info));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume so results of the bind flows and of BindMobileActivity show when
        // the user returns.
        refreshBindStatus();
        loadBanner();
    }
}
