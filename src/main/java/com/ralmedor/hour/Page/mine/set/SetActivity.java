/*
 * Main settings menu with rows for prompt sound, simplified display and a third option, each wired
 * to a click listener with its own code. onResume writes 打开 or 关闭 under each row from the stored
 * values, so changes made on the option screens show on return, and then loads the banner.
 */
package com.ralmedor.hour.Page.mine.set;

import helper.ActivityHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.addsub.sync.ActionClickListener;
import app.click.ClickActionListener;
import app.click.ClickHandler;
import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

public class SetActivity extends BasicActivity {
    public static final int REQUEST_CODE = 0;

    /**
     * Status labels filled only in onResume; onCreate just finds them.
     */
    public TextView musicStatus, simpStatus, notifyStatus;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initWindow(this);
        ActivityHelper.initStatusBar(this);
        setContentView(R.layout.activity_set_main);
        bannerContainer = findViewById(R.id.banner_container);

        activity = this;
        this.context = this;
        navigationBar = findViewById(R.id.navigation_bar_view);
        navigationBar.setup(activity, "设置");

        musicStatus = findViewById(R.id.set_music_status);
        simpStatus = findViewById(R.id.set_simp_status);
        notifyStatus = findViewById(R.id.set_notify_status);

        View musicSet = findViewById(R.id.set_music_btn);
        musicSet.setOnClickListener(new ClickHandler(this, 18));

        View simpViewSet = findViewById(R.id.set_simp_btn);
        simpViewSet.setOnClickListener(new ActionClickListener(this, 20));

        View notifySet = findViewById(R.id.set_notify_btn);
        notifySet.setOnClickListener(new ClickActionListener(this, 27));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Labels are read on every resume, so values saved on the option screens show on return.
        // The sources match those screens: isMusicOn for sound and isSimplified for simplified
        // display.
        musicStatus.setText(LedgerStore.isMusicOn() ? "打开" : "关闭");
        simpStatus.setText(LedgerStore.isSimplified() ? "打开" : "关闭");
        // Unlike the other two, this label is read from SettingsPrefs.isHideAmount with the
        // context rather than from LedgerStore.
        notifyStatus.setText(SettingsPrefs.isHideAmount(context) ? "打开" : "关闭");
        loadBanner();
    }
}
