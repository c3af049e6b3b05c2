/*
 * Shows a list of skin options, each a row with a checkmark, and marks the one whose number is
 * stored in the "skin" preferences. onCreate binds the eight rows and the confirm button and gives
 * each one a click listener built with this activity and an index. onResume reloads the stored
 * number into both savedSkin and currentSkin and redraws the marks through updateCheckmarks. The
 * listeners receive the activity itself, whose fields and methods are public.
 */
package com.ralmedor.hour.Page.mine.skin;

import helper.ActivityHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.skin.SkinApplyClickListener;
import app.skin.SkinOptionClickListener;
import app.skin.SkinPresetClickListener;

import theme.ThemeColors;

import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

public class SkinActivity extends BasicActivity {

    /**
     * Rows and checkmarks are paired by position: the first seven stand for skin numbers 0 to 6
     * and the last for 13, matching the tests in updateCheckmarks.
     */
    public RelativeLayout skinOneLayout, skinTwoLayout, skinThreeLayout, skinFourLayout;
    public RelativeLayout skinFiveLayout, skinSixLayout, skinSevenLayout, skinThirteenLayout;
    public ImageView skinOneCheck, skinTwoCheck, skinThreeCheck, skinFourCheck;
    public ImageView skinFiveCheck, skinSixCheck, skinSevenCheck, skinThirteenCheck;

    /**
     * Skin number read from preferences on each resume; currentSkin starts equal to it and decides
     * which checkmark is visible.
     */
    public int savedSkin = 0;
    public static final int DEFAULT_SKIN = 0;
    public int currentSkin = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyTheme(this);
        ActivityHelper.applyWindowStyle(this);
        activity = this;
        context = this;
        setContentView(R.layout.activity_skin);
        bannerContainer = super.findViewById(R.id.banner_container);
        navigationBar = super.findViewById(R.id.navigationBarView);
        navigationBar.setup(activity, "主题皮肤");

        skinOneLayout = super.findViewById(R.id.skin_one);
        skinOneCheck = super.findViewById(R.id.skin_one_check);

        skinTwoLayout = super.findViewById(R.id.skin_two);
        skinTwoCheck = super.findViewById(R.id.skin_two_check);

        skinThreeLayout = super.findViewById(R.id.skin_three);
        skinThreeCheck = super.findViewById(R.id.skin_three_check);

        skinFourLayout = super.findViewById(R.id.skin_four);
        skinFourCheck = super.findViewById(R.id.skin_four_check);

        skinFiveLayout = super.findViewById(R.id.skin_five);
        skinFiveCheck = super.findViewById(R.id.skin_five_check);

        skinSixLayout = super.findViewById(R.id.skin_six);
        skinSixCheck = super.findViewById(R.id.skin_six_check);

        skinSevenLayout = super.findViewById(R.id.skin_seven);
        skinSevenCheck = super.findViewById(R.id.skin_seven_check);

        skinThirteenLayout = super.findViewById(R.id.skin_thirteen);
        skinThirteenCheck = super.findViewById(R.id.skin_thirteen_check);

        TextView confirmButton = super.findViewById(R.id.confirm_button);
        confirmButton.setTextColor(ThemeColors.themeColor);

        // The rows cycle through three listener classes, and each class gets indexes 0, 1 and 2 in
        // turn, so class and index together identify a row. The confirm button reuses
        // SkinApplyClickListener with index 0, which no row uses.
        skinOneLayout.setOnClickListener(new SkinOptionClickListener(this, 0));
        skinTwoLayout.setOnClickListener(new SkinPresetClickListener(this, 0));
        skinThreeLayout.setOnClickListener(new SkinApplyClickListener(this, 1));
        skinFourLayout.setOnClickListener(new SkinOptionClickListener(this, 1));
        skinFiveLayout.setOnClickListener(new SkinPresetClickListener(this, 1));
        skinSixLayout.setOnClickListener(new SkinApplyClickListener(this, 2));
        skinSevenLayout.setOnClickListener(new SkinOptionClickListener(this, 2));
        skinThirteenLayout.setOnClickListener(new SkinPresetClickListener(this, 2));
        confirmButton.setOnClickListener(new SkinApplyClickListener(this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // skin 13 is used when no skin has been saved yet
        savedSkin = context.getSharedPreferences("skin", MODE_PRIVATE).getInt("skin", 13);
        // Resetting currentSkin here drops any selection that was not saved when the screen went
        // to the background, so after returning the checkmark matches the stored value.
        currentSkin = savedSkin;

        updateCheckmarks();
        loadBanner();
    }

    /**
     * Shows exactly one checkmark when currentSkin is 0 to 6 or 13, and hides all of them
     * otherwise. For example, a stored 13 (also the default when nothing is saved) shows only the
     * last row's mark, while 9 shows none.
     */
    public final void updateCheckmarks() {
        skinOneCheck.setVisibility(currentSkin == 0 ? View.VISIBLE : View.GONE);
        skinTwoCheck.setVisibility(currentSkin == 1 ? View.VISIBLE : View.GONE);
        skinThreeCheck.setVisibility(currentSkin == 2 ? View.VISIBLE : View.GONE);
        skinFourCheck.setVisibility(currentSkin == 3 ? View.VISIBLE : View.GONE);
        skinFiveCheck.setVisibility(currentSkin == 4 ? View.VISIBLE : View.GONE);
        skinSixCheck.setVisibility(currentSkin == 5 ? View.VISIBLE : View.GONE);
        skinSevenCheck.setVisibility(currentSkin == 6 ? View.VISIBLE : View.GONE);
        skinThirteenCheck.setVisibility(currentSkin == 13 ? View.VISIBLE : View.GONE);
    }

}
