/*
 * Hosts the app's four tab pages (hour, list, statistics, mine) in one fragment container and
 * switches between them by hiding and showing cached fragments rather than replacing them. The
 * static LedgerStore.pendingDate holds a key for the page on screen; tab clicks compare against it
 * so that tapping the current tab does nothing. Tab clicks and the StatisticsEvent and
 * RefreshEvent bus events recolour the bottom tab bar and route to a page, while Mp3Event plays a
 * short sound. onResume may raise an agreement dialog and a VIP dialog that is throttled to once a
 * week. EventBus registration happens in onCreate and is undone in onDestroy.
 */
package com.ralmedor.hour.Page;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.AdParamLog;

import helper.ActivityHelper;

import theme.ThemeColors;

import com.ralmedor.hour.R;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.hour.HourFragment;
import com.ralmedor.hour.Page.hourlist.HourListFragment;
import com.ralmedor.hour.Page.mine.MineFragment;
import com.ralmedor.hour.Page.statistics.StatisticsFragment;

import app.ledger.LedgerStore;
import app.ledger.DataConfig;
import app.ledger.NoLimitConfig;
import app.ledger.VipConfig;

import app.privacy.PrivacyDialog;
import app.privacy.FirstLaunchPrivacyDialog;

import com.ralmedor.hour.Event.Mp3Event;
import app.model2.StatisticsEvent;
import app.model2.RefreshEvent;

import ui.callbacks.MainActivityDialogCallback;
import ui.callbacks.PageActionListener;

import vip.pay.WaitPayDialog;

import com.ralmedor.hour.page.dialog.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Each page fragment is created lazily on first use and then kept in its field, so switching back
 * to a tab reuses the same instance and its state.
 */
public class MainActivity extends BasicActivity implements View.OnClickListener {
    /**
     * The fragment currently visible in the container; it is null only until the first
     * showFragment call, which uses it to tell an initial add from a switch.
     */
    public Fragment currentFragment;
    public HourFragment hourFragment = null;
    public StatisticsFragment statisticsFragment = null;
    public HourListFragment hourListFragment = null;
    public MineFragment mineFragment = null;
    public LinearLayout container;
    public PrivacyDialog dialogHelper;
    /**
     * The tab view last tapped; kept so that its selected state can be cleared when another tab is
     * tapped.
     */
    public View selectedTab;
    /**
     * Set to true when a VIP dialog is created in onResume; while it is true, onResume will not
     * create another one.
     */
    public boolean vipDialogShowing = false;
    public LinearLayout hourTab, statisticsTab, listTab, mineTab;
    public ImageView hourIcon, listIcon, statisticsIcon, mineIcon;
    public TextView hourLabel, statisticsLabel, listLabel, mineLabel;
    public static final int DEFAULT_INDEX = 0;

    public FirstLaunchPrivacyDialog agreementDialog;
    public WaitPayDialog vipDialog;
    /**
     * Created on the first Mp3Event that needs it and then reused; it is released and cleared in
     * onDestroy.
     */
    public MediaPlayer mediaPlayer;


