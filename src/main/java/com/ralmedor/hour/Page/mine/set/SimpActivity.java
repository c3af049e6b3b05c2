/*
 * Screen for the simplified-display option. The two toggle rows and the save button each get a
 * click listener built with this activity and a numeric code. onResume reads
 * LedgerStore.isSimplified into simpleMode and only then recolours the rows, so the drawn state is
 * refreshed every time the screen comes back. The header and menu take the shared theme colours
 * once, in onCreate.
 */
package com.ralmedor.hour.Page.mine.set;

import helper.ActivityHelper;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.addsub.sync.ActionClickListener;
import app.click.ClickActionListener;
import app.click.ClickHandler;
import app.ledger.LedgerStore;

import theme.ThemeColors;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

/**
 * Simplified-display setting screen. An on row and an off row act as a toggle, and their colours
 * show the state read from LedgerStore.isSimplified().
 */
public class SimpActivity extends BasicActivity {

    /**
     * The choice as currently drawn. In this class only onResume sets it, and updateSwitchColors
     * reads it.
     */
    public boolean simpleMode = false;

    public TextView onLabel, offLabel;

    public RelativeLayout onRow, offRow;

    /**
     * The view fields must already be found, so this runs only after onCreate. For example,
     * simpleMode true gives onRow the main colour and offRow the light one, and false swaps them.
     */
    public final void updateSwitchColors() {
        // ON row uses the main colour when enabled, otherwise the light colour;
        // the ON label switches between the on-text colour and the main colour.
        onRow.setBackgroundColor(simpleMode ? ThemeColors.themeColor : ThemeColors.themelightColor);
        onLabel.setTextColor(
                simpleMode ? ContextCompat.getColor(context, R.color.mine_set_music_on_text)
                    : ThemeColors.themeColor);

        // OFF row mirrors the ON row.
        offRow.setBackgroundColor(simpleMode ? ThemeColors.themelightColor : ThemeColors.themeColor);
        offLabel.setTextColor(
                simpleMode ? ThemeColors.themeColor
                    : ContextCompat.getColor(context, R.color.mine_set_music_on_text));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initWindow(this);
        ActivityHelper.initStatusBar(this);
        this.activity = this;
        this.context = this;
        setContentView(R.layout.activity_simp);
        bannerContainer = findViewById(R.id.banner_container);

        navigationBar = findViewById(R.id.navigation_bar_view);
        navigationBar.setup(activity, "精简显示");

        // 设置滑动切换区域的点击事件
        onRow = findViewById(R.id.simp_on_row);
        onRow.setOnClickListener(new ActionClickListener(this, 22));
        onLabel = findViewById(R.id.simp_on_text);

        offRow = findViewById(R.id.simp_off_row);
        offRow.setOnClickListener(new ClickActionListener(this, 29));
        offLabel = findViewById(R.id.simp_off_text);

        // 设置保存按钮点击事件并应用颜色
        TextView saveBtn = findViewById(R.id.mine_set_music_argb_save);
        saveBtn.setBackgroundColor(ThemeColors.themeColor);
        // Uses the same save-button and menu ids as the sound screen's layout, with its own
        // listener and code.
        saveBtn.setOnClickListener(new ClickHandler(this, 19));

        LinearLayout menu = findViewById(R.id.mine_set_music_menu);
        menu.setBackgroundColor(ThemeColors.themelightColor);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set before updateSwitchColors because that method draws from simpleMode.
        simpleMode = LedgerStore.isSimplified();
        updateSwitchColors();
        loadBanner();
    }
}
