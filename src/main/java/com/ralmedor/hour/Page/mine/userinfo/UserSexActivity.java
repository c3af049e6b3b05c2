/*
 * Gender selection screen with male and female rows whose colors show the choice held in sex.
 * onResume loads sex from LedgerStore.getAccountType and repaints through updateSexSelection. The
 * rows and the save button get click listeners built with this activity and distinct indexes, and
 * the sex field and updateSexSelection are public.
 */
package com.ralmedor.hour.Page.mine.userinfo;

import helper.ActivityHelper;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.addsub.sync.ActionClickListener;
import app.click.ClickHandler;
import app.ledger.LedgerStore;
import share.ShareActionClickListener;

import theme.ThemeColors;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

public class UserSexActivity extends BasicActivity {

    public RelativeLayout maleLayout;
    public TextView maleText;
    public RelativeLayout femaleLayout;
    public TextView femaleText;
    public int sex = 0;

    /**
     * The selected row gets a theme-color background with bk_3 text; the other row gets the light
     * theme background with theme-colored text. For sex 1 the male row is highlighted and for 2
     * the female row; for 0 or any other value both rows look unselected.
     */
    public final void updateSexSelection() {
        if (sex == 1) {
            maleLayout.setBackgroundColor(ThemeColors.themeColor);
            femaleLayout.setBackgroundColor(ThemeColors.themelightColor);
            maleText.setTextColor(ContextCompat.getColor(context, R.color.bk_3));
            femaleText.setTextColor(ThemeColors.themeColor);
        } else if (sex == 2) {
            maleLayout.setBackgroundColor(ThemeColors.themelightColor);
            femaleLayout.setBackgroundColor(ThemeColors.themeColor);
            maleText.setTextColor(ThemeColors.themeColor);
            femaleText.setTextColor(ContextCompat.getColor(context, R.color.bk_3));
        } else {
            maleLayout.setBackgroundColor(ThemeColors.themelightColor);
            femaleLayout.setBackgroundColor(ThemeColors.themelightColor);
            maleText.setTextColor(ThemeColors.themeColor);
            femaleText.setTextColor(ThemeColors.themeColor);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        activity = this;
        ActivityHelper.applyTheme(this);
        ActivityHelper.applyWindowStyle(this);
        setContentView(R.layout.activity_usersex);
        bannerContainer = super.findViewById(R.id.banner_container);
        navigationBar = super.findViewById(R.id.navigationBarView);
        navigationBar.setup(activity, "性别设置");

        LinearLayout content = super.findViewById(R.id.usersex_content);
        content.setBackgroundColor(ThemeColors.themelightColor);

        // 男性选项
        maleLayout = super.findViewById(R.id.male_layout);
        maleLayout.setOnClickListener(new ClickHandler(this, 21));
        maleText = super.findViewById(R.id.male_text);

        // 女性选项
        femaleLayout = super.findViewById(R.id.female_layout);
        femaleLayout.setOnClickListener(new ActionClickListener(this, 23));
        femaleText = super.findViewById(R.id.female_text);

        TextView saveButton = super.findViewById(R.id.confirm_button);
        saveButton.setBackgroundColor(ThemeColors.themeColor);
        // Same listener class as the nickname save button, told apart by index 2 instead of 1.
        saveButton.setOnClickListener(new ShareActionClickListener(this, 2));

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Reloading here discards any choice not yet saved when the activity returns to the front,
        // so the highlight matches the account type that UserActivity shows as gender.
        sex = LedgerStore.getAccountType();
        updateSexSelection();
        loadBanner();
    }

}
