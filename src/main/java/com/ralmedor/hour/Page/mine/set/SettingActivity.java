/*
 * Profile-level settings entry that shows the user's nickname and wires four rows to click
 * listeners. The head row and the set_1 row share SettingClickListener and are told apart by index
 * 0 or 1. The other two rows use listeners built with this activity and their own codes. onResume
 * reloads the nickname so an edit made elsewhere appears on return, then loads the banner.
 */
package com.ralmedor.hour.Page.mine.set;

import helper.ActivityHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.addsub.sync.ActionClickListener;
import app.click.ClickActionListener;
import app.ledger.LedgerStore;

import account.SettingClickListener;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

public class SettingActivity extends BasicActivity {

    public static final int REQUEST_CODE = 0;

    // UI控件
    public TextView nicknameView;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化上下文和活动引用
        this.activity = this;
        this.context = this;
        ActivityHelper.initWindow(this);
        ActivityHelper.initStatusBar(this);
        setContentView(R.layout.activity_set);

        // 设置Banner和导航栏
        bannerContainer = findViewById(R.id.banner_container);
        navigationBar = findViewById(R.id.navigation_bar_view);
        navigationBar.setup(activity, "设置");

        nicknameView = findViewById(R.id.set_nickname);

        View headBtn = findViewById(R.id.set_head_btn);
        // Index 0 here and index 1 on the set_1 row choose between the two actions
        // SettingClickListener offers for this screen.
        headBtn.setOnClickListener(new SettingClickListener(SettingActivity.this, 0));
        View safe = findViewById(R.id.set_safe);
        safe.setOnClickListener(new ActionClickListener(this, 21));
        View us = findViewById(R.id.set_us);
        us.setOnClickListener(new ClickActionListener(this, 28));
        View setting = findViewById(R.id.set_1);
        setting.setOnClickListener(new SettingClickListener(SettingActivity.this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        String nickName = LedgerStore.getNickname();
        // An empty nickname shows the 设置昵称 prompt instead of a blank label.
        if (!nickName.equals("")) {
            nicknameView.setText(nickName);
        } else {
            nicknameView.setText("设置昵称");
        }
        loadBanner();
    }
}