    /**
     * Makes the given fragment the visible one. The first call only adds it; later calls hide the
     * current fragment and then add the target if it is new or show it if it was added before.
     * Passing the fragment already shown is a no-op.
     */
    public final void showFragment(Fragment fragment) {
        if(currentFragment == null){
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
            currentFragment = fragment;
        }else{
            if (currentFragment != fragment) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (!fragment.isAdded()) {
                    // commitAllowingStateLoss lets a switch go through even after the activity's
                    // state has been saved, where a plain commit would throw.
                    fragmentTransaction.hide(currentFragment).add(R.id.fragment_container, fragment).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
                }
                currentFragment = fragment;
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup runs before setContentView so that the flags apply to the first layout
        // pass.
        ActivityHelper.initWindow(this);
        ActivityHelper.applyWindowFlags(this);
        // Registration comes first so that the @Subscribe handlers below receive events for the
        // whole life of the activity; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Fills the context and activity fields inherited from BasicActivity, which the rest of
        // this class uses for colours and dialogs.
        context = this;
        activity = this;
        setContentView(R.layout.activity_main);


        container = findViewById(R.id.main_layout);
        hourTab = findViewById(R.id.tab_hour);
        listTab = findViewById(R.id.tab_list);
        statisticsTab = findViewById(R.id.tab_statistics);
        mineTab = findViewById(R.id.tab_mine);

        hourIcon = findViewById(R.id.tab_hour_icon);
        listIcon = findViewById(R.id.tab_list_icon);
        statisticsIcon = findViewById(R.id.tab_statistics_icon);
        mineIcon = findViewById(R.id.tab_mine_icon);

        hourLabel = findViewById(R.id.tab_hour_text);
        listLabel = findViewById(R.id.tab_list_text);
        statisticsLabel = findViewById(R.id.tab_statistics_text);
        mineLabel = findViewById(R.id.tab_mine_text);

        hourTab.setOnClickListener(this);
        listTab.setOnClickListener(this);
        statisticsTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);

        // On recreation the fragment manager restores the old tab fragments, while the fields
        // above start out null. Removing the restored fragments keeps them from staying in the
        // container under the new instances that showFragment adds.
        if (savedInstanceState != null) {
            FragmentTransaction restoredTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored instanceof HourFragment || restored instanceof HourListFragment
                        || restored instanceof StatisticsFragment || restored instanceof MineFragment) {
                    restoredTransaction.remove(restored);
                }
            }
            restoredTransaction.commit();
        }
        // Marks the hour page as current, matching the fragment shown next, so that a tap on the
        // hour tab does not reload it.
        LedgerStore.pendingDate = "record";
        if(hourFragment == null){
            hourFragment = new HourFragment();
        }
        showFragment(hourFragment);
        container.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));

        // Initial tint: the hour tab uses the theme colour and the other three use grey, the same
        // scheme that onClick applies.
        hourLabel.setTextColor(ThemeColors.themeColor);
        listLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
        statisticsLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
        mineLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));

        hourIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        AdParamLog.tintIcon(context, R.color.color_bfbfbf, listIcon);
        AdParamLog.tintIcon(context, R.color.color_bfbfbf, statisticsIcon);
        AdParamLog.tintIcon(context, R.color.color_bfbfbf, mineIcon);

    }

    @Override
    public void onClick(View v) {
        // Moves the selected state from the previously tapped tab to this one.
        if(selectedTab != null){
            selectedTab.setSelected(false);
        }
        v.setSelected(true);
        selectedTab = v;

        // Recolours the bar: the tapped tab's icon and label take ThemeColors.themeColor and the
        // other three take grey. For example, tapping the list tab tints only listIcon and
        // listLabel with the theme colour.
        if(v == hourTab){

            hourIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
            hourLabel.setTextColor(ThemeColors.themeColor);
            AdParamLog.tintIcon(context, R.color.color_bfbfbf, statisticsIcon);
            statisticsLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
            AdParamLog.tintIcon(context, R.color.color_bfbfbf, listIcon);
            listLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
            AdParamLog.tintIcon(context, R.color.color_bfbfbf, mineIcon);
            mineLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
        }else if(v == statisticsTab){

            AdParamLog.tintIcon(context, R.color.color_bfbfbf, hourIcon);
            hourLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
            statisticsIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
            statisticsLabel.setTextColor(ThemeColors.themeColor);
            AdParamLog.tintIcon(context, R.color.color_bfbfbf, listIcon);
            listLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
            AdParamLog.tintIcon(context, R.color.color_bfbfbf, mineIcon);
            mineLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
        }else if(v == mineTab){
            AdParamLog.tintIcon(context, R.color.color_bfbfbf, hourIcon);
            hourLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
            AdParamLog.tintIcon(context, R.color.color_bfbfbf, statisticsIcon);
            statisticsLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
            AdParamLog.tintIcon(context, R.color.color_bfbfbf, listIcon);
            listLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
            mineIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
            mineLabel.setTextColor(ThemeColors.themeColor);
        }else if(v == listTab){
            AdParamLog.tintIcon(context, R.color.color_bfbfbf, hourIcon);
            hourLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
            AdParamLog.tintIcon(context, R.color.color_bfbfbf, statisticsIcon);
            statisticsLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
            listIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
            listLabel.setTextColor(ThemeColors.themeColor);
            AdParamLog.tintIcon(context, R.color.color_bfbfbf, mineIcon);
            mineLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
        }

        // Each case acts only when pendingDate differs from that tab's key. An already built
        // fragment is refreshed before it is shown, and a new one is simply shown.
        switch (v.getId()) {
            case R.id.tab_hour:
                if(!LedgerStore.pendingDate.equals("record")){
                    LedgerStore.pendingDate = "record";
                    if(hourFragment == null){
                        hourFragment = new HourFragment();
                    }else {
                        // The hour page is refreshed in this order: views, header, then loadData
                        // with no argument.
                        hourFragment.refreshViews();
                        hourFragment.updateHeader();
                        hourFragment.loadData(null);
                    }
                    showFragment(hourFragment);
                    container.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
                }
                break;
            case R.id.tab_list:
                if(!LedgerStore.pendingDate.equals("list")){
                    LedgerStore.pendingDate = "list";
                    if(hourListFragment == null){
                        hourListFragment = new HourListFragment();
                    }else {

                        // The list page reloads its data, badge and banner before syncing.
                        hourListFragment.reloadData();
                        hourListFragment.updateBadge();
                        hourListFragment.loadBanner();
                        hourListFragment.syncAndReload(null);
                    }
                    showFragment(hourListFragment);
                    container.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
                }
                break;
            case R.id.tab_statistics:
                if(!LedgerStore.pendingDate.equals("statistics")){
                    LedgerStore.pendingDate = "statistics";
                    if(statisticsFragment == null){
                        statisticsFragment = new StatisticsFragment();
                    }else {
                        statisticsFragment.refreshViews();
                        statisticsFragment.reloadData(null);
                    }
                    showFragment(statisticsFragment);
                    container.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
                }
                break;
            case R.id.tab_mine:
                if(!LedgerStore.pendingDate.equals("mine")) {
                    LedgerStore.pendingDate = "mine";
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                    } else {
                        mineFragment.refreshHeader();
                    }
                    showFragment(mineFragment);
                    // Only the mine page uses the f2f2f2 background; the other tab taps set white.
                    container.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f2f2));
                }
                break;
        }
    }


    @Override
    public final void onBackPressed() {
        // With no back-stack entries, back would leave the activity, so an exit confirmation
        // dialog is shown instead. Any earlier dialog held in progressDialog is dismissed first so
        // that two are never stacked.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0){
            dismissProgressDialog();
            progressDialog = new AlertDialog(context, "提示", "您要退出APP吗？", "取消","退出");
            progressDialog.show();
            ((AlertDialog)progressDialog).listener = new AlertDialog.onClickListener() {
                @Override
                public void onConfirm() {
                    // The qualified super call is needed inside the anonymous listener. It runs
                    // the default back handling that the override skipped.
                    MainActivity.super.onBackPressed();
                }

                @Override
                public void onCancel() {
                    dismissProgressDialog();
                }
            };
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        // The player is released here so that its native resources are freed along with the
        // activity.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The agreement dialog appears on every resume while both config flags are false. An
        // existing instance is dismissed first, so that repeated resumes leave only one on screen.
        if(!DataConfig.getInstance(context).isLimit
                && !NoLimitConfig.getInstance(context).isLimitNo) {
            if(agreementDialog != null){
                agreementDialog.dismiss();
                agreementDialog = null;
            }
            agreementDialog = new FirstLaunchPrivacyDialog(this);
            agreementDialog.show();
            // The callback receives this activity, which gives it access to the activity's fields
            // and methods.
            agreementDialog.listener = new MainActivityDialogCallback(this);
        }

        if(LedgerStore.shouldShowPrompt()){
            // The VIP dialog is shown when it was never shown or last shown more than a week ago
            Boolean showDialog = false;
            String sessionTime = VipConfig.getInstance(context).vipDialogTime;
            // An empty stored time means the dialog has never been shown.
            if(sessionTime.equals("")){
                showDialog = true;
            }else {
                Long now = System.currentTimeMillis()/1000;
                // 24*7*60*60 is 604800 seconds. With a stored time of 1000 and a current time of
                // 605801, the difference is 604801, which is greater than 604800, so the dialog
                // shows; at exactly 604800 it does not.
                if(now - Long.parseLong(sessionTime) > 24*7*60*60){
                    showDialog = true;
                }
            }
            if(showDialog && !vipDialogShowing){
                vipDialogShowing = true;
            // The old dialog's countdown timer is cancelled before the dialog is dismissed, so
            // that the timer does not keep running for a dialog that is gone.
            if(vipDialog != null){
                vipDialog.countdownTimer.cancel();
                vipDialog.dismiss();
                vipDialog = null;
            }
            vipDialog = new WaitPayDialog(context);
            vipDialog.show();

                Long now = System.currentTimeMillis()/1000;
                // The show time is stored in memory and also written under the key "vipdialogtime"
                // with a synchronous commit. A failed write is ignored, so the in-memory value
                // alone then throttles later checks.
                VipConfig.getInstance(context).vipDialogTime = String.valueOf(now);
                try {
                    SharedPreferences getSP = context.getSharedPreferences("XXDataVipConfig", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = getSP.edit();
                    editor.putString("vipdialogtime", VipConfig.instance.vipDialogTime);
                    editor.commit();
                } catch (Exception e) {
                }

            // The close listener receives this activity and the value 0.
            vipDialog.closeListener = new PageActionListener(this, 0);
            }

        }
    }

    @Subscribe
    public void onEventMainThread(StatisticsEvent e) {
        AdParamLog.tintIcon(context, R.color.color_bfbfbf, hourIcon);
        hourLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
        statisticsIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        statisticsLabel.setTextColor(ThemeColors.themeColor);
        AdParamLog.tintIcon(context, R.color.color_bfbfbf, listIcon);
        listLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
        AdParamLog.tintIcon(context, R.color.color_bfbfbf, mineIcon);
        mineLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));

        LedgerStore.pendingDate = "statistics";
        if(statisticsFragment == null){
            statisticsFragment = new StatisticsFragment();
        }else {
            statisticsFragment.refreshViews();
            statisticsFragment.loadBanner();
            statisticsFragment.reloadData(null);
        }
        showFragment(statisticsFragment);
        container.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f2f2));

    }

    @Subscribe
    public void onEventMainThread(RefreshEvent e) {
        AdParamLog.tintIcon(context, R.color.color_bfbfbf, hourIcon);
        hourLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
        statisticsIcon.setImageTintList(ColorStateList.valueOf(ThemeColors.themeColor));
        statisticsLabel.setTextColor(ThemeColors.themeColor);
        AdParamLog.tintIcon(context, R.color.color_bfbfbf, listIcon);
        listLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));
        AdParamLog.tintIcon(context, R.color.color_bfbfbf, mineIcon);
        mineLabel.setTextColor(ContextCompat.getColor(context, R.color.color_bfbfbf));

        LedgerStore.pendingDate = "statistics";
        if(statisticsFragment == null){
            statisticsFragment = new StatisticsFragment();
        }else {
            statisticsFragment.refreshViews();
            statisticsFragment.loadBanner();
            statisticsFragment.reloadData(null);
        }
        showFragment(statisticsFragment);
        // This runs right after showFragment, so a newly created fragment receives the call before
        // its add transaction has run.
        statisticsFragment.selectPage(2);
        container.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f2f2));
    }

    @Subscribe
    public void onEventMainThread(Mp3Event e) {
        // Sound plays only when isMusicOn() is true. The player is created once and then reused
        // for later events.
        if(LedgerStore.isMusicOn()){
            // MediaPlayer.create returns null when it fails. In that case the player stays null
            // and the check below skips playback, so the next event tries to create it again.
            if(mediaPlayer == null) {
                try {
                    mediaPlayer = MediaPlayer.create(this, R.raw.xiaotupian);
                    mediaPlayer.prepare(); // 预加载音频
                } catch (Exception excption) {
                    excption.printStackTrace();
                }
            }
            if(mediaPlayer != null) {
                // Calling start on a player whose playback has finished restarts it from the
                // beginning, so reusing one instance replays the sound for each event.
                mediaPlayer.start(); // 开始播放
            }
        }
    }
}
