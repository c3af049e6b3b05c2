/*
 * Centred dialog that offers a reward ad. It also holds the static loaders for the later stages of
 * the fallback chain: GDT first, driven by QqRewardAdCallback, then TT through loadTtRewardAd,
 * then Baidu through loadBaiduRewardAd. Each network's listener reads and writes this dialog's
 * public fields. The rewarded flag is set during playback and read on close to choose between
 * Listener.onRewarded and onCancel.
 */
package app.ads;

import android.view.Gravity;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import theme.ThemeColors;

import app.dialog.MessageDialog;
import app.click.ClickActionListener;
import app.click.ClickHandler;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.ralmedor.hour.R;

public final class RewardAdDialog extends MessageDialog {

    public Activity activity;
    public Listener listener;
    public String title = "";
    public String message = "";
    public TextView leftButton;
    public TextView rightButton;
    /**
     * Starts false and is only ever set to true by the shown listeners, so its value carries over
     * if the same dialog plays a second ad.
     */
    public Boolean rewarded = false;

    public RewardVideoAD qqRewardAd;
    public RewardVideoAd baiduRewardAd;

    public RewardAdDialog(Context context, Activity activity, String title, String message) {
        super(context, R.style.DialogStyleCenter);
        this.activity = activity;
        setCanceledOnTouchOutside(false);
        // The title goes into the message text view, and the message becomes the right button's
        // label.
        this.title = title;
        this.message = message;
        View inflate = View.inflate(context, R.layout.dialog_rewad_ad, null);
        inflate.findViewById(R.id.relativeLayoutClose).setOnClickListener(new ClickHandler(this, 8));
        ((TextView) inflate.findViewById(R.id.textViewMesage)).setText(this.title);
        
        // Use instance fields for buttons
        leftButton = (TextView) inflate.findViewById(R.id.reward_left_button);
        rightButton = (TextView) inflate.findViewById(R.id.textViewRight);
        
        leftButton.setBackgroundColor(ThemeColors.themeColor);
        rightButton.setBackgroundColor(ThemeColors.themelightColor);
        rightButton.setTextColor(ThemeColors.themeColor);
        rightButton.setText(this.message);
        
        inflate.findViewById(R.id.reward_header).setBackgroundColor(ThemeColors.themeColor);
        // The left button opens the service page through kind 0 of ActionClickListener, and the
        // right button is handled by ClickActionListener kind 12.
        leftButton.setOnClickListener(new ActionClickListener(context, 0));
        rightButton.setOnClickListener(new ClickActionListener(this, 12));
        
        setContentView(inflate);
        Window window = getWindow();
        // The window is centred and sized to its content.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public interface Listener {
        void onRewarded();
        void onCancel();
    }

    public static void loadTtRewardAd(RewardAdDialog dialog) {
        // Creates a new TTAdNative from the dialog's context on each call. Results go to
        // TtRewardAdListener, which falls back to Baidu on error.
        TTAdNative createAdNative = TTAdSdk.getAdManager().createAdNative(dialog.context);
        createAdNative.loadRewardVideoAd(new AdSlot.Builder().setCodeId("YOUR_TT_REWARD_CODE_ID").setSupportDeepLink(true).setAdLoadType(TTAdLoadType.LOAD).build(), new TtRewardAdListener(dialog));
    }

    public static void loadBaiduRewardAd(RewardAdDialog dialog) {
        // Replaces any earlier Baidu ad. It is assigned before load because the listener reads it
        // back through this field once the video downloads.
        dialog.baiduRewardAd = new RewardVideoAd(dialog.context, "YOUR_BAIDU_REWARD_AD_ID", new BaiduRewardAdListener(dialog));
        dialog.baiduRewardAd.setDownloadAppConfirmPolicy(1);
        // Adds a fixed page_title custom extra to the request.
        RequestParameters build = new RequestParameters.Builder().addCustExt("page_title", "轻松记工时").build();
        dialog.baiduRewardAd.setRequestParameters(build);
        dialog.baiduRewardAd.load();
    }

}
