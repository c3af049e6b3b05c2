/*
 * Handles a ShareSDK result for QQ user info and turns it into a server bind call. After a
 * user-info action it reads the name, open id and icon from the platform DB and posts them with
 * the login token. On a success reply it marks the current user as QQ-bound, saves the user and
 * has the owning SafeActivity redraw its rows. Errors, cancels and failing replies become toasts
 * on that activity.
 */
package com.ralmedor.hour.Page.mine.set;

import adapter.gdt.HttpClient;

import app.ledger.LedgerStore;
import app.queue.QueueCallback;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import net.jalvovia.RequestParams;

import org.json.JSONObject;

import member.BindQqHandler;
import user.PreferenceStore;

import java.util.HashMap;

/**
 * QQ账号绑定操作监听器
 */
public final class QqBindListener implements PlatformActionListener {
    
    /**
     * Owner screen, used for toasts, as the context when saving the user, and for
     * refreshBindStatus.
     */
    public final SafeActivity activity;
    
    /**
     * 创建QQ绑定操作监听器
     * 
     * @param activity 账户安全页面
     */
    public QqBindListener(SafeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        // Other action codes are ignored, so only a user-info result leads to a bind request.
        if (action == Platform.ACTION_USER_INFOR) {
            PlatformDb db = platform.getDb();
            final String name = db.getUserName();
            final String openid = db.getUserId();
            final String headimg = db.getUserIcon();
            QueueCallback callback = new QueueCallback() {
                @Override
                public void onSuccess(Object response) {
                    JSONObject json = (JSONObject) response;
                    try {
                        // A missing status or message key throws a JSONException, which the catch
                        // below turns into the generic error toast.
                        boolean status = json.getBoolean("status");
                        String msg = json.getString("message");
                        if (status) {
                            activity.showToast("");
                            // Local state changes only when the status is true and the message is
                            // success. A true status with any other message only shows the toast.
                            if (msg.equals("success")) {
                                LedgerStore.currentUser.isQq = 1;
                                LedgerStore.currentUser.qqNickname = name;
                                LedgerStore.currentUser.qqHeadImg = headimg;
                                // Persists the updated currentUser, then redraws the rows from it.
                                PreferenceStore.saveUser(activity.context);
                                activity.refreshBindStatus();
                            }
                        } else {
                            // With a false status, bingother means the QQ account is already tied
                            // to another member. Any other message gets the generic error.
                            if (msg.equals("bingother")) {
                                activity.showToast("此QQ号已被其他账户绑定");
                            } else {
                                activity.showToast("出错了,请重试");
                            }
                        }
                    } catch (Exception exception) {
                        activity.showToast("出错了，请重试");
                    }
                }
                
                @Override
                public void onFailure(Object data) {
                    activity.showToast("出错了，请重试");
                }
            };
            // With an empty token no request is sent and nothing is shown.
            String token = LedgerStore.getToken();
            if (!token.equals("")) {
                RequestParams bodyParams = new RequestParams();
                bodyParams.put("token", token);
                bodyParams.put("qqopenid", openid);
                bodyParams.put("qqnickname", name);
                bodyParams.put("qqheadimg", headimg);
                RequestParams headerParams = new RequestParams();
                // The token is sent twice, once as a body field and once as the LoginToken header.
                // BindQqHandler receives both parameter sets.
                headerParams.put("LoginToken", token);
                HttpClient.post("https://api.example/member/bindqq", bodyParams, headerParams,
                        new BindQqHandler(callback, bodyParams, headerParams));
            }
        }
    }
    
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        activity.showToast("绑定出错了");
    }
    
    @Override
    public void onCancel(Platform platform, int action) {
        activity.showToast("");
    }
}
