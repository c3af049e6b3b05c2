/*
 * Shows the settings menu, with one row for the calendar start day and one for sound. Each row
 * opens its own page through Router. onResume reads both values from LXCacheMember and sets their
 * labels, so a value saved on a sub-page shows here when the user returns. A bottom banner ad is
 * rebuilt on each resume when ads are enabled, and is released in onDestroy.
 */
package com.ralmedor.hour.page.mine.cusset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.Ad.AdConfig;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.R;
import com.ralmedor.hour.Router;

/**
 * 设置页面
 */
public class SetActivity extends BaseActivity implements UnifiedBannerADListener {

    private Context context;
    private Activity activity;
    /**
     * These labels are filled in onResume from the cached settings, not in onCreate.
     */
    private TextView txt_rili,txt_sound;
    ViewGroup bannerContainer;
    UnifiedBannerView bv;

    public static void start(Context context) {
        Intent starter = new Intent(context, SetActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(SetActivity.this);
        setContentView(R.layout.set_activity);
        bannerContainer = (ViewGroup)this.findViewById(R.id.bannerContainer);

        activity = this;
        context = this;

        //初始化
        view_navigationbar = (NavigationBarView)this.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("设置", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(() -> {
            activity.finish();
        });

        txt_rili = (TextView)findViewById(R.id.txt_rili);
        txt_sound = (TextView)findViewById(R.id.txt_sound);

        LinearLayout view_rili = (LinearLayout)this.findViewById(R.id.view_rili);
        // Opens the week-start page. A changed value appears here only after this screen resumes.
        view_rili.setOnClickListener(view -> {
            Router.goSetRiliPage(context);
        });
        LinearLayout view_sound = (LinearLayout)this.findViewById(R.id.view_sound);
        view_sound.setOnClickListener(view -> {
            Router.goSetSoundPage(context);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 0 shows Monday and any other value shows Sunday. The week-start page treats its
        // selection the same way.
        int rilistart = LXCacheMember.getRili(context);
        if (rilistart == 0){
            txt_rili.setText("周一");
        }else{
            txt_rili.setText("周日");
        }

        int sound = LXCacheMember.getSound(context);
        // 0 shows the sound as off; any other value shows it as on.
        if (sound == 0){
            txt_sound.setText("关闭");
        }else{
            txt_sound.setText("打开");
        }
        loadBannerAd();
    }

    /*----------广告----------*/
    @Override
    public void onADReceive() {

    }
    @Override
    public void onNoAD(AdError adError) {

    }
    @Override
    public void onADExposure() {

    }
    @Override
    public void onADClosed() {

    }
    @Override
    public void onADClicked() {

    }
    @Override
    public void onADLeftApplication() {
    }
    public void loadBannerAd() {
        // Because this runs on every resume, the previous banner is removed and destroyed before a
        // new one is added and loaded.
        if(LXCacheMember.isshowad(context)) {
            String posId = AdConfig.tengxun_bottom_line;
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            bv = new UnifiedBannerView(activity, posId, this);
            bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
            bannerContainer.setVisibility(View.VISIBLE);
            bv.loadAD();
        }else{
            // With ads disabled, an existing banner is destroyed and the container is hidden.
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            bannerContainer.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        // Detaches and destroys the banner before the activity goes away, then clears bv.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
            bv = null;
        }
        super.onDestroy();
    }
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Full screen width at a 6.4:1 ratio. For example, 720 px wide gives Math.round(112.5) =
        // 113 px tall.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }
}
