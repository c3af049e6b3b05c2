/*
 * Lets the user turn sound on or off and saves the choice to the server. onResume loads the cached
 * value into selval and repaints both options. A tap only changes selval and repaints. The save
 * button sends selval through UserNet.EditSound unless it equals the stored value. A bottom banner
 * ad is rebuilt on each resume when LXCacheMember.isshowad allows it, and is released in
 * onDestroy.
 */
package com.ralmedor.hour.page.mine.cusset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ralmedor.baselib.assembly.navigation.NavigationBarView;
import com.ralmedor.baselib.basepage.BaseActivity;
import com.ralmedor.hour.Ad.AdConfig;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Net.UserNet;
import com.ralmedor.hour.Tools.netUtil;
import com.ralmedor.hour.R;

/**
 * 设置-声音
 */

public class SoundActivity extends BaseActivity implements UnifiedBannerADListener {

    private Activity activity;
    private Context context;
    /**
     * The pending choice. The tap handlers set 1 for on (view_sound_open) and 0 for off
     * (view_sound_close); bindData highlights off for any value other than 1.
     */
    private int selval = 0;
    private RelativeLayout view_sound_open,view_sound_close;
    private TextView txt_sound_open,txt_sound_close;
    ViewGroup bannerContainer;
    UnifiedBannerView bv;

    /**
     * Starts this screen with no extras, because its state is read from the cache in onResume.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SoundActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(SoundActivity.this);
        setContentView(R.layout.set_sound_activity);
        bannerContainer = (ViewGroup)this.findViewById(R.id.bannerContainer);

        // Both fields point to this instance. The lambdas and network callbacks use them to finish
        // the screen and resolve colors.
        activity = this;
        context = this;
        initView();
    }

    private void initView(){

        view_navigationbar = (NavigationBarView)this.findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle("声音", "#D9000000");
        view_navigationbar.setLeftImgColor("#D9000000");
        view_navigationbar.setClickCallback(() -> {
            activity.finish();
        });

        //打开
        view_sound_open = (RelativeLayout)this.findViewById(R.id.view_sound_open);
        // A tap changes only the local selection and the colors. Nothing is saved until btndo is
        // pressed.
        view_sound_open.setOnClickListener(view -> {
            selval = 1;
            bindData();
        });
        txt_sound_open = (TextView)this.findViewById(R.id.txt_sound_open);
        //关闭
        view_sound_close = (RelativeLayout)this.findViewById(R.id.view_sound_close);
        view_sound_close.setOnClickListener(view -> {
            selval = 0;
            bindData();
        });
        txt_sound_close = (TextView)this.findViewById(R.id.txt_sound_close);
        Button btndo = (Button)this.findViewById(R.id.btndo);
        btndo.setOnClickListener(view -> {
            doSave();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so an unsaved tap is dropped when the user comes back, and
        // the cached value is shown again.
        LXCacheMember cacheMember = LXCacheMember.getInstance(context);
        selval = cacheMember.issound;
        bindData();
        loadBannerAd();
    }

    @Override
    protected void onDestroy() {
        // The banner is detached and destroyed before super.onDestroy. Setting bv to null stops
        // any later call from touching the destroyed view.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
            bv = null;
        }
        super.onDestroy();
    }

    //绑定数据
    private void bindData(){
        // The selected option gets the theme background with white text, and the other gets the
        // light background with theme-colored text. For example, selval 0 highlights
        // view_sound_close.
        view_sound_open.setBackgroundColor( ContextCompat.getColor(context, selval == 1 ? R.color.themeColor : R.color.themelightColor));
        txt_sound_open.setTextColor(ContextCompat.getColor(context, selval == 1 ? R.color.colorWhite : R.color.themeColor));
        view_sound_close.setBackgroundColor(ContextCompat.getColor(context, selval != 1 ? R.color.themeColor : R.color.themelightColor));
        txt_sound_close.setTextColor(ContextCompat.getColor(context, selval != 1 ? R.color.colorWhite : R.color.themeColor));
    }

    //提交修改
    private void doSave(){
        // If the choice equals the stored value, the screen closes with no network call.
        if (selval != LXCacheMember.getSound(context)){
            if (netUtil.isNetwork(context)) {
                // btnFlag blocks repeated taps while a request is running. The success, rejection
                // and failure paths each set it back to true, so the button can be pressed again.
                if (btnFlag){
                    btnFlag = false;
                    showToast1(context,1,"请稍等...");
                    UserNet.EditSound(selval,context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            // The response is read as a boolean. True closes the screen after
                            // dismissing the waiting toast; false keeps the screen open with an
                            // error toast.
                            boolean bindval = (boolean)responseObj;
                            if (bindval){
                                //修改成功
                                btnFlag = true;
                                showToast1(context,2,"");
                                activity.finish();
                            }else{
                                btnFlag = true;
                                showToast1(context,2,"修改出错了");
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            btnFlag = true;
                            showToast1(context,2,"修改出错了");
                        }
                    });
                }
            } else {
                showToast1(context,2,"网络错误,请检查网络");
            }
        }else{
            activity.finish();
        }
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
        // Runs on every resume, so any earlier banner is removed and destroyed first instead of
        // being left in the container. A new banner is then built with this activity as its
        // listener, added and loaded.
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
            // When ads are off, an existing banner is destroyed and the container is hidden.
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            bannerContainer.setVisibility(View.GONE);
        }
    }
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The banner fills the screen width, with height equal to width / 6.4. For example, 1440
        // px wide gives exactly 225 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }
}
