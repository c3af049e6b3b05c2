/*
 * Shows the signed-in member's nickname, member id and ledger line from LedgerStore, and runs data
 * recovery through recoverData. onCreate fills three text views, colors two buttons with the theme
 * color and attaches click listeners to three views. recoverData picks its path from the first
 * letter of the member id. Ids starting with "O" post the id to the server, and the JSON reply
 * decides between a success dialog and a partial-failure dialog. Any other id clears the load-flag
 * cache locally and shows a toast. Every dialog goes through the single resultDialog field.
 */
package com.ralmedor.hour.Page.mine.datalose;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import helper.ActivityHelper;

import adapter.gdt.HttpClient;

import app.dialog2.MessageDialog;
import app.ledger.LedgerStore;
import app.loadflag.NetLoadFlagStore;
import app.queue.QueueCallback;
import request.RequestCallback;
import app.click.ClickActionListener;
import app.click.ClickHandler;
import app.addsub.sync.ActionClickListener;

import theme.ThemeColors;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import net.jalvovia.RequestParams;

import org.json.JSONObject;

public class LoseActivity extends BasicActivity {
    // 常量声明
    public static final int DEFAULT_VALUE = 0;
    
    // 页面所需对象
    public TextView nicknameText;
    public TextView memberIdText;
    public TextView accountInfoText;
    /**
     * Holds at most one dialog at a time: each result branch dismisses and nulls the previous one
     * before creating its own, and each confirm handler clears it again, so repeated recoveries
     * replace the dialog instead of stacking windows.
     */
    public MessageDialog resultDialog;
    
    public LoseActivity() {
    }

    /**
     * 执行数据恢复请求
     */
    public final void recoverData() {
        // Only the first character of the member id chooses the path, so the id must be at least
        // one character long; substring(0, 1) throws on an empty id.
        String memberPrefix = LedgerStore.getMemberId().substring(0, 1);
        if (memberPrefix.equals("O")) {
            QueueCallback callback = new QueueCallback() {
                @Override
                public void onSuccess(Object response) {
                    JSONObject json = (JSONObject) response;
                    try {
                        // When status is false, nothing is shown at all: no dialog and no toast. A
                        // missing "status" or "data" key throws into the catch below instead.
                        if (json.getBoolean("status")) {
                            // A data value of 0 means full success; any other number, for example
                            // 2, falls to the partial-failure dialog, which does not clear the
                            // cache.
                            if (json.getInt("data") == 0) {
                                // The load-flag cache is cleared only on full success and before
                                // the dialog opens, so pages that check those flags reload their
                                // data.
                                NetLoadFlagStore.clearCache(context);
                                if (resultDialog != null) {
                                    resultDialog.dismiss();
                                    resultDialog = null;
                                }
                                showToast("");
                                resultDialog = new MessageDialog(
                                        context,
                                        "智能恢复成功,回首页查看数据",
                                        "好的"
                                );
                                resultDialog.show();
                                // The listener is attached after show(); confirming dismisses the
                                // dialog and nulls the field so the next result starts clean.
                                resultDialog.listener = new MessageDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        if (resultDialog != null) {
                                            resultDialog.dismiss();
                                            resultDialog = null;
                                        }
                                    }
                                };
                            } else {
                                if (resultDialog != null) {
                                    resultDialog.dismiss();
                                    resultDialog = null;
                                }
                                resultDialog = new MessageDialog(
                                        context,
                                        "还有部分异常，请先去首页查看数据是否已经恢复，若未恢复,请联系客服",
                                        "好的"
                                );
                                resultDialog.show();
                                resultDialog.listener = new MessageDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        if (resultDialog != null) {
                                            resultDialog.dismiss();
                                            resultDialog = null;
                                        }
                                    }
                                };
                            }
                        }
                    } catch (Exception exception) {
                        // Reached when the reply lacks the expected keys or holds values of the
                        // wrong type; the user sees the same message as on a network failure.
                        showToast("出错了,请重试");
                    }
                }
                @Override
                public void onFailure(Object response) {
                    showToast("出错了,请重试");
                }
            };
            // The request body carries only the member id; RequestCallback receives both the
            // params and the queue callback, so the reply reaches onSuccess or onFailure above.
            RequestParams requestParams = new RequestParams();
            requestParams.put("memberid", LedgerStore.getMemberId());
            RequestCallback requestCallback = new RequestCallback(callback, requestParams);
            HttpClient.post("http://app.example/data/datalost", requestParams, null, requestCallback);
        } else {
            // No request is made on this path, so it always reports success once the cache is
            // cleared.
            NetLoadFlagStore.clearCache(context);
            String message = "恢复成功";
            showToast(message);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost);
        // 通用 UI 初始化
        ActivityHelper.setupWindow(this);
        ActivityHelper.setupStatusBar(this);
        // context must be set before any click, because recoverData builds its dialogs and clears
        // the cache with it.
        activity = this;
        context = this;
        // 加载布局并初始化控件
        navigationBar = findViewById(R.id.navi);
        navigationBar.setup(activity, "数据丢失");
        nicknameText = findViewById(R.id.tv_nickname);
        memberIdText = findViewById(R.id.tv3);
        accountInfoText = findViewById(R.id.tv2);
        String nickname = "用户昵称:" + LedgerStore.getNickname();
        nicknameText.setText(nickname);
        String memberInfo = "用户信息\n" + LedgerStore.getMemberId();
        memberIdText.setText(memberInfo);
        String ledgerAvatar = "账本信息\n" + LedgerStore.getAvatarUrl();
        accountInfoText.setText(ledgerAvatar);
        // Each of the three clickable views gets its own listener class with a numeric code; those
        // classes decide what each code does.
        findViewById(R.id.rl9).setOnClickListener(new ActionClickListener(this, 17));
        TextView tvButton = findViewById(R.id.tv13);
        // The theme color is read once here, so a later theme change shows only after the page is
        // recreated.
        tvButton.setBackgroundColor(ThemeColors.themeColor);
        tvButton.setOnClickListener(new ClickActionListener(this, 24));
        // 按钮背景设置为主题色
        TextView secondButton = findViewById(R.id.tv8);
        secondButton.setBackgroundColor(ThemeColors.themeColor);
        secondButton.setOnClickListener(new ClickHandler(this, 16));
    }
    
    @Override
    public final void onResume() {
        super.onResume();
    }

}
